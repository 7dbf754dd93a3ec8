/*
 * Tests the plugin against a USB printer that is the file usb/SN0001 in the fixture directory,
 * whose name is shown as the serial number. setUp builds the Fixture without starting it, so each
 * test can first create the file, turn it into a directory or a link, or leave it missing. Writes
 * are read back from the file, and replies appended to it must appear in the input area.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gebe.ByteContainer;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A USB printer, usb/SN0001 (jobs 6 and 9). */
public class UsbPortTest {

	Fixture f;
	File sn0001;

	@Before
	public void setUp() throws Exception {
		f = new Fixture("8");
		sn0001 = new File(f.dir, "usb/SN0001");
	}

	@After
	public void tearDown() throws Exception {
		f.end();
	}

	/**
	 * sent is the file's expected total length, since the file holds both the sent bytes and
	 * earlier replies.
	 */
	void sendAndReceive(String reply, int sent) throws Exception {
		f.click("buttonMakro1");
		Fixture.waitFor("macro sent", () -> sn0001.length() == sent);
		Fixture.append(sn0001, reply.getBytes("UTF-8"));
		Fixture.waitFor("received", () -> f.panel.inputArea.getText().contains(reply));
	}

	@Test
	public void connectShowsTheSerialNumberSendsAndReceives() throws Exception {
		sn0001.createNewFile();
		f.start().connect();
		assertTrue(f.port.sPort.isOpen());
		assertEquals("USB-SerNr: SN0001", f.panel.jLabelUSBSerialNumber.getText());
		sendAndReceive("OK", 3);
		// The file holds the three macro bytes followed by the appended reply.
		assertArrayEquals(Fixture.bytes(0x1e, 0x6b, 0xff, 'O', 'K'), Files.readAllBytes(sn0001.toPath()));
		f.connect();
		assertFalse(f.port.sPort.isOpen());
		// Disconnecting clears the serial number from the label.
		assertEquals("USB-SerNr:", f.panel.jLabelUSBSerialNumber.getText());
	}

	@Test
	public void controlStatusFollowsTheStatusByteAutomaticallyOrOnUpdate() throws Exception {
		sn0001.createNewFile();
		f.start();
		JRadioButton[] control = { Fixture.get(f.panel, "jRadioButtonUSBControlError"), Fixture.get(f.panel, "jRadioButtonUSBControlSelect"),
				Fixture.get(f.panel, "jRadioButtonUSBControlPaperEnd") };
		// All three are selected first, so only a status read can clear them.
		for (JRadioButton r : control)
			r.setSelected(true);
		f.connect();
		// 0x18: no error, selected, paper present
		Fixture.waitFor("auto status", () -> !control[0].isSelected() && !control[1].isSelected() && !control[2].isSelected());

		// This click turns automatic reading off: buttons selected again stay so for 100 ms, until
		// the manual button reads the status.
		f.click((JCheckBox) f.panel.jCheckBoxGetUSBControlStatusAuto);
		for (JRadioButton r : control)
			r.setSelected(true);
		Thread.sleep(100);
		assertTrue(control[0].isSelected());
		f.click("jButtonGetUSBControlStatusManual");
		Fixture.waitFor("manual status", () -> !control[0].isSelected() && !control[1].isSelected() && !control[2].isSelected());
	}

	@Test
	public void resetsReopenThePrinterAndAskWhenItIsGone() throws Exception {
		sn0001.createNewFile();
		f.start().connect();
		f.click("jButtonUSBPipeReset");
		sendAndReceive("A", 3);
		f.click("jButtonUSBHWPipeReset");
		// 3 + 1 + 3: the first macro, the reply "A" and the second macro.
		sendAndReceive("B", 3 + 1 + 3);
		// While the file exists, neither reset asks anything.
		assertTrue(f.dialogs.isEmpty());

		// Without the file the reopen fails, and the "No" answer ends the prompt.
		sn0001.delete();
		f.answer = Fixture.option("No", null);
		f.click("jButtonUSBPipeReset");
		assertEquals("[ERROR: USB-Reopen-Error: try again?]", f.dialogs.toString());
	}

	@Test
	public void aPrinterThatCannotOpenBringsTheErrorDialog() throws Exception {
		// A directory in place of the file makes the open fail.
		sn0001.mkdir();
		f.start().connect();
		assertEquals("[USB Error: Cannot open port!]", f.dialogs.toString());
		assertFalse(f.port.sPort.isOpen());
	}

	@Test
	public void aFailedWriteAsksToTryAgainAndNoDropsWhatWaits() throws Exception {
		// On Linux every write to /dev/full fails, so the first USB write reports -1 bytes
		// written.
		Files.createSymbolicLink(sn0001.toPath(), new File("/dev/full").toPath());
		f.start().connect();
		f.answer = Fixture.option(JOptionPane.NO_OPTION, null);
		// A 3-byte block waits in the FIFO, and sendTest adds one byte.
		f.data.push(new ByteContainer("Test", Fixture.bytes(1, 2, 3)));
		f.port.sendTest(Fixture.bytes(4));
		Fixture.waitFor("asked", () -> f.dialogs.size() == 1);
		assertEquals("Prompt: PortThread: USB-Write: 3 != -1 : try again?", f.dialogs.get(0));
		// the block still waiting is dropped, so it is not tried
		Thread.sleep(300);
		// After 300 ms there is still one prompt, and pop() gives null because the FIFO is empty.
		assertEquals(1, f.dialogs.size());
		assertNull(f.data.pop());
	}
}
