/*
 * Checks how the plugin exchanges messages with other plugins registered on the same host data,
 * and the option of a separate transmit thread. OtherPlugin records every message it gets, and
 * send() posts one from OTHER to PORT on the event thread. The tests assert on those records, the
 * panel and the log.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gebe.AbstractToolboxPlugin;
import gebe.ByteContainer;
import gebe.GebeMessage;
import gebe.GebeMessage.GebeMessageType;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

import org.junit.After;
import org.junit.Test;

/** Messages from and to other plugins, and the separate Tx thread (jobs 13 and 14). */
public class MessagesTest {

	/** Another plugin of the host, keeping what it is sent. */
	static class OtherPlugin extends AbstractToolboxPlugin {
		final String id;
		final boolean statusMessages;
		final List<GebeMessage> received = Collections.synchronizedList(new ArrayList<GebeMessage>());

		OtherPlugin(String id, boolean statusMessages) {
			this.id = id;
			this.statusMessages = statusMessages;
		}

		public String getId() {
			return id;
		}

		public boolean isStatusMessage() {
			return statusMessages;
		}

		/**
		 * Records every message and reports it as accepted.
		 */
		public boolean setMessage(GebeMessage m) {
			received.add(m);
			return true;
		}

		public void start() {
		}

		public JComponent getGUI() {
			return null;
		}

		public void end() {
		}
	}

	Fixture f;

	@After
	public void tearDown() throws Exception {
		f.end();
	}

	OtherPlugin register(String id, boolean statusMessages) {
		OtherPlugin plugin = new OtherPlugin(id, statusMessages);
		// Shares the host data, so messages routed through it reach this plugin.
		plugin.data = f.data;
		f.data.plugins.add(plugin);
		return plugin;
	}

	void send(GebeMessageType type, String data) throws Exception {
		Fixture.edt(() -> {
			f.data.setMessage(new GebeMessage(type, "OTHER", "PORT", data));
			return null;
		});
	}

	@Test
	public void otherPluginsDriveThePortAndGetItsData() throws Exception {
		f = new Fixture("8").start();
		OtherPlugin id82 = register("ID_82", false);
		OtherPlugin id8382 = register("ID_8382", false);
		OtherPlugin status = register("STATUS", true);
		f.data.currentPort.outputFile = new File(f.dir, "out.prn").getPath();

		send(GebeMessageType.ID_OPENPORT, "");
		send(GebeMessageType.ID_CLOSEPORT, "");
		// Open and close are passed on to both ID_82 and ID_8382, in the order sent.
		assertEquals(2, id82.received.size());
		assertEquals(GebeMessageType.ID_OPENPORT, id8382.received.get(0).getmType());
		assertEquals(GebeMessageType.ID_CLOSEPORT, id8382.received.get(1).getmType());

		send(GebeMessageType.ID_USBSERIALNUMBER, "SN7");
		assertEquals("USB-SerNr: SN7", f.panel.jLabelUSBSerialNumber.getText());
		send(GebeMessageType.ID_USBSERIALNUMBER, "");
		// An empty serial number shows as ???.
		assertEquals("USB-SerNr: ???", f.panel.jLabelUSBSerialNumber.getText());

		// received data goes to the current plugin when it takes status messages
		f.data.currentPlugin = "STATUS";
		// The bytes are handed on as the port thread would, go to STATUS as ID_PORTRETURN and also
		// show in the receive window.
		f.receive('h', 'i');
		assertEquals(GebeMessageType.ID_PORTRETURN, status.received.get(0).getmType());
		assertArrayEquals(Fixture.bytes('h', 'i'), status.received.get(0).bytes);
		assertTrue(f.rx().startsWith("hi"));
		send(GebeMessageType.ID_PORTOPENCLEARRXWINDOW, "");
		assertEquals("", f.rx());
	}

	@Test
	public void aBlockForAClosedFilePortAnswersItsSenderWithAnError() throws Exception {
		f = new Fixture("8").start();
		OtherPlugin other = register("OTHER", false);
		f.data.currentPort.outputFile = new File(f.dir, "out.prn").getPath();
		f.connect();
		// Closes the underlying file port without the plugin, so the pushed block finds it closed,
		// and an ID_ERROR goes back to OTHER, the block's sender.
		f.port.sPort.portThread.closePort(f.port.sPort.portThread.port);
		f.data.push(new ByteContainer("OTHER", "block", Fixture.bytes(1)));
		Fixture.waitFor("error answered", () -> other.received.size() == 1);
		assertEquals(GebeMessageType.ID_ERROR, other.received.get(0).getmType());
	}

	@Test
	public void firmwareBootStartIsWrittenToTheUsbPrinter() throws Exception {
		f = new Fixture("8");
		File sn0001 = f.entry("usb/SN0001");
		f.start().connect();
		f.data.setMessage(new GebeMessage(GebeMessageType.ID_FIRMWAREUPDATEA8BOOTSTART, "FIRMWARE", "PORT", Fixture.bytes(0x1e, 0x10, 0)));
		// Checked without waiting, so the three bytes are in the USB file once setMessage returns.
		assertArrayEquals(Fixture.bytes(0x1e, 0x10, 0), Files.readAllBytes(sn0001.toPath()));
	}

	@Test
	public void theSeparateTxThreadWritesWhileThePortThreadReads() throws Exception {
		f = new Fixture("8");
		// Turns on the separate transmit thread in the copied properties before start.
		f.config("separatedthreadrxtx=0", "separatedthreadrxtx=1");
		File com3 = f.entry("rs232/COM3");
		f.start();
		f.selectPort("COM3");
		f.connect();
		f.click("buttonMakro1");
		// The macro's three bytes land in the COM3 file, and bytes appended to that file are read
		// back.
		Fixture.waitFor("sent", () -> com3.length() == 3);
		Fixture.append(com3, "OK".getBytes("UTF-8"));
		Fixture.waitFor("received", () -> f.panel.inputArea.getText().contains("OK"));
		// The log shows the transmit thread started and, after Disconnect, that it exited.
		assertTrue(Fixture.LOG.contains("ThreadTx: started"));
		f.connect();
		Fixture.waitFor("tx thread ended", () -> Fixture.LOG.contains("ThreadTx: exited"));
	}
}
