/*
 * Stand-in for the host toolbox's number and byte conversions.
 */
package gebe;

public class Converter {

	/** "1b" gives 27. */
	public static int hexString2int(String s) {
		return Integer.parseInt(s.trim(), 16);
	}

	/** "0x1E" and "30" give 30. */
	public static int decodeAsInterger(String s) {
		return Integer.decode(s.trim());
	}

	/** Two upper-case hex digits, e.g. "0A". */
	public static String byte2hex(byte b) {
		return String.format("%02X", b & 0xff);
	}

	/** The byte as one character. */
	public static String byte2String(byte b) {
		return String.valueOf((char) (b & 0xff));
	}
}
