/*
 * Owns the PortThread that drives a port and relays its results to the owning GEBE_Port. Before
 * opening or starting, the thread is recreated when missing or terminated, because a finished Java
 * thread cannot be started again. Received bytes go to the parent's display and, as an
 * ID_PORTRETURN message, to the current plugin when that plugin takes status messages.
 */
import gebe.AbstractToolboxPlugin;
import gebe.GebeData;
import gebe.GebeMessage;
import gebe.PortConfiguration;

public class SerialPortContainer {

	public GebeData data = null;
	public GEBE_Port parentClass = null;
	public PortThread portThread = null;

	/**
	 * Instantiate Thread if not present or terminated
	 */
	private void initThread() {
		if (portThread == null) {
			portThread = new PortThread(data, this); }
		if (portThread.getState() == Thread.State.TERMINATED) {
			portThread = new PortThread(data, this); }
	}

	public SerialPortContainer(GebeData d, GEBE_Port p) {
		data = d;
		parentClass = p;
		portThread = new PortThread(data, this); }

	public String[] getPortlist() {
		String[] list;

		if (portThread == null) {
			list = new String[1];
			list[0] = "File";
		}
		else {
			list = parentClass.getPortlist(); }

		return list;
	}

	public void cancel() {
		portThread.interrupt();
		portThread.closePort(portThread.port);
		data.bPortThreadRun = false;
	}

	public boolean isOpen() {
		return portThread.portOpen;
	}

	public boolean startTransfer() {
		initThread();
		// A thread that is already running is left alone, and the result reports whether its port
		// is open, not whether a start happened.
		if (portThread.getState() == Thread.State.NEW) {
			portThread.start(); }

		return isOpen();
	}

	public boolean openPort(PortConfiguration p) {
		initThread();
		return portThread.open(p);
	}

	public boolean closePort() {
		boolean closeSuccessful = false;

		if (portThread != null) {
			closeSuccessful = portThread.close();
		}
		// A failed close falls back to cancel, which interrupts the thread, closes its port and
		// clears the shared run flag.
		if (!closeSuccessful) {
			cancel();
		}
		return closeSuccessful;
	}

	public void incomingUSBStatusControlbytes(byte[] bytes) {
		parentClass.showUSBStatusControlLeitungen(bytes);
	}

	public void incomingData(byte[] bytes) {
		parentClass.showInput(bytes);

		// Daten an das aktive Plugin mit Statusmeldungen weiterreichen
		for (int j = 0; j < data.plugins.getNumberOfPlugins(); j++) {
			AbstractToolboxPlugin plugin = data.plugins.getPlugin(j);
			if(plugin.isStatusMessage()) {
				// Only the plugin whose id matches the current plugin receives the bytes, and the
				// return ends the scan after that delivery.
				if(plugin.getId().equals(data.currentPlugin)) {
					GebeMessage msg = new GebeMessage(GebeMessage.GebeMessageType.ID_PORTRETURN, "PORT", plugin.getId(), bytes);
					data.setMessageRx(msg);
					return;
				}
			}
		}
	}

	public void enableDialog(boolean b) {
		parentClass.enableDialog(b);
	}
}
