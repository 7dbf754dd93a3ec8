/*
 * Stand-in for the host toolbox's message between plugins.
 */
package gebe;

public class GebeMessage {

	public enum GebeMessageType {
		ID_SEND, ID_OPENPORT, ID_CLOSEPORT, ID_PORTOPENCLEARRXWINDOW, ID_USBSERIALNUMBER,
		ID_FIRMWAREUPDATEA8BOOTSTART, ID_FIRMWAREUPDATEA8FINISHED, ID_ERROR, ID_PORTRETURN
	}

	private final GebeMessageType mType;
	public final String sender;
	public final String receiver;
	public String data = "";
	public byte[] bytes = null;

	public GebeMessage(GebeMessageType type, String sender, String receiver) {
		this.mType = type;
		this.sender = sender;
		this.receiver = receiver;
	}

	public GebeMessage(GebeMessageType type, String sender, String receiver, String data) {
		this(type, sender, receiver);
		this.data = data;
	}

	public GebeMessage(GebeMessageType type, String sender, String receiver, byte[] bytes) {
		this(type, sender, receiver);
		this.bytes = bytes;
	}

	public GebeMessageType getmType() {
		return mType;
	}
}
