/*
 * Part of the stand-ins for the native port libraries (JRS232, JUsb): one device, an entry in
 * the application directory that the OS can read and write. A pseudo-terminal link (socat) plays
 * a printer at its other end; a plain file plays one that another program appends to: what is
 * appended after the open is received, what is sent is appended to it.
 */
package gebe.port;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class DeviceEntry {

	private final boolean plainFile;
	private final FileInputStream in;
	private final FileOutputStream out;

	/** Opens the entry for reading and writing; IOException when it can't. */
	public DeviceEntry(File entry) throws IOException {
		plainFile = entry.isFile();
		in = new FileInputStream(entry);
		try {
			out = new FileOutputStream(entry, true);
		} catch (IOException e) {
			in.close();
			throw e;
		}
		if (plainFile)
			in.skip(in.available());
	}

	/** Writes len bytes of b, giving len, or -1 when the write fails. */
	public synchronized int write(byte[] b, int len) {
		try {
			// a plain file does not hand back what is sent to it
			boolean skipOwn = plainFile && in.available() == 0;
			out.write(b, 0, len);
			out.flush();
			if (skipOwn)
				in.skip(len);
			return len;
		} catch (IOException e) {
			return -1;
		}
	}

	/**
	 * What has arrived, at most len bytes, waiting up to timeout ms for the first; an empty array
	 * when nothing did, null when the read fails.
	 */
	public byte[] read(byte[] buf, int len, int timeout) {
		long end = System.currentTimeMillis() + timeout;
		try {
			while (true) {
				synchronized (this) {
					int n = Math.min(in.available(), Math.min(len, buf.length));
					if (n > 0)
						return Arrays.copyOf(buf, in.read(buf, 0, n));
				}
				if (System.currentTimeMillis() >= end)
					return new byte[0];
				Thread.sleep(1);
			}
		} catch (IOException e) {
			return null;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return new byte[0];
		}
	}

	/** Drops what has arrived and is not read yet. */
	public synchronized void drop() {
		try {
			in.skip(in.available());
		} catch (IOException e) {
			// nothing to drop
		}
	}

	public void close() {
		try {
			in.close();
			out.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
