/*
 * Tests the plugin against an RS232 port COM3 that is a plain file. Bytes the plugin writes are
 * read back from that file, and bytes appended to it come back as received data. setUp creates the
 * COM3 entry before start() and selects COM3 after it. Tests check the port settings through the
 * lines gathered in Fixture.LOG, which logged() searches.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gebe.GebeMessage;
import gebe.PortConfiguration;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** An RS232 printer on COM3, a plain file (jobs 5 and 10, and the bootloader of job 13). */
public class Rs232PortTest {

	Fixture f;
	File com3;

	@Before
	public void setUp() throws Exception {
		f = new Fixture("8");
		com3 = f.entry("rs232/COM3");
		f.start();
		f.selectPort("COM3");
	}

	@After
	public void tearDown() throws Exception {
		f.end();
	}

	/**
	 * Holds the LOG lock while iterating, so the list is not walked while another thread adds to
	 * it; true when any line contains the text.
	 */
	boolean logged(String text) {
		synchronized (Fixture.LOG) {
			for (String s : Fixture.LOG)
				if (s.contains(text))
					return true;
		}
		return false;
	}

	@Test
	public void connectOpensWithTheLineSettingsSendsAndReceives() throws Exception {
		JComboBox<?> handshake = Fixture.get(f.panel, "handshake");
		Fixture.edt(() -> {
			f.panel.baud.setSelectedItem("9600");
			f.panel.databits.setSelectedItem("8 Bits");
			f.panel.parity.setSelectedItem("Odd");
			handshake.setSelectedItem("RTS");
			return null;
		});
		f.connect();
		assertTrue(f.port.sPort.isOpen());
		// The log shows the chosen settings as numbers: "8 Bits" gives bytesize=8, "Odd" gives
		// parity=1 and "RTS" gives handshake=3.
		assertTrue(String.valueOf(Fixture.LOG), logged("JRS232: open COM3 baud=9600 bytesize=8 stopbits=1 parity=1 handshake=3 rts=0"));
		assertEquals("Disconnect", f.panel.connectButton.getText());

		f.click("buttonMakro1");
		// waitFor polls until macro 1 has written its three bytes into the file.
		Fixture.waitFor("macro sent", () -> com3.length() == 3);
		assertArrayEquals(Fixture.bytes(0x1e, 0x6b, 0xff), Files.readAllBytes(com3.toPath()));
		Fixture.append(com3, "OK".getBytes("UTF-8"));
		Fixture.waitFor("received", () -> f.panel.inputArea.getText().contains("OK"));

		// A second connect disconnects: the port closes and the button reads "Connect" again.
		f.connect();
		assertFalse(f.port.sPort.isOpen());
		assertEquals("Connect", f.panel.connectButton.getText());
	}

	@Test
	public void aPortThatCannotOpenBringsTheErrorDialog() throws Exception {
		// With its file deleted COM3 cannot open. An RS232 port (type 1) named only "COM" then
		// fails on its name length, so two dialogs appear in that order.
		com3.delete();
		f.connect();
		PortConfiguration noNumber = new PortConfiguration("COM");
		noNumber.type = 1;
		f.data.currentPort = noNumber;
		f.connect();
		assertEquals("[RS232 Error: Cannot open port!, RS232 Error: Cannot open port(port name length)!]", f.dialogs.toString());
		assertFalse(f.port.sPort.isOpen());
	}

	@Test
	public void baudRateSearchStopsAtTheRateThatGotAByte4() throws Exception {
		f.connect();
		assertTrue(f.panel.jButtonSuchBaudRate.isEnabled());
		f.click(f.panel.jButtonSuchBaudRate);
		SearchBaudRateDialog search = null;
		// Any showing SearchBaudRateDialog is taken; the last one found in the loop wins.
		for (Window w : Window.getWindows())
			if (w instanceof SearchBaudRateDialog && w.isShowing())
				search = (SearchBaudRateDialog) w;
		JTextArea text = Fixture.get(search, "jTextArea");
		f.click((JToggleButton) Fixture.get(search, "jToggleButtonSearchAutomatic"));
		// The reply is appended only once 1200 is being tried, so it is read at that rate.
		Fixture.waitFor("1200 tried", () -> text.getText().endsWith("1200:"));
		// more bytes in one window than the search buffer first holds, then the 4
		byte[] reply = new byte[1101];
		reply[1100] = 4;
		Fixture.append(com3, reply);
		Fixture.waitFor("found", () -> text.getText().endsWith("OK\r\n"));
		// 300 and 600 end in "..." for no answer, and 1200 ends in "OK". The combo box, the port
		// configuration and the reopened port all take 1200.
		assertEquals("300:...\r\n600:...\r\n1200:OK\r\n", text.getText());
		assertEquals("1200", f.panel.baud.getSelectedItem());
		assertEquals(1200, f.data.currentPort.baud);
		assertTrue(logged("JRS232: open COM3 baud=1200"));
		assertTrue(f.port.sPort.isOpen());
	}

	@Test
	public void bootloaderStartIsWrittenAndThePortReopensAt115200() throws Exception {
		Fixture.edt(() -> {
			f.panel.baud.setSelectedItem("9600");
			return null;
		});
		f.connect();
		// The message goes from FIRMWARE to PORT through data.setMessage, which calls the plugin
		// directly.
		f.data.setMessage(new GebeMessage(GebeMessage.GebeMessageType.ID_FIRMWAREUPDATEA8BOOTSTART, "FIRMWARE", "PORT", Fixture.bytes(0x1e, 0x10, 0)));
		// The file is read right after setMessage returns, with no wait, so the boot bytes must
		// already be written.
		assertArrayEquals(Fixture.bytes(0x1e, 0x10, 0), Files.readAllBytes(com3.toPath()));
		// The reopen happens later, so it is awaited in the log: 115200 baud, bytesize=5,
		// parity=0, handshake=1.
		Fixture.waitFor("reopened at 115200", () -> logged("JRS232: open COM3 baud=115200 bytesize=5 stopbits=1 parity=0 handshake=1 rts=0"));
		assertEquals(115200, f.data.currentPort.baud);
		assertTrue(f.port.sPort.isOpen());
	}
}
