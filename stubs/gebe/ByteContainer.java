/*
 * Stand-in for the host toolbox's block of bytes to send, with its name and sender.
 */
package gebe;

public class ByteContainer {

	private final String sender;
	private final String name;
	private final byte[] data;
	private PortConfiguration port = null;

	public ByteContainer(String name, byte[] data) {
		this("", name, data);
	}

	public ByteContainer(String sender, String name, byte[] data) {
		this.sender = sender;
		this.name = name;
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}

	public String getName() {
		return name;
	}

	public String getSender() {
		return sender;
	}

	public void setPort(PortConfiguration port) {
		this.port = port;
	}
}
