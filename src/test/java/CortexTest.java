/*
 * Drives the decoded-messages window with tool option 3 and a usb/SN0001 entry that acts as the
 * printer. Bytes appended to that file arrive as received data, and bytes the plugin writes end up
 * in the same file. Each test opens the window in setUp and reads its text area. One test checks
 * the framing of DecodingMessages directly, without the host.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gebe.GebeData;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Decoded Cortex messages and the USB connection check, tool option 3 (jobs 11 and 12). */
public class CortexTest {

	static final String NL = System.getProperty("line.separator");

	Fixture f;
	File sn0001;
	JTextArea window;

	@Before
	public void setUp() throws Exception {
		f = new Fixture("3");
		sn0001 = f.entry("usb/SN0001");
		f.start();
		f.click("jButtonShowDecryptedCortexMessages");
		window = f.port.showDecryptedCortexMessages.getGUI().jTextAreaMessage;
	}

	@After
	public void tearDown() throws Exception {
		f.end();
	}

	@Test
	public void receivedMessagesAreDecodedSavedAndCleared() throws Exception {
		assertTrue(f.port.showDecryptedCortexMessages.getGUI().isVisible());
		f.connect();
		// Count 2, so the message is complete with data 01 02, and the cortex table gives this
		// gmid and code the comment status.
		Fixture.append(sn0001, Fixture.bytes(0x1e, 0x6b, 0xff, 2, 1, 2));
		Fixture.waitFor("decoded", () -> window.getText().length() > 0);
		// A message split over two appends with a pause: 1E 55 waits until 01 00 completes it with
		// count 0, and gmid 0x55 has no table entry.
		Fixture.append(sn0001, Fixture.bytes(0x1e, 0x55));
		Thread.sleep(100);
		Fixture.append(sn0001, Fixture.bytes(0x01, 0, 0x1e, 0x10, 0xff, 0));
		String expected = "gmid: 0x6B messagecode: 0xFF status: 01 02" + NL + "gmid: 0x55 messagecode: 0x01 non decoded:" + NL
				+ "gmid: 0x10 messagecode: 0xFF restart:" + NL;
		Fixture.waitFor("all decoded", () -> window.getText().equals(expected));

		File bin = new File(f.dir, "raw.bin");
		f.answer = Fixture.file(bin);
		f.click(Fixture.button(f.port.showDecryptedCortexMessages.getGUI(), "RawAs *.bin"));
		// The raw capture keeps every received byte in arrival order, 14 here, including those of
		// the split message.
		assertArrayEquals(Fixture.bytes(0x1e, 0x6b, 0xff, 2, 1, 2, 0x1e, 0x55, 0x01, 0, 0x1e, 0x10, 0xff, 0), Files.readAllBytes(bin.toPath()));
		File txt = new File(f.dir, "decoded.txt");
		f.answer = Fixture.file(txt);
		f.click(Fixture.button(f.port.showDecryptedCortexMessages.getGUI(), "DecodedAs *.txt"));
		assertEquals(expected, new String(Files.readAllBytes(txt.toPath())));
		// a file that cannot be written shows no path
		for (String button : new String[] { "RawAs *.bin", "DecodedAs *.txt" }) {
			// A path inside a folder that does not exist makes the save fail, and the path field
			// must then stay empty.
			f.answer = Fixture.file(new File(f.dir, "missing/saved"));
			f.click(Fixture.button(f.port.showDecryptedCortexMessages.getGUI(), button));
			assertEquals(button, "", f.port.showDecryptedCortexMessages.getGUI().textFieldSaveToFile.getText());
		}

		f.click("jButtonReceiveReset");
		assertEquals("", window.getText());
		assertEquals(0, f.port.showDecryptedCortexMessages.decodingCortexMessages.listByteBuffer.size());
	}

	@Test
	public void theTestButtonDecodesTheCaptureFile() throws Exception {
		File capture = new File("c:\\users\\someuser\\desktop\\gebe\\getiddata.bin");
		// The leading 7 is not RS and is skipped, leaving 1E 6B 00 00, a connection check with no
		// data bytes.
		Files.write(capture.toPath(), Fixture.bytes(7, 0x1e, 0x6b, 0x00, 0));
		try {
			f.click(Fixture.button(f.port.showDecryptedCortexMessages.getGUI(), "Test"));
			assertEquals("gmid: 0x6B messagecode: 0x00 connection check:" + NL, window.getText());
		} finally {
			capture.delete();
		}
	}

	@Test
	public void framingRules() throws Exception {
		DecodingMessages decoder = new DecodingMessages(new GebeData());
		// a message split over reads completes once, bytes outside a message are skipped
		assertFalse(decoder.updateMessages(Fixture.bytes(0x41, 0x1e, 0x6b)));
		assertFalse(decoder.updateMessages(Fixture.bytes(0xff, 1)));
		// 09 makes five bytes, four plus count 1, and completes the message; 0x42 then is not RS
		// and is skipped, though it is still one of the seven raw bytes.
		assertTrue(decoder.updateMessages(Fixture.bytes(9, 0x42)));
		assertEquals(1, decoder.getMessageBufferSize());
		assertEquals("gmid: 0x6B messagecode: 0xFF non decoded: 09" + NL, decoder.getDecodedMessage(0));
		assertEquals(7, decoder.listByteBuffer.size());
		// at most 32 data bytes are shown
		byte[] big = new byte[4 + 40];
		big[0] = 0x1e;
		big[3] = 40;
		assertTrue(decoder.updateMessages(big));
		// The header, then 32 entries of a space and two hex digits rather than 40, then the line
		// separator.
		assertEquals("gmid: 0x00 messagecode: 0x00 non decoded:".length() + 32 * 3 + NL.length(), decoder.getDecodedMessage(1).length());
		// reset forgets the partial message too
		decoder.updateMessages(Fixture.bytes(0x1e, 0x6b, 0xff, 2, 1));
		decoder.resetAll();
		// After the reset, 2 is not RS, so it opens no message, yet it is the one byte in the raw
		// capture.
		assertFalse(decoder.updateMessages(Fixture.bytes(2)));
		assertEquals(0, decoder.getMessageBufferSize());
		assertArrayEquals(Fixture.bytes(2), DecodingMessages.listByteToByte(decoder.listByteBuffer));
	}

	@Test
	public void connectionCheckPrecedesAWriteAndAsksWhenThePrinterIsSilent() throws Exception {
		f.click("jCheckBoxCheckConnectionForUSB");
		assertTrue(f.data.bCheckConnectionForUSB);
		f.connect();
		Thread.sleep(100);
		// the printer answers the check with any message
		Thread printer = new Thread(() -> {
			try {
				while (sn0001.length() < 3)
					Thread.sleep(1);
				Fixture.append(sn0001, Fixture.bytes(0x1e, 0x6b, 0, 0));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		printer.start();
		f.click("buttonMakro1");
		Fixture.waitFor("data written", () -> sn0001.length() == 3 + 4 + 3);
		// The file holds the check, the printer's answer, then the macro bytes, so the write
		// waited for the answer.
		assertArrayEquals(Fixture.bytes(0x1e, 0x6b, 0, 0x1e, 0x6b, 0, 0, 0x1e, 0x6b, 0xff), Files.readAllBytes(sn0001.toPath()));

		// a silent printer: the user is asked, and No drops the data
		f.answer = Fixture.option(javax.swing.JOptionPane.NO_OPTION, null);
		Thread.sleep(100);
		f.click("buttonMakro1");
		Fixture.waitFor("asked", () -> f.dialogs.size() == 1);
		assertTrue(f.dialogs.get(0), f.dialogs.get(0).contains("USB-Write(CheckConnection)"));
		Thread.sleep(200);
		// Only the second check reached the file, 10 bytes before plus 3; after No, the macro was
		// dropped.
		assertEquals(10 + 3, sn0001.length());
	}
}
