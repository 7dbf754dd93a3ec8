/*
 * Stand-in for the native RS232 port library (devices are not rebuilt): port COMn is the entry
 * rs232/COM<n> in the application directory (see gebe.port.DeviceEntry).
 */
package gebe.port.RS232;

import gebe.GebeData;
import gebe.port.DeviceEntry;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

public class JRS232 {

	public static final String LIBRARYFILENAME = "rs232";

	public int iRS232PrinterCurrentIndex = 0;

	private final GebeData data;
	private DeviceEntry device = null;
	private boolean bThreadRead = false;

	public JRS232(GebeData data) {
		this.data = data;
	}

	/** Opens COM&lt;device&gt; with the given line settings; false when it can't. */
	public boolean open(int device, int baud, int bytesize, int stopbits, int parity, int handshake, int rts, int dtr) {
		close();
		File entry = new File(data.appDirectory, LIBRARYFILENAME + File.separator + "COM" + device);
		if (!entry.exists())
			return false;
		try {
			this.device = new DeviceEntry(entry);
		} catch (IOException e) {
			return false;
		}
		data.logMessage(Level.INFO, "JRS232: open COM" + device + " baud=" + baud + " bytesize=" + bytesize + " stopbits=" + stopbits + " parity=" + parity
				+ " handshake=" + handshake + " rts=" + rts + " dtr=" + dtr);
		return true;
	}

	public void close() {
		if (device != null)
			device.close();
		device = null;
		bThreadRead = false;
	}

	/** Gives len, or -1 when not open or failing. */
	public int write(byte[] b, int len, int timeout) {
		return device == null ? -1 : device.write(b, len);
	}

	public void threadReadStart() {
		bThreadRead = true;
	}

	public void threadReadStop() {
		bThreadRead = false;
	}

	/** What arrived since the read was started: at most len bytes, empty when nothing did, null when not open. */
	public byte[] threadReadFiFo(byte[] buf, int len, int timeout) {
		if (device == null)
			return null;
		if (!bThreadRead)
			return new byte[0];
		return device.read(buf, len, timeout);
	}
}
