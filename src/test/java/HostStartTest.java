/*
 * Starts the plugin in a fresh fixture with tool option 8. It checks the port list built from the
 * usb/ and rs232/ folders, the settings panel, and saving and restoring entries across end and
 * start. It also checks the plugin's verifyDevice and startFile calls. Each test creates its
 * entries before start(), and tearDown disposes all windows.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gebe.Toolbox;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Start, port list, port settings, public calls and what end() keeps (jobs 1, 2, 3 and 15). */
public class HostStartTest {

	Fixture f;

	@Before
	public void setUp() throws Exception {
		f = new Fixture("8");
	}

	@After
	public void tearDown() throws Exception {
		f.end();
	}

	/**
	 * Reads the combo box items on the event thread and returns their texts in order.
	 */
	String[] ports() throws Exception {
		return Fixture.edt(() -> {
			String[] list = new String[f.panel.portName.getItemCount()];
			for (int i = 0; i < list.length; i++)
				list[i] = f.panel.portName.getItemAt(i).toString();
			return list;
		});
	}

	@Test
	public void startListsThePortsOfTheLibrariesAndFile() throws Exception {
		f.entry("rs232/COM3");
		f.entry("usb/SN0001");
		f.entry("usb/SN0002");
		f.start();
		// Entries under usb/ are numbered USB0 and USB1, RS232 entries keep their file names, and
		// File comes last; no dialog opens when both folders exist.
		assertArrayEquals(new String[] { "USB0", "USB1", "COM3", "File" }, ports());
		assertTrue(f.dialogs.isEmpty());
	}

	@Test
	public void missingLibraryFoldersAreReportedAndFileStays() throws Exception {
		// The folders are empty, so delete removes them, and start reports each missing one in its
		// own dialog, usb first.
		new File(f.dir, "usb").delete();
		new File(f.dir, "rs232").delete();
		f.start();
		assertEquals(2, f.dialogs.size());
		assertTrue(f.dialogs.get(0), f.dialogs.get(0).contains("Cannot find: usb"));
		assertTrue(f.dialogs.get(1), f.dialogs.get(1).contains("Cannot find: rs232"));
		assertArrayEquals(new String[] { "File" }, ports());
	}

	@Test
	public void openingTheDropDownRereadsThePortsWithTheRefreshWindow() throws Exception {
		f.start();
		f.entry("rs232/COM5");
		Fixture.edt(() -> {
			// Fires the event the drop-down sends on opening, which rereads the folders, so COM5,
			// made after start, appears.
			f.panel.portName.firePopupMenuWillBecomeVisible();
			return null;
		});
		assertArrayEquals(new String[] { "COM5", "File" }, ports());
		// the refresh window shows after a second and closes when the thread ends
		Fixture.waitFor("refresh window opened", () -> f.port.portRefreshDialog != null);
		Fixture.waitFor("refresh window closed", () -> !f.port.portRefreshDialog.isVisible());
		// The refresh thread logs thread:stop when it ends.
		assertTrue(String.valueOf(Fixture.LOG).contains("thread:stop"));
	}

	@Test
	public void portSettingsSwitchThePanelAndMakeTheCurrentPort() throws Exception {
		f.entry("rs232/COM3");
		f.entry("usb/SN0001");
		f.start();
		JPanel rs232 = Fixture.get(f.panel, "panel_RS232");
		JPanel usb = Fixture.get(f.panel, "panel_USB");
		f.selectPort("COM3");
		assertTrue(rs232.isVisible());
		assertFalse(usb.isVisible());
		JComboBox<?> handshake = Fixture.get(f.panel, "handshake");
		Fixture.edt(() -> {
			f.panel.baud.setSelectedItem("9600");
			f.panel.databits.setSelectedItem("7 Bits");
			f.panel.stopbits.setSelectedItem("2 Bit");
			f.panel.parity.setSelectedItem("Even");
			handshake.setSelectedItem("DTR");
			return null;
		});
		// Each choice is stored in currentPort at once: COM3 is type 1, 7 Bits is 7, Even is 2 and
		// DTR is 48, while USB0 is type 2 and File is type 8 with both setting panels hidden.
		assertEquals("COM3", f.data.currentPort.name);
		assertEquals(1, f.data.currentPort.type);
		assertEquals(9600, f.data.currentPort.baud);
		assertEquals(7, f.data.currentPort.databits);
		assertEquals(2, f.data.currentPort.stopbits);
		assertEquals(2, f.data.currentPort.parity);
		assertEquals(48, f.data.currentPort.flowcontrol);
		f.selectPort("USB0");
		assertTrue(usb.isVisible());
		assertEquals(2, f.data.currentPort.type);
		f.selectPort("File");
		assertFalse(usb.isVisible() || rs232.isVisible());
		assertEquals(8, f.data.currentPort.type);
	}

	@Test
	public void endSavesTheSettingsAndTheNextStartRestoresThem() throws Exception {
		f.entry("rs232/COM3");
		// An entries file with a stored WinZ1 program exists before the first start.
		Files.write(new File(f.dir, Toolbox.ENTRIES).toPath(), "PORT.WinZ1=/bin/true\n".getBytes("UTF-8"));
		f.start();
		f.selectPort("COM3");
		JTextField makro1 = Fixture.get(f.panel, "jTextFieldMakro1");
		Fixture.edt(() -> {
			f.panel.baud.setSelectedItem("19200");
			f.panel.databits.setSelectedItem("7 Bits");
			f.panel.parity.setSelectedItem("Odd");
			makro1.setText("hello<0dh>");
			return null;
		});
		// Sending the macro opens COM3, which is closed again before end() saves the settings.
		f.click("buttonMakro1");
		f.port.sPort.closePort();
		Toolbox.end(f.port);

		// Two rounds show that a restored state is saved again by end() and read back once more.
		for (int i = 0; i < 2; i++) {
			f.start();
			assertEquals("COM3", f.panel.portName.getSelectedItem());
			assertEquals("19200", f.panel.baud.getSelectedItem());
			assertEquals("7 Bits", f.panel.databits.getSelectedItem());
			assertEquals("Odd", f.panel.parity.getSelectedItem());
			assertEquals("hello<0dh>", ((JTextField) Fixture.get(f.panel, "jTextFieldMakro1")).getText());
			// the stored program survives the restarts
			assertEquals("/bin/true", Fixture.get(f.port, "progFile"));
			Toolbox.end(f.port);
		}
	}

	@Test
	public void verifyDeviceAsksOnceAndStartFileRunsTheStoredProgram() throws Exception {
		f.start();
		File out = new File(f.dir, "out.prn");
		f.data.currentPort.outputFile = out.getPath();
		// Answers the input dialog with option 0, OK, and the text Hi.
		f.answer = Fixture.option(0, "Hi");
		Fixture.edt(() -> {
			f.port.verifyDevice();
			f.port.verifyDevice();
			return null;
		});
		// Two calls, yet one dialog: the text from the first answer is sent twice, each time
		// followed by the line separator.
		assertEquals(1, f.dialogs.size());
		String sep = System.getProperty("line.separator");
		Fixture.waitFor("test text sent", () -> out.length() == 2 * (2 + sep.length()));
		assertEquals("Hi" + sep + "Hi" + sep, new String(Files.readAllBytes(out.toPath()), "UTF-8"));

		File marker = new File(f.dir, "ran");
		File program = new File(f.dir, "program.sh");
		// A shell script that creates the marker file, so that running it can be seen.
		Files.write(program.toPath(), ("#!/bin/sh\ntouch " + marker.getPath() + "\n").getBytes("UTF-8"));
		program.setExecutable(true);
		// none stored: the program is asked for, then run, and kept as WinZ1
		f.answer = Fixture.file(program);
		Fixture.edt(() -> {
			f.port.startFile();
			return null;
		});
		Fixture.waitFor("program ran", marker::exists);
		marker.delete();
		// end() stores the program chosen in the file dialog as WinZ1.
		f.port.end();
		assertEquals(program.getPath(), f.data.getEntry("PORT", "WinZ1"));
		Fixture.edt(() -> {
			f.port.startFile();
			return null;
		});
		Fixture.waitFor("stored program ran", marker::exists);
		// The stored program ran without a second file dialog, so the count stays at the input
		// dialog and the file dialog.
		assertEquals(2, f.dialogs.size());
	}
}
