import gebe.AbstractToolboxPlugin;
import gebe.ByteContainer;
import gebe.Converter;
import gebe.GebeData;
import gebe.GebeMessage;
import gebe.PortConfiguration;
import gebe.Utilities;
import gebe.port.RS232.JRS232;
import gebe.port.usb.JUsb;

import static gebe.GebeMessage.GebeMessageType.ID_CLOSEPORT;
import static gebe.GebeMessage.GebeMessageType.ID_FIRMWAREUPDATEA8BOOTSTART;
import static gebe.GebeMessage.GebeMessageType.ID_FIRMWAREUPDATEA8FINISHED;
import static gebe.GebeMessage.GebeMessageType.ID_OPENPORT;
import static gebe.GebeMessage.GebeMessageType.ID_PORTOPENCLEARRXWINDOW;
import static gebe.GebeMessage.GebeMessageType.ID_SEND;
import static gebe.GebeMessage.GebeMessageType.ID_USBSERIALNUMBER;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.Timer;

public class GEBE_Port extends AbstractToolboxPlugin {

	// this is used to get all possible ports which should be displayed
	// in the select box set by readPorts.
	private final List<PortConfiguration> portList = new ArrayList<PortConfiguration>();

	private static final String PARALLEL_RXTX_DLL_X86 = "rxtxParallel.dll";
	private static final String SERIAL_RXTX_DLL_X86 = "rxtxSerial.dll";

	SerialPortContainer sPort = null;

	OpenPortPanel dialog = null;
	String progFile = "";

	public boolean bRxForSearchBaudRate = false;
	public byte byteRxForSearchBaudRate[] = new byte[1024];
	public int iRxForSearchBaudRate = 0;
	public boolean bLogWindowTimeStamp = false;
	public boolean bLogWindowOnlyHex = false;
	boolean firstTime = true;
	GEBE_ShowDecryptedCortexMessages showDecryptedCortexMessages = null;

	public GEBE_Port() {
	}

	public String getDescription() {
		return "port settings to interface with/connect to the printer";
	}

	@Override
	public String getId() {
		return "PORT";
	}

	/**
	 * This is the text that shows up for the main menu for this class.
	 */
	public String getMenuEntry(int level) {
		return "Port";
	}

	public int getMenuLevel() {
		return 1;
	}

	public String getName() {
		return "OpenPort";
	}

	public String getType() {
		return "Port";
	}

	public String getVersion() {
		return "1.1.2";
	}

	public void start() {
		// sPort must exist before readPorts, which reads sPort.portThread.
		showDecryptedCortexMessages = new GEBE_ShowDecryptedCortexMessages(data);
		sPort = new SerialPortContainer(data, this);

		progFile = read("WinZ1");
		readPorts();

	}

	public boolean run() {
		return false;
	}

	boolean bPortOpenRunning = false;
	boolean bPortCloseRunning = false;

	/**
	 * Handles the port messages: send, open, close, USB serial number and
	 * firmware update.
	 */
	public boolean setMessage(GebeMessage m) {
		boolean bPortOpenBeforeSend = false;

		// in case the user hit the send Button and the port is closed, the
		// port gets opened first
		if (m.getmType() == ID_SEND) {
			// A send on a closed port is deferred. The open branch below runs first and starts the
			// transfer only if the open succeeds, so nothing is sent when the open fails.
			if (sPort.portThread.portOpen) {
				sPort.startTransfer();
			} else {
				// in case the user hit the send button, we open the port
				bPortOpenBeforeSend = true;
			}
		}

		if (m.getmType() == ID_PORTOPENCLEARRXWINDOW) {
			dialog.inputArea.setText("");
		}

		if (m.getmType() == ID_OPENPORT || bPortOpenBeforeSend) {
			// open the port unless an open is already running
			dialog.jLabelUSBSerialNumber.setText("USB-SerNr:");

			// An open request that arrives while an open is still running is only logged. The flag
			// is cleared whether or not openPort succeeded.
			if (bPortOpenRunning == false) {
				bPortOpenRunning = true;

				if (sPort.openPort(data.currentPort) == true) { // true, wenn
																// Port offen
					data.setMessage(new GebeMessage(ID_OPENPORT, this.getId(), "ID_82"));
					data.setMessage(new GebeMessage(ID_OPENPORT, this.getId(), "ID_8382"));
					dialog.connectButton.setBackground(Color.green);
					// Type 1 is the port written through rs232 and type 2 the one written through
					// usb (see the firmware branch below). The baud search is only offered for
					// type 1.
					if (data.currentPort.type == 1)
						dialog.jButtonSuchBaudRate.setEnabled(true);
					else
						dialog.jButtonSuchBaudRate.setEnabled(false);
					if (bPortOpenBeforeSend)
						sPort.startTransfer();

				}
				bPortOpenRunning = false;
			} else {
				debug("Port: Open: Runing");
			}

		} else if (m.getmType() == ID_CLOSEPORT) {

			// close the connection and reset the GUI
			dialog.jButtonSuchBaudRate.setEnabled(false);
			dialog.jLabelUSBSerialNumber.setText("USB-SerNr:");
			if (bPortCloseRunning == false) {
				bPortCloseRunning = true;
				sPort.closePort();

				data.setMessage(new GebeMessage(ID_CLOSEPORT, this.getId(), "ID_82"));
				data.setMessage(new GebeMessage(ID_CLOSEPORT, this.getId(), "ID_8382"));
				dialog.connectButton.setBackground(Color.LIGHT_GRAY);
				bPortCloseRunning = false;
			} else {
				debug("Port: Close: Runing");
			}

		} else if (m.getmType() == ID_USBSERIALNUMBER) {
			if (m.data.isEmpty() == false)
				dialog.jLabelUSBSerialNumber.setText("USB-SerNr: " + m.data);
			else
				dialog.jLabelUSBSerialNumber.setText("USB-SerNr: ???");
		} else if (m.getmType() == ID_FIRMWAREUPDATEA8BOOTSTART) {
			// Port types other than 1 and 2 ignore firmware bytes, and a null payload writes
			// nothing.
			if (sPort.data.currentPort.type == 1) {
				if (m.bytes != null) {
					sPort.portThread.rs232.write(m.bytes, m.bytes.length, 2000);
					// the bootloader runs at 115200 baud: reopen the port at that rate
					timerSetBootloaderBaudRateUndRestart.start();
				}
			} else if (sPort.data.currentPort.type == 2) {
				if (m.bytes != null) {
					// check that usb handle is open
					if (sPort.portThread.usb == null)
						sPort.portThread.openPort(sPort.data.currentPort);

					sPort.portThread.usb.write(m.bytes, m.bytes.length, 2000);
				}
			}
		} else if (m.getmType() == ID_FIRMWAREUPDATEA8FINISHED) {
		}
		return true;
	}

	/**
	 * Creates the port panel.
	 */
	public JComponent getGUI() {
		dialog = new OpenPortPanel(this, data);
		return dialog;
	}

	/**
	 * Enables or disables the controls of the port panel.
	 */
	public void enableDialog(boolean b) {
		dialog.enableDialog(b);
	}

	// passes each USB control status byte to the panel's status display
	public void showUSBStatusControlLeitungen(byte b[]) {
		for (int i = 0; i < b.length; i++) {
			dialog.updateStatusControlLeitungen(b[i]);
		}
	}

	public void showInput(byte[] b) {
		if (bRxForSearchBaudRate == true) {
			// Bytes for the baud-rate search are collected before the log-enable check, so they
			// are gathered even while the log is switched off. The buffer grows when a window
			// brings more bytes than it holds.
			if (iRxForSearchBaudRate + b.length > byteRxForSearchBaudRate.length)
				byteRxForSearchBaudRate = Arrays.copyOf(byteRxForSearchBaudRate, iRxForSearchBaudRate + b.length);
			System.arraycopy(b, 0, byteRxForSearchBaudRate, iRxForSearchBaudRate, b.length);
			iRxForSearchBaudRate += b.length;
		}
		if (dialog.chckbxRxLogEnable.isSelected() == false)
			return;
		if (b.length == 0) {
			return;
		}

		if (dialog.iRxLogMaxChar > 0) {
			int iCurLength = dialog.inputArea.getText().length();
			if (iCurLength > dialog.iRxLogMaxChar) {
				// Keeps only the last iRxLogMaxChar characters. For example, with a limit of 1000
				// and 1200 characters, characters 200 to 1199 remain. The trim runs before
				// appending, so the area can exceed the limit by one batch.
				dialog.inputArea.setText(dialog.inputArea.getText().substring(iCurLength - dialog.iRxLogMaxChar));
			}
		}
		// Show decrypted Cortex Messages
		if (showDecryptedCortexMessages.getGUI().isVisible() == true) {
			showDecryptedCortexMessages.appendBuffer(b);
		}

		if (bLogWindowTimeStamp == true) {
			int numChars = b.length;
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss:SSS:");
			String now = dateFormat.format(new Date());
			dialog.inputArea.append(now + Integer.toString(numChars) + ":");
		}

		if (bLogWindowOnlyHex == true) {
			int iByteCnt = 0;
			for (int i = 0; i < b.length; i++) {
				iByteCnt++;
				if ((b[i] & 0xff) < 0x10)
					dialog.inputArea.append(Converter.byte2hex(b[i]));
				else
					dialog.inputArea.append(Converter.byte2hex(b[i]));
				dialog.updateStatusLeitungen(b[i]);
				if (bLogWindowTimeStamp == true) {
					// when Timestamp, break line after 6 Byte, then after every 11 Byte
					if (iByteCnt == 6) {
						dialog.inputArea.append(System.getProperty("line.separator"));
					} else if (iByteCnt == 17) {
						// With timestamps the first line holds 6 bytes, because the timestamp
						// prefix takes up room, and each later line holds 11. Resetting the count
						// to 6 makes the next break come at 17 again. For 20 bytes, breaks follow
						// bytes 6 and 17, and the last 3 bytes get the closing break.
						iByteCnt = 6;
						dialog.inputArea.append(System.getProperty("line.separator"));
					}
				} else {
					// without Timestamp, break line after 11 Byte
					if (iByteCnt >= 11) {
						iByteCnt = 0;
						dialog.inputArea.append(System.getProperty("line.separator"));
					}
				}
			}
			// break line, unless the last byte has just ended one: without timestamps a full
			// 11-byte line resets the count to 0, and with timestamps a break leaves it at 6.
			if (iByteCnt != (bLogWindowTimeStamp ? 6 : 0)) {
				dialog.inputArea.append(System.getProperty("line.separator"));
			}
		} else {
			for (int i = 0; i < b.length; i++) {
				// Only printable ASCII from 0x20 to 0x7e is shown as text. Bytes of 0x80 and above
				// are negative as Java bytes, so they are shown as " 0x" hex like control
				// characters.
				if ((b[i] >= 0x20) && (b[i] <= 0x7e))
					dialog.inputArea.append(Converter.byte2String(b[i]));
				else
					dialog.inputArea.append(" 0x" + Converter.byte2hex(b[i]));
				dialog.updateStatusLeitungen(b[i]);
			}
			dialog.inputArea.append(System.getProperty("line.separator"));
		}

		// The text area auto-scrolls down as text is added
		dialog.inputArea.setCaretPosition(dialog.inputArea.getText().length());
	}

	public void end() {
		write("port", data.currentPort.name);
		write("baud", data.currentPort.baud);
		write("handshake", data.currentPort.flowcontrol);
		// Data bits and stop bits are stored as offsets, so 8 data bits are saved as 3 and 1 stop
		// bit as 0.
		write("databits", data.currentPort.databits - 5);
		write("stopbits", data.currentPort.stopbits - 1);
		write("parity", data.currentPort.parity);
		write("file", data.currentPort.outputFile);
		write("WinZ1", progFile);
	}

	public void switchPort() {
		// Non-numeric text in the timer field throws NumberFormatException before any open or
		// close message is sent.
		sPort.data.iThreadReadIdleTime = Integer.parseInt(dialog.jTextFieldGetUSBControlStatusTimer.getText());
		sPort.data.bThreadGetUSBControlStatusAuto = dialog.jCheckBoxGetUSBControlStatusAuto.isSelected();
		if (sPort.isOpen()) {
			data.setMessage(new GebeMessage(ID_CLOSEPORT, getId(), "PORT"));
		} else {
			data.setMessage(new GebeMessage(ID_OPENPORT, getId(), "PORT"));
		}
	} // end of switchPort function

	/**
	 * A verification to send standard text to the GEBE printers or similar
	 * peripherals
	 */
	public void verifyDevice() {
		String testString = read("testtext");
		if (testString.isEmpty()) {
			testString = "GeBE Printer, Hello.";
		}
		// ask the user for the text only the first time
		if (firstTime) {
			firstTime = false;
			String msg = "Enter some text to be sent to the printer.";
			String userString = JOptionPane.showInputDialog(null, msg, testString);
			if (userString == null) {
				return; // user hit 'cancel': nothing is sent or stored
			} else {
				testString = userString;
			}
		}

		sendTest(testString + System.getProperty("line.separator"));
		write("testtext", testString);
	}

	public void sendTest(String s) {
		byte b[];
		try {
			b = Utilities.toBinaerString(s);
			if (null != b) {
				ByteContainer byco = new ByteContainer("Test", b);
				data.push(byco); // push text on the stack
				data.setMessage(new GebeMessage(ID_SEND, getId(), "PORT"));
			}
		} catch (IOException e) {
			data.logThrowing(getName(), "sendTest", e);
		}
	}

	/**
	 * Sends a byte[] using ByteContainer.
	 */
	public void sendTest(byte[] b) {
		ByteContainer byco = new ByteContainer("Test", b);
		data.push(byco); // push text on the stack
		data.setMessage(new GebeMessage(ID_SEND, getId(), "PORT"));
	}

	public void findBaudrate() {
	}

	public void startFile() {
		// The program comes from the "WinZ1" entry read in start(), and the user is asked only
		// when none is stored.
		if (progFile.isEmpty() == true) {
			// ask the user for the program
			progFile = Utilities.searchFile();
			data.currentPort.progFile = progFile;
		}
		execute(progFile);
	}

	public void execute(String file) {
		try {
			Runtime.getRuntime().exec(file);
		} catch (IOException e) {
			data.logThrowing(getName(), "execute", e);
			// on failure, let the user pick another program
			progFile = Utilities.searchFile();
			data.currentPort.progFile = progFile;
		}
	}

	public String[] getPortlist() {
		String list[] = new String[portList.size()];
		for (int i = 0; i < portList.size(); i++) {
			list[i] = portList.get(i).name;
		}
		return list;
	}

	/**
	 * Dialog shown while looking for ports
	 * 
	 */
	protected PortRefreshDialog portRefreshDialog = null;
	protected boolean bReadPorts = false;

	class ThreadPortRefreshStatus extends Thread {
		GEBE_Port pGEBE_Port;
		protected boolean bReadPorts = false;
		protected int iReadPortsStartDialogCnt = 0;
		protected String strPortRefreshStatus = "";

		public ThreadPortRefreshStatus(GEBE_Port pGEBE_Port) {
			this.pGEBE_Port = pGEBE_Port;
			data.logMessage(Level.INFO, "ThreadPortRefreshStatus");
		}

		public synchronized void requestStop() {

		}

		@Override
		public void run() {
			while (true) {
				data.logMessage(Level.INFO, "thread:run");
				// Wait 1 second for refresh dialog
				if (iReadPortsStartDialogCnt < 10) {
					iReadPortsStartDialogCnt++;
				} else if (iReadPortsStartDialogCnt == 10) {
					data.logMessage(Level.INFO, "timerPortRefreshTask: Dialog");
					iReadPortsStartDialogCnt++;
					if (pGEBE_Port.portRefreshDialog == null)
						pGEBE_Port.portRefreshDialog = new PortRefreshDialog();
					pGEBE_Port.portRefreshDialog.initialize();
					pGEBE_Port.portRefreshDialog.setVisible(true);
				} else { // Dialog aktiv
					// Update Dialog
					data.logMessage(Level.INFO, "timerPortRefreshTask: Update");
					strPortRefreshStatus += ".";
					// The dot animation restarts after 50 dots.
					if (strPortRefreshStatus.length() > 50)
						strPortRefreshStatus = "";
					pGEBE_Port.portRefreshDialog.setPortRefreshStatus(strPortRefreshStatus);
					// stop condition
					if (pGEBE_Port.bReadPorts == false) {
						data.logMessage(Level.INFO, "timerPortRefreshTask:ende");
						break;
					}
				}
				try {
					sleep(100);
				} catch (InterruptedException e) {
					// An interrupt is only logged, and the loop keeps running.
					data.logThrowing("GeBE_Port", "run", e);
				}
			} // end for while(forever)
			pGEBE_Port.portRefreshDialog.setVisible(false);
			data.logMessage(Level.INFO, "thread:stop");
		}
	}

	// Read available Ports
	public void readPorts() {
		// No rescan happens while a port is open, and the current list stays unchanged.
		if (sPort.portThread.portOpen)
			return;
		bReadPorts = true;
		new ThreadPortRefreshStatus(this).start();
		portList.clear();

		// read USB
		try {
			if (data.system.equals(GebeData.OperatingSystem.SYSTEM_WINDOWS)) {

				//test if usb library exists and adjust file name
				File f1 = new File(data.appDirectory + Utilities.fileSep + JUsb.LIBRARYTESTFILENAME);
				debug("looking for " + f1.getAbsoluteFile());
				if (!f1.exists()){
					f1 = new File(data.appDirectory + Utilities.fileSep + JUsb.LIBRARYFILENAME);
					debug("looking for " + f1.getAbsoluteFile());
				}
				
				
				if (f1.exists()) {
					if (sPort.portThread.usb == null)
						sPort.portThread.usb = new JUsb(data);
					// returns number of printers connected
					int iPrintersCnt = sPort.portThread.usb.getAllPrinters();

					// -1 from getAllPrinters means no USB entries are added. Otherwise the
					// printers are listed as USB0, USB1 and so on.
					if (iPrintersCnt != -1) {
						for (int i = 0; i < iPrintersCnt; i++) {
							portList.add(new PortConfiguration("USB" + Integer.toString(i)));
						}
					}
				} else {
					StringBuffer msg = new StringBuffer("Cannot find: " + JUsb.LIBRARYFILENAME);
					debug(msg.toString());
					msg.append("\nCommunication over USB will not be available.");
					JOptionPane.showMessageDialog(null, msg.toString(), "Printer Concept Family", JOptionPane.ERROR_MESSAGE);
				}
			}
		} catch (UnsatisfiedLinkError ule) {
			unSupportedJvmArch();
			data.logThrowing("GEBE_Port", "readPorts (USB)", ule);
		} catch (NoClassDefFoundError ncdfe) {
			unSupportedJvmArch();
			data.logThrowing("GEBE_Port", "readPorts (USB)", ncdfe);
		}
		try {
			if (data.system.equals(GebeData.OperatingSystem.SYSTEM_WINDOWS)) {
				// only for windows
				File f1 = new File(data.appDirectory + Utilities.fileSep + JRS232.LIBRARYFILENAME);
				debug("looking for " + f1.getAbsoluteFile());

				if (f1.exists()) {

					if (sPort.portThread.rs232 == null)
						sPort.portThread.rs232 = new JRS232(data);

					int iRS232BaudRate = 115200;
					int iRS232ByteSize = 8;
					int iRS232StopBits = 1;
					int iRS232Parity = 0;
					// no flow control
					int iRS232HandShake = 0;
					int iRTS = 1;
					int iDTR = 1;
					// COM0 to COM29 are probed by opening each at 115200 baud, 8 data bits, 1 stop
					// bit, no parity and no flow control. Only ports that open are listed, and
					// each is closed right away.
					for (int iDevice = 0; iDevice < 30; iDevice++) {
						if (sPort.portThread.rs232.open(iDevice, iRS232BaudRate, iRS232ByteSize, iRS232StopBits, iRS232Parity, iRS232HandShake, iRTS,
								iDTR) == true) {
							// add comport to list
							portList.add(new PortConfiguration("COM" + Integer.toString(iDevice)));
							sPort.portThread.rs232.close();
						}
					}
				} else {
					StringBuffer msg = new StringBuffer("Cannot find: " + JRS232.LIBRARYFILENAME);
					debug(msg.toString());
					msg.append("\nCommunication over RS232 will not be available.");
					JOptionPane.showMessageDialog(null, msg.toString(), "Printer Concept Family", JOptionPane.ERROR_MESSAGE);
				}
			}
		} catch (UnsatisfiedLinkError ule) {
			unSupportedJvmArch();
			data.logThrowing("GEBE_Port", "readPorts (RS232-Dll)", ule);
		} catch (NoClassDefFoundError ncdfe) {
			unSupportedJvmArch();
			data.logThrowing("GEBE_Port", "readPorts (RS232-Dll)", ncdfe);
		}

		// file output is always available
		portList.add(new PortConfiguration("File"));
		bReadPorts = false;

		// Update the port selection of the panel
		String[] listPort = sPort.getPortlist();
		// The panel exists only after getGUI, so when readPorts runs from start() before that, the
		// combo box update is skipped.
		if (null!=dialog)
			if (null!=dialog.portName){
				dialog.portName.removeAllItems();
				for (int i = 0; i < listPort.length; i++) {
					dialog.portName.addItem(listPort[i]);
				}
				dialog.portName.setSelectedIndex(0);
			}
	}

	public String getSecurityEntry() {
		return "";
	}

	@Override
	public boolean isStatusMessage() {
		return false;
	}

	/*
	 * Use this method when the native port libraries fail to load.
	 */
	private void unSupportedJvmArch() {
		StringBuffer msg = new StringBuffer("This build of the Toolbox does not include the platform-dependent binaries required for this system.");
		data.logMessage(Level.CONFIG, msg.toString());
	}

	int iBootloaderBaudrateState = 0;
	ActionListener timerSetBootloaderBaudRateUndRestartTask = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// The Swing timer fires every 10 ms on the event thread. The first tick only waits,
			// the second reopens the port at 115200 baud, and the third resets the state and stops
			// the timer.
			if (iBootloaderBaudrateState == 0) {
				iBootloaderBaudrateState = 1;
			} else if (iBootloaderBaudrateState == 1) {
				// reopen port with default baudrate
				sPort.portThread.closePort(sPort.data.currentPort);
				sPort.data.currentPort.baud = 115200;
				sPort.portThread.openPort(sPort.data.currentPort);
				iBootloaderBaudrateState = 2;
			} else if (iBootloaderBaudrateState == 2) {
				iBootloaderBaudrateState = 0;
				timerSetBootloaderBaudRateUndRestart.stop();
			}
		}
	};

	Timer timerSetBootloaderBaudRateUndRestart = new javax.swing.Timer(10, timerSetBootloaderBaudRateUndRestartTask);

	/** Send Status request */
	public void sendStatusRequest() {
		// Only tool options "8" and "3" send anything. For "8" the bytes are also attached to the
		// send message, while for "3" only the pushed container carries them.
		if (data.tooloption.equalsIgnoreCase("8")) {
			byte[] by = new byte[] { 0x1B, 0x6B };
			ByteContainer b = new ByteContainer(this.getId(), "Status: A8", by);
			b.setPort(new PortConfiguration(data.currentPort));
			data.push(b);
			data.setMessage(new GebeMessage(ID_SEND, this.getId(), "PORT", by));
		}
		if (data.tooloption.equalsIgnoreCase("3")) {
			byte[] by = new byte[] { 0x1E, 0x6B, (byte) 0xff };
			ByteContainer b = new ByteContainer(this.getId(), "Status: C32", by);
			b.setPort(new PortConfiguration(data.currentPort));
			data.push(b);
			data.setMessage(new GebeMessage(ID_SEND, this.getId(), "PORT"));
		}
	}

	public void sendResetCommand() {
		if (data.tooloption.equalsIgnoreCase("8")) {
			byte[] by = new byte[] { 0x1B, 0x40 };
			ByteContainer b = new ByteContainer(this.getId(), "Restart: A8", by);
			b.setPort(new PortConfiguration(data.currentPort));
			data.push(b);
			data.setMessage(new GebeMessage(ID_SEND, this.getId(), "PORT", by));
		}
		if (data.tooloption.equalsIgnoreCase("3")) {
			byte[] by = new byte[] { 0x1E, 0x10, (byte) 0xff };
			ByteContainer b = new ByteContainer(this.getId(), "Restart: C32", by);
			b.setPort(new PortConfiguration(data.currentPort));
			data.push(b);
			data.setMessage(new GebeMessage(ID_SEND, this.getId(), "PORT"));
		}
	}

	public void sendEoTCommand() {
		if (data.tooloption.equalsIgnoreCase("8")) {
			byte[] by = new byte[] { 0x1B, 0x65, 0, 0 };
			ByteContainer b = new ByteContainer(this.getId(), "EoT: A8", by);
			b.setPort(new PortConfiguration(data.currentPort));
			data.push(b);
			data.setMessage(new GebeMessage(ID_SEND, this.getId(), "PORT", by));
		}
		// Tool option "3" sends no end-of-transmission command.
		if (data.tooloption.equalsIgnoreCase("3")) {
		}
	}

	public void saveRxWindowToFile() {
		String filename = "";
		FileOutputStream out = null; // declare a file output object
		OutputStreamWriter p = null; // declare a writer object
		// get save path
		filename = Utilities.saveFileAs(dialog.strSaveRxWindowPfad, "");
		// delete file name
		if (filename.isEmpty() == false) {
			// Only the directory part up to the last separator is kept and stored under
			// PORT/saverxwindowpath for the next save dialog; a cancelled dialog keeps it.
			dialog.strSaveRxWindowPfad = filename.substring(0, filename.lastIndexOf(File.separatorChar));
			getData().insertEntry("PORT", "saverxwindowpath", dialog.strSaveRxWindowPfad);
			try {
				// Create a new file output stream
				out = new FileOutputStream(new File(filename));
				// Connect the writer to the output stream
				p = new OutputStreamWriter(out, "UTF8");
				p.write(dialog.inputArea.getText());
				p.close();
				out.close();
			} catch (IOException e) {
				debug(e);
				JOptionPane.showMessageDialog(null, "Cannot save " + filename + ": " + e.getMessage(), "Save Rx window", JOptionPane.ERROR_MESSAGE);
			} finally {
				if (null != p) {
					try {
						p.close();
					} catch (IOException e) {
						data.logThrowing(getName(), "saveRxWindowToFile", e);
					}
				}
			}
		}
	}

	public void showDecryptedCortexMessages() {
		showDecryptedCortexMessages.getGUI().setVisible(true);
	}

} // end of GEBE_Port
