/*
 * Sends queued outgoing data on a background thread until requestStop clears its flag. Each pass
 * pops a ByteContainer from the shared data object, sleeping for the read idle time when nothing
 * is queued, adds its length to the transmit and speed counters, then writes it by port type: 2
 * through the USB handle, 8 to the file output stream, 1 through the RS232 handle. Short USB or
 * RS232 writes are logged and counted in iTxTimeoutCnt.
 */
import gebe.ByteContainer;
import gebe.GebeMessage;

import java.io.IOException;
import java.util.logging.Level;

class ThreadTx extends Thread
{
	PortThread pPortThread;

	/**
	 * Volatile so the loop sees a stop requested from another thread; it is tested once per pass,
	 * so a write already under way finishes first.
	 */
	volatile boolean bThreadTxRun = true; /* Instance Variable */
	ByteContainer bytes = null;


	/* Konstruktor */
	public ThreadTx(PortThread pPortThread)
	{
		this.pPortThread = pPortThread;
	}
	public synchronized void requestStop() {
		this.bThreadTxRun = false;
	}
	public void run() {
		pPortThread.data.logMessage(Level.INFO, "ThreadTx: started");

		while ( bThreadTxRun ) {
			bytes = pPortThread.data.pop();
			if (bytes == null) {
				try {
					// An interrupt only prints a stack trace; the loop ends solely through the run
					// flag.
					Thread.sleep(pPortThread.data.iThreadReadIdleTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}

			// Länge des zu übertragenen Puffers
			pPortThread.data.iTxCnt += bytes.getData().length;

			// Speedmessung
			pPortThread.data.iTxSpeed += bytes.getData().length;


			// USB vorhanden?
			if (pPortThread.port.type == 2) {
				// With a closed USB port or no USB handle the data is dropped without an error
				// reply, though it has already been counted.
				if (pPortThread.portOpen) {
					int iUSBWritten = -1;

					if (pPortThread.usb != null) {
						iUSBWritten = pPortThread.usb.write(bytes.getData(), bytes.getData().length, pPortThread.data.dataUSBWriteTimeout);

						if (iUSBWritten != bytes.getData().length) {
							pPortThread.data.logMessage(Level.INFO, "PortThread: USB-Write: " + Integer.toString(bytes.getData().length) + " != " + Integer.toString(iUSBWritten));
							pPortThread.data.iTxTimeoutCnt++;
						}
					}
				}
			} else if (pPortThread.port.type == 8) {  // Datei
				if (pPortThread.portOpen) {
					try {
						pPortThread.port.outStream.write(bytes.getData());
						pPortThread.data.logMessage(Level.INFO, "Thread: SEND \"" + bytes.getName() + "\" to " + pPortThread.port.name );
					} catch (IOException e) {
						e.printStackTrace();
						// Antwort an Sender für Callback
						if (!bytes.getSender().isEmpty()) {
							// The error reply goes out only when the container names a sender, and
							// the same rule applies when the file port is closed.
							pPortThread.data.setMessage(new GebeMessage(GebeMessage.GebeMessageType.ID_ERROR, "PORT", bytes.getSender())); }
					}
				}
				else {
					// Antwort an Sender für Callback
					if (!bytes.getSender().isEmpty()) {
						pPortThread.data.setMessage(new GebeMessage(GebeMessage.GebeMessageType.ID_ERROR, "PORT", bytes.getSender())); }
				} }
			else if (pPortThread.port.type == 1) {  // RS232
				int iRS232Written = pPortThread.rs232.write(bytes.getData(), bytes.getData().length, pPortThread.data.dataRS232WriteTimeout);
				if (iRS232Written != bytes.getData().length) {
					pPortThread.data.logMessage(Level.INFO, "PortThread: RS232-Write: " + Integer.toString(bytes.getData().length) + " != " + Integer.toString(iRS232Written));
					pPortThread.data.iTxTimeoutCnt++;
				} }
			else {
				pPortThread.data.logMessage(Level.INFO, "GebePort: No Port "); }
		}
		pPortThread.data.logMessage(Level.INFO, "ThreadTx: exited");
	}
}
