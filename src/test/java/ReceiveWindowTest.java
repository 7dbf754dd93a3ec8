/*
 * Drives the receive window of a Fixture built with "8": bytes passed to f.receive show up in
 * f.rx(), and each test switches checkboxes or clicks buttons by their component name before
 * checking that text. A new Fixture is started before each test and ended after it, so every test
 * begins with an empty window and the default options.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The Rx window: what the port thread hands to the plugin (job 8). */
public class ReceiveWindowTest {

	static final String NL = System.getProperty("line.separator");

	Fixture f;

	@Before
	public void setUp() throws Exception {
		f = new Fixture("8").start();
	}

	@After
	public void tearDown() throws Exception {
		f.end();
	}

	/**
	 * Simulates one keystroke on the event thread. Pressed and typed go to every key listener,
	 * then the character is put in at the caret, replacing any selection, then released is sent. A
	 * listener reading the text on press or typed still sees the old text, and one reading it on
	 * release sees the new text.
	 */
	static void type(JTextField field, char c) throws Exception {
		Fixture.edt(() -> {
			long now = System.currentTimeMillis();
			for (KeyListener l : field.getKeyListeners()) {
				l.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, now, 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
				// AWT only accepts KEY_TYPED events whose key code is VK_UNDEFINED, so the
				// character is carried in keyChar alone.
				l.keyTyped(new KeyEvent(field, KeyEvent.KEY_TYPED, now, 0, KeyEvent.VK_UNDEFINED, c));
			}
			// the typed key goes into the field after the listeners, before the key is released
			field.replaceSelection(String.valueOf(c));
			for (KeyListener l : field.getKeyListeners())
				l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, now, 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
			return null;
		});
	}

	@Test
	public void bytesShowAsTextOrHexWithItsLineBreaks() throws Exception {
		// Printable bytes appear as they are and the others as " 0x" plus two hex digits, so 'A',
		// 1, 0x82, 'z' give "A 0x01 0x82z".
		f.receive('A', 1, 0x82, 'z');
		assertEquals("A 0x01 0x82z" + NL, f.rx());

		// The reset empties the window so only the new bytes are compared; the click then turns on
		// hex-only mode, where 12 bytes show as 11 pairs on the first line and the twelfth on the
		// next.
		f.click("jButtonReceiveReset");
		f.click((JCheckBox) Fixture.get(f.panel, "jCheckBoxLogWindowOnlyHex"));
		f.receive(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
		assertEquals("000102030405060708090A" + NL + "0B" + NL, f.rx());

		f.click("jButtonReceiveReset");
		f.click((JCheckBox) Fixture.get(f.panel, "jCheckBoxLogWindowTimeStamp"));
		// With time stamps, the first line holds the stamp, the byte count 20 and six bytes, and
		// the 20 bytes split as 6, 11 and 3.
		f.receive(new int[20]);
		// The limit -1 keeps the empty string after the last separator, so lines[3] proves the
		// text ends with a line break.
		String[] lines = f.rx().split(NL, -1);
		assertTrue(lines[0], lines[0].matches("\\d\\d:\\d\\d:\\d\\d:\\d{3}:20:(00){6}"));
		assertEquals("0000000000000000000000", lines[1]);
		assertEquals("000000", lines[2]);
		assertEquals("", lines[3]);
	}

	@Test
	public void enableMaxCharClearAndSave() throws Exception {
		// The first click turns logging off, so 'x' is not shown; the second turns it back on.
		f.click((JCheckBox) f.panel.chckbxRxLogEnable);
		f.receive('x');
		assertEquals("", f.rx());
		f.click((JCheckBox) f.panel.chckbxRxLogEnable);

		// typing a 0 behind the 1 makes the limit 10; a letter behind it keeps that limit
		JTextField maxChar = Fixture.get(f.panel, "textFieldRxLogMaxChar");
		// The caret is set behind the "1" so the typed '0' lands after it.
		Fixture.edt(() -> {
			maxChar.setText("1");
			maxChar.setCaretPosition(1);
			return null;
		});
		type(maxChar, '0');
		assertEquals("10", maxChar.getText());
		assertEquals(10, f.panel.iRxLogMaxChar);
		type(maxChar, 'a');
		assertEquals(10, f.panel.iRxLogMaxChar);
		// With "\n" as separator, twelve letters plus the break are 13 characters; cut to the last
		// 10 this leaves "defghijkl\n" before "m\n" is added.
		f.receive("abcdefghijkl".chars().toArray());
		f.receive('m');
		// the window is cut to its last 10 characters before the next bytes are added
		assertEquals(("abcdefghijkl" + NL).substring(2 + NL.length()) + "m" + NL, f.rx());

		File saved = new File(f.dir, "rx.txt");
		// The answer is set before the click so the save button gets rx.txt.
		f.answer = Fixture.file(saved);
		f.click("jButtonSaveRxWindow");
		assertEquals(f.rx(), new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
		// The save stores the file's directory under PORT saverxwindowpath.
		assertEquals(f.dir.getPath(), f.data.getEntry("PORT", "saverxwindowpath"));

		f.click("jButtonReceiveReset");
		assertEquals("", f.rx());
	}
}
