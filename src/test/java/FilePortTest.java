import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gebe.GebeData;
import gebe.PortConfiguration;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The File port and what the panel sends through it (jobs 4 and 7). */
public class FilePortTest {

	Fixture f;
	File out;

	@Before
	public void setUp() throws Exception {
		f = new Fixture("8").start();
		out = new File(f.dir, "out.prn");
	}

	@After
	public void tearDown() throws Exception {
		f.end();
	}

	byte[] written(int length) throws Exception {
		Fixture.waitFor("bytes written", () -> out.length() >= length);
		Thread.sleep(50);
		return Files.readAllBytes(out.toPath());
	}

	@Test
	public void connectAsksForTheFileAndWritesMacroAndCharsetToIt() throws Exception {
		f.answer = Fixture.file(out);
		f.connect();
		assertEquals(1, f.dialogs.size());
		assertEquals(Color.green, f.panel.connectButton.getBackground());

		f.click("buttonMakro1");
		assertArrayEquals(Fixture.bytes(0x1e, 0x6b, 0xff), written(3));
		f.click("jButtonZeichenSatz");
		byte[] all = written(3 + 222);
		assertEquals(3 + 222, all.length);
		for (int i = 33; i < 255; i++)
			assertEquals((byte) i, all[3 + i - 33]);

		f.connect();
		assertEquals(Color.LIGHT_GRAY, f.panel.connectButton.getBackground());
		assertEquals("Connect", f.panel.connectButton.getText());

		// the file stays chosen, and a new connection starts it afresh
		f.connect();
		assertEquals(1, f.dialogs.size());
		assertEquals(0, out.length());

		// on a host other than Windows, Disconnect closes the file too
		f.data.system = GebeData.OperatingSystem.SYSTEM_LINUX;
		PortConfiguration port = f.port.sPort.portThread.port;
		f.connect();
		Fixture.waitFor("file closed", () -> port.outStream == null);
	}

	@Test
	public void cancellingTheFileQuestionLeavesThePortClosed() throws Exception {
		f.connect();
		assertEquals(1, f.dialogs.size());
		assertTrue(!f.port.sPort.isOpen());
		assertTrue(!Color.green.equals(f.panel.connectButton.getBackground()));
	}

	@Test
	public void macroCodesFilesAndASendOnAClosedPortOpenItFirst() throws Exception {
		f.data.currentPort.outputFile = out.getPath();
		File macroFile = new File(f.dir, "macro.bin");
		Files.write(macroFile.toPath(), Fixture.bytes(1, 2, 3));
		File appFile = new File(System.getProperty("user.dir"), "macro-test.txt");
		Files.write(appFile.toPath(), "app".getBytes("UTF-8"));
		try {
			JTextField makro2 = Fixture.get(f.panel, "jTextFieldMakro2");
			JTextField makro3 = Fixture.get(f.panel, "jTextFieldMakro3");
			makro2.setText("A<0dh><10d><esc><RS><xyz>");
			makro3.setText(macroFile.getPath());
			f.click("buttonMakro2");
			assertTrue(f.port.sPort.isOpen());
			written(10);
			f.click("buttonMakro3");
			makro3.setText("\\macro-test.txt");
			f.click("buttonMakro3");
			byte[] expected = "A\r\n\u001b\u001e<xyz>\u0001\u0002\u0003app".getBytes("ISO-8859-1");
			assertArrayEquals(expected, written(expected.length));
			assertEquals("A<0dh><10d><esc><RS><xyz>", f.data.getEntry("PORT", "makro2"));
		} finally {
			appFile.delete();
		}
	}

	@Test
	public void theBrowseButtonPutsTheChosenFileInTheMacroAndKeepsItsFolder() throws Exception {
		File chosen = new File(f.dir, "ticket.prn");
		chosen.createNewFile();
		f.answer = Fixture.file(chosen);
		f.click("buttonMakro3Browse");
		assertEquals(chosen.getPath(), ((JTextField) Fixture.get(f.panel, "jTextFieldMakro3")).getText());
		assertEquals(f.dir.getPath(), f.data.getEntry("PORT", "makro3path"));
	}
}
