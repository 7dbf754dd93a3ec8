import gebe.AbstractXmlContent;
import gebe.Converter;
import gebe.GebeData;

import java.util.List;
import java.util.Objects;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/*
 * @class BaseDecodingMessagesXml
 * 作用：解析decodingmessages xml，按controller将解码消息存入列表
 */
public class BaseDecodingMessagesXml extends AbstractXmlContent {
	BaseDecodingMessages item = null;
	BaseDecodingMessagesContainer container = null;
	List<BaseDecodingMessagesContainer> list = null;
	BaseDecodingMessages set = null;
	String strControllerNameTemp = "";
	boolean bIsComment = false;

	public BaseDecodingMessagesXml(GebeData joGBData) {
		super(joGBData);
	}

	public void setList(List<BaseDecodingMessagesContainer> newlist) {
		this.list = newlist;
	}

	/*
	 * @func startTag： xml->object 解析用函数
	 */
	public void startTag(String localName, Attributes attributes) throws SAXException {
		if ("decodingmessages".equalsIgnoreCase(localName)) {

		} else if ("controller".equalsIgnoreCase(localName)) {
			container = new BaseDecodingMessagesContainer();
			// The controller name decides how later option attributes are read, and it is matched
			// case-insensitively. A controller without a name counts as one with an empty name.
			strControllerNameTemp = Objects.toString(attributes.getValue("name"), "");
		} else if ("option".equalsIgnoreCase(localName)) {
			// A8 options carry only a hex codebyte, so their gmid is fixed at 0. Cortex options
			// supply both gmid and messagecode. Options of other controllers make no entry.
			set = null;
			if (strControllerNameTemp.equalsIgnoreCase("A8")) {
				set = new BaseDecodingMessages();
				set.iGMID = 0;
				set.iMessageCode = Converter.hexString2int(attributes.getValue("codebyte"));
			} else if (strControllerNameTemp.equalsIgnoreCase("cortex")) {
				set = new BaseDecodingMessages();
				set.iGMID = Converter.decodeAsInterger(attributes.getValue("gmid"));
				set.iMessageCode = Converter.decodeAsInterger(attributes.getValue("messagecode"));
			}
		} else if ("comment".equalsIgnoreCase(localName)) {
			this.bIsComment = true;
		}
	}

	/*
	 * @func endTag： xml->object 解析用函数
	 */
	public void endTag(String localName) {
		if ("comment".equalsIgnoreCase(localName)) {
			this.bIsComment = false;
		} else if ("option".equalsIgnoreCase(localName)) {
			// The entry is stored at the option end tag, after any comment text has been attached
			// to it.
			if ((this.container != null) && (this.set != null))
				this.container.listDecodingMessages.add(this.set);
		} else if ("controller".equalsIgnoreCase(localName)) {
			// Controllers with an empty name are dropped, and containers are kept only when
			// setList was called first.
			if (strControllerNameTemp.isEmpty())
				return;
			if ((this.list != null) && (this.container != null)) {
				this.container.controllername = strControllerNameTemp;
				this.list.add(this.container);
			}
		} else {
			if (!"decodingmessages".equalsIgnoreCase(localName))
				return;
		}
	}

	/*
	 * @func text： xml->object 解析用函数
	 */
	public void text(char[] ch, int start, int length) {
		// The parser may deliver a comment's text in several callbacks, for example around an
		// entity reference, so each one is appended until the comment end tag clears the flag.
		if (bIsComment == true) {
			if (set != null)
				this.set.strMessageComment += new String(ch, start, length);
		}
	}

	public void setPath(String path) {
	}
}
