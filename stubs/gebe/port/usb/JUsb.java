/*
 * Stand-in for the native USB printer library (devices are not rebuilt): each entry of the folder
 * usb/ in the application directory is one printer, in name order, its name being the serial
 * number (see gebe.port.DeviceEntry).
 */
package gebe.port.usb;

import gebe.GebeData;
import gebe.port.DeviceEntry;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class JUsb {

	public static final String LIBRARYFILENAME = "usb";
	public static final String LIBRARYTESTFILENAME = "usb";

	public String[] strSerialNumber = new String[0];
	public int[] iVID = new int[0];
	public int[] iPID = new int[0];
	public int[] intPIDDefaultForBootloader = new int[0];
	public int iUSBPrinterCurrentIndex = 0;

	private final GebeData data;
	private File[] entries = new File[0];
	private DeviceEntry device = null;

	public JUsb(GebeData data) {
		this.data = data;
	}

	/** Rescans the printers; their count, -1 without the folder. */
	public int getAllPrinters() {
		File[] found = new File(data.appDirectory, LIBRARYFILENAME).listFiles();
		if (found == null)
			return -1;
		Arrays.sort(found);
		entries = found;
		strSerialNumber = new String[found.length];
		for (int i = 0; i < found.length; i++)
			strSerialNumber[i] = found[i].getName();
		iVID = new int[found.length];
		iPID = new int[found.length];
		return found.length;
	}

	/** Opens printer i of the last scan; false when it can't. */
	public boolean open(int i) {
		close();
		if (i < 0 || i >= entries.length)
			return false;
		try {
			device = new DeviceEntry(entries[i]);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public void close() {
		if (device != null)
			device.close();
		device = null;
	}

	/** Gives len, or -1 when not open or failing. */
	public int write(byte[] b, int len, int timeout) {
		return device == null ? -1 : device.write(b, len);
	}

	/** At most len bytes that arrived, empty when nothing did, null when not open. */
	public byte[] read(byte[] buf, int len, int timeout) {
		return device == null ? null : device.read(buf, len, timeout);
	}

	/** The port-status byte: 0x08 no error, 0x10 selected, 0x20 paper empty; null when not open. */
	public byte[] readStatus(byte[] buf, int len, int timeout) {
		return device == null ? null : new byte[] { 0x18 };
	}

	public void pipeReset() {
		if (device != null)
			device.drop();
	}

	public void HWpipeReset() {
		pipeReset();
	}
}
