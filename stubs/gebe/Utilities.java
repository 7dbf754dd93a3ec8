/*
 * Stand-in for the host toolbox's utilities: macro text to bytes, file choosers and the XML parser.
 */
package gebe;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Utilities {

	public static final String fileSep = File.separator;

	// ASCII control names, the index being the byte value; DEL is 127
	private static final String[] CONTROL_NAMES = { "NUL", "SOH", "STX", "ETX", "EOT", "ENQ", "ACK", "BEL", "BS", "HT", "LF", "VT", "FF", "CR", "SO", "SI",
			"DLE", "DC1", "DC2", "DC3", "DC4", "NAK", "SYN", "ETB", "CAN", "EM", "SUB", "ESC", "FS", "GS", "RS", "US" };

	// <0dh> hex, <10d> decimal, <ESC> a control name
	private static final Pattern CODE = Pattern.compile("<(?:([0-9a-fA-F]{1,2})h|([0-9]{1,3})d|([a-zA-Z]{2,3}[0-9]?))>");

	/**
	 * Macro text to bytes: "\name" sends the file name in the application directory (the
	 * working directory), the path of an existing file sends that file, else the text is sent
	 * with its codes &lt;0dh&gt; (hex), &lt;10d&gt; (decimal) and &lt;ESC&gt;, &lt;rs&gt; ...
	 * (ASCII control names, in any case) replaced by their byte.
	 */
	public static byte[] toBinaerString(String s) throws IOException {
		if (s.startsWith("\\"))
			return Files.readAllBytes(new File(System.getProperty("user.dir"), s.substring(1)).toPath());
		if (!s.isEmpty() && new File(s).isFile())
			return Files.readAllBytes(new File(s).toPath());
		StringBuilder out = new StringBuilder();
		Matcher m = CODE.matcher(s);
		int last = 0;
		while (m.find()) {
			int value = code(m);
			if (value < 0 || value > 255)
				continue;
			out.append(s, last, m.start()).append((char) value);
			last = m.end();
		}
		out.append(s.substring(last));
		return out.toString().getBytes("ISO-8859-1");
	}

	private static int code(Matcher m) {
		if (m.group(1) != null)
			return Integer.parseInt(m.group(1), 16);
		if (m.group(2) != null)
			return Integer.parseInt(m.group(2));
		String name = m.group(3).toUpperCase(Locale.ROOT);
		if (name.equals("DEL"))
			return 127;
		for (int i = 0; i < CONTROL_NAMES.length; i++) {
			if (CONTROL_NAMES[i].equals(name))
				return i;
		}
		return -1;
	}

	/** Asks for a file to open, starting in the working directory; "" on cancel. */
	public static String searchFile() {
		return searchFile(System.getProperty("user.dir"), "");
	}

	/** Asks for a file to open, starting in path; "" on cancel. */
	public static String searchFile(String path, String filter) {
		JFileChooser chooser = chooser(path, filter);
		return chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile().getPath() : "";
	}

	/** Asks for a file to save to, starting in path; "" on cancel. */
	public static String saveFileAs(String path, String filter) {
		JFileChooser chooser = chooser(path, filter);
		return chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile().getPath() : "";
	}

	private static JFileChooser chooser(String path, String filter) {
		JFileChooser chooser = new JFileChooser(path);
		if (!filter.isEmpty())
			chooser.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter(filter, filter));
		return chooser;
	}

	/** Parses fileName and hands its tags and text to content. */
	public static void gebeXmlParser(String fileName, final AbstractXmlContent content) throws SAXException, IOException {
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(new File(fileName), new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
					content.startTag(localName.isEmpty() ? qName : localName, attributes);
				}

				@Override
				public void endElement(String uri, String localName, String qName) {
					content.endTag(localName.isEmpty() ? qName : localName);
				}

				@Override
				public void characters(char[] ch, int start, int length) {
					content.text(ch, start, length);
				}
			});
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
	}
}
