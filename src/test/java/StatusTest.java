/*
 * Checks how received bytes set the jRadioButtonStatusN buttons and what bytes the command buttons
 * write, for tool options "8", "7" and "3". Each test builds its own Fixture because the option
 * differs, so only tearDown is shared. Writes go to out.prn through currentPort.outputFile, and
 * sent() waits until that file reaches a given total length.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JRadioButton;

import org.junit.After;
import org.junit.Test;

/** The printer status and the command buttons (jobs 7 and 9). */
public class StatusTest {

	Fixture f;

	@After
	public void tearDown() throws Exception {
		f.end();
	}

	boolean selected(int status) throws Exception {
		return ((JRadioButton) Fixture.get(f.panel, "jRadioButtonStatus" + status)).isSelected();
	}

	/**
	 * length is the file's total after this click, not the bytes of this button alone, and the
	 * whole file is returned.
	 */
	byte[] sent(File out, String button, int length) throws Exception {
		f.click(button);
		Fixture.waitFor(button + " sent", () -> out.length() == length);
		return Files.readAllBytes(out.toPath());
	}

	@Test
	public void a8StatusBytesSetTheStatusButtons() throws Exception {
		f = new Fixture("8").start();
		// 0x82 selects buttons 1 and 2 only among 1 to 5; 0x81 then 0xC5 clear both and select 6
		// and 8.
		f.receive(0x82);
		assertTrue(selected(1) && selected(2));
		assertFalse(selected(3) || selected(4) || selected(5));
		f.receive(0x81, 0xC5);
		assertFalse(selected(1) || selected(2));
		assertTrue(selected(6) && selected(8));
		assertFalse(selected(7) || selected(9));
		// bit 7 clear, or bit 6 with bit 4: nothing changes
		f.receive(0x02, 0xD0);
		assertFalse(selected(2));
		assertTrue(selected(6));
	}

	@Test
	public void necLettersSetTheStatusButtons() throws Exception {
		f = new Fixture("7").start();
		assertFalse(((JButton) Fixture.get(f.panel, "jButtonSetExtFlagForStatus")).isVisible());
		// 'P' and 'T' select 1 and 2; lower-case 'p' clears only 1, and 'X' clears 2.
		f.receive('P', 'T');
		assertTrue(selected(1) && selected(2));
		f.receive('p');
		assertFalse(selected(1));
		assertTrue(selected(2));
		f.receive('X');
		assertFalse(selected(2));
	}

	@Test
	public void a8CommandButtonsSendTheirBytes() throws Exception {
		f = new Fixture("8").start();
		File out = new File(f.dir, "out.prn");
		f.data.currentPort.outputFile = out.getPath();
		for (String button : new String[] { "jButtonCut", "jButtonReset", "jButtonEndOfTicket" })
			assertTrue(button, ((JButton) Fixture.get(f.panel, button)).isVisible());
		// The totals grow by 2, 3, 2, 4 and 15 bytes: 1b 6b, 1b 'C' 0, 1b 40, 1b 65 0 0, then
		// three 1b 51 fe n 17 with n 11, 12 and 13, 26 in all.
		sent(out, "jButtonStatusUpdate", 2);
		sent(out, "jButtonCut", 2 + 3);
		sent(out, "jButtonReset", 5 + 2);
		sent(out, "jButtonEndOfTicket", 7 + 4);
		byte[] all = sent(out, "jButtonSetExtFlagForStatus", 11 + 15);
		assertArrayEquals(Fixture.bytes(0x1b, 0x6b, 0x1b, 'C', 0, 0x1b, 0x40, 0x1b, 0x65, 0, 0, 0x1b, 0x51, 0xfe, 0x11, 0x17, 0x1b, 0x51, 0xfe, 0x12, 0x17, 0x1b,
				0x51, 0xfe, 0x13, 0x17), all);
	}

	@Test
	public void c32CommandsAndTheOperatorsOptionsHideButtons() throws Exception {
		f = new Fixture("3");
		// Called before start(); with cutbutton at 0 the cut button is hidden, while reset stays
		// visible.
		f.config("cutbutton=1", "cutbutton=0");
		f.start();
		assertFalse(((JButton) Fixture.get(f.panel, "jButtonCut")).isVisible());
		assertTrue(((JButton) Fixture.get(f.panel, "jButtonReset")).isVisible());
		File out = new File(f.dir, "out.prn");
		f.data.currentPort.outputFile = out.getPath();
		sent(out, "jButtonStatusUpdate", 3);
		// Option "3" sends 1e 6b ff for the status and 1e 10 ff for reset.
		assertArrayEquals(Fixture.bytes(0x1e, 0x6b, 0xff, 0x1e, 0x10, 0xff), sent(out, "jButtonReset", 6));
		// End of ticket writes nothing here: after 100 ms the file is still 6 bytes.
		f.click("jButtonEndOfTicket");
		Thread.sleep(100);
		assertEquals(6, out.length());
	}
}
