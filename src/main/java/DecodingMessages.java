import gebe.Converter;
import gebe.GebeData;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes the Cortex messages received from the printer. A message on the wire is
 * 0x1E (RS), gmid, messagecode, a count n, then n data bytes, as the commands the plugin sends
 * begin with 0x1E (1E 6B FF status, 1E 6B 00 connection check, 1E 10 FF restart). Bytes
 * outside a message are skipped; a message whose bytes have not all arrived is kept for the next
 * call.
 */
public class DecodingMessages {

	/**
	 * ShowMaxMessageData of the decoded messages window: data bytes shown of one message.
	 */
	static final int SHOWMAXMESSAGEDATA = 32;

	GebeData data = null;
	/**
	 * Every byte received since the last reset, the raw capture.
	 */
	public List<Byte> listByteBuffer = new ArrayList<Byte>();
	List<Byte> listMessageBytes = new ArrayList<Byte>();
	List<byte[]> listMessages = new ArrayList<byte[]>();
	List<BaseDecodingMessagesContainer> listContainer = new ArrayList<BaseDecodingMessagesContainer>();

	public DecodingMessages(GebeData data) {
		this.data = data;
	}

	public void setDecodingMessagesContainer(List<BaseDecodingMessagesContainer> list) {
		this.listContainer = list;
	}

	/**
	 * Takes the received bytes; true when at least one message was completed by them.
	 */
	public boolean updateMessages(byte[] bytes) {
		boolean bMessageComplete = false;
		for (int i = 0; i < bytes.length; i++) {
			listByteBuffer.add(bytes[i]);
			// a message starts only with RS
			if (listMessageBytes.isEmpty() && bytes[i] != 0x1E)
				continue;
			listMessageBytes.add(bytes[i]);
			if (listMessageBytes.size() >= 4 && listMessageBytes.size() == 4 + (listMessageBytes.get(3) & 0xff)) {
				listMessages.add(listByteToByte(listMessageBytes));
				listMessageBytes.clear();
				bMessageComplete = true;
			}
		}
		return bMessageComplete;
	}

	public int getMessageBufferSize() {
		return listMessages.size();
	}

	/**
	 * Message i as one line: gmid, messagecode, the comment of the cortex table (or "non
	 * decoded") and at most SHOWMAXMESSAGEDATA data bytes in hex.
	 */
	public String getDecodedMessage(int i) {
		byte[] message = listMessages.get(i);
		int iGMID = message[1] & 0xff;
		int iMessageCode = message[2] & 0xff;
		String strComment = "non decoded";
		for (int c = 0; c < listContainer.size(); c++) {
			if ("cortex".equalsIgnoreCase(listContainer.get(c).controllername)) {
				BaseDecodingMessages entry = listContainer.get(c).get(iGMID, iMessageCode);
				if (entry != null) {
					strComment = entry.strMessageComment;
					break;
				}
			}
		}
		StringBuilder line = new StringBuilder("gmid: 0x" + Converter.byte2hex(message[1]) + " messagecode: 0x" + Converter.byte2hex(message[2]) + " " + strComment + ":");
		for (int d = 4; d < message.length && d < 4 + SHOWMAXMESSAGEDATA; d++) {
			line.append(" ").append(Converter.byte2hex(message[d]));
		}
		return line.append(System.getProperty("line.separator")).toString();
	}

	/**
	 * Forgets the raw bytes, the partial message and the messages; the table stays.
	 */
	public void resetAll() {
		listByteBuffer.clear();
		listMessageBytes.clear();
		listMessages.clear();
	}

	public static byte[] listByteToByte(List<Byte> list) {
		byte[] bytes = new byte[list.size()];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = list.get(i);
		}
		return bytes;
	}
}
