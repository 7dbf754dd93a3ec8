/*
 * Stand-in for the host toolbox's XML content handler, fed by Utilities.gebeXmlParser.
 */
package gebe;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public abstract class AbstractXmlContent {

	protected GebeData data;

	public AbstractXmlContent(GebeData data) {
		this.data = data;
	}

	public abstract void startTag(String localName, Attributes attributes) throws SAXException;

	public abstract void endTag(String localName);

	public abstract void text(char[] ch, int start, int length);

	public abstract void setPath(String path);
}
