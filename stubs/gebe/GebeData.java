/*
 * Stand-in for the host toolbox's shared data (the host is not part of this project).
 * Holds what the port plugin reads and writes: the current port and plugin, the tool option,
 * the system, the plugins, the operators, the send FIFO, the saved entries and the log.
 */
package gebe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GebeData {

	public enum OperatingSystem {
		SYSTEM_WINDOWS, SYSTEM_LINUX
	}

	public static final Logger LOGGER = Logger.getLogger("gebe");

	public OperatingSystem system = OperatingSystem.SYSTEM_WINDOWS;
	public String appDirectory = System.getProperty("user.dir");
	public String appConfigDirectory = appDirectory + Utilities.fileSep + "config";
	public String tooloption = "8";
	public String currentPlugin = "";
	public PortConfiguration currentPort = new PortConfiguration("File");
	public Plugins plugins = new Plugins();
	public List<GeBEOperator> listGeBEOperator = new ArrayList<GeBEOperator>();
	// the plugin entries, as "section.key"; the host loads and saves them
	public Properties entries = new Properties();

	// port thread flags
	public boolean bUseSeparatedThreadRxTx = false;
	public boolean bPortThreadRun = false;
	public boolean bCheckConnectionForUSB = false;
	public boolean bFlashProgramingMode = false;
	public boolean bFlashProgramingModeNoReadState = false;
	public boolean bThreadGetUSBControlStatusAuto = true;
	public boolean bThreadGetUSBControlStatusTrigger = false;
	public int iThreadReadIdleTime = 10;

	// counters
	public int iRxCnt = 0;
	public int iRxSpeed = 0;
	public int iTxCnt = 0;
	public int iTxSpeed = 0;
	public int iTxTimeoutCnt = 0;

	// timeouts in ms and receive buffers
	public int dataRS232ReadTimeout = 10;
	public int dataRS232WriteTimeout = 1000;
	public int dataUSBReadTimeout = 10;
	public int dataUSBWriteTimeout = 1000;
	public byte[] dataRS232Rx = new byte[4096];
	public byte[] dataUSBRx = new byte[4096];
	public byte[] dataUSBStatusRx = new byte[1];

	private final LinkedList<ByteContainer> fifo = new LinkedList<ByteContainer>();

	public synchronized void push(ByteContainer b) {
		fifo.addLast(b);
	}

	/** The oldest container, or null when the FIFO is empty. */
	public synchronized ByteContainer pop() {
		return fifo.pollFirst();
	}

	public synchronized void clearAllDataInBuffer() {
		fifo.clear();
	}

	/** Hands the message to the registered plugin that is its receiver; otherwise it is dropped. */
	public void setMessage(GebeMessage m) {
		AbstractToolboxPlugin plugin = plugins.getPlugin(m.receiver);
		if (plugin != null) {
			plugin.setMessage(m);
		} else {
			logMessage(Level.FINE, "message " + m.getmType() + " to " + m.receiver + " dropped");
		}
	}

	public void setMessageRx(GebeMessage m) {
		setMessage(m);
	}

	public String getEntry(String section, String key) {
		return entries.getProperty(section + "." + key, "");
	}

	public void insertEntry(String section, String key, String value) {
		entries.setProperty(section + "." + key, value);
	}

	public void logMessage(Level level, String msg) {
		LOGGER.log(level, msg);
	}

	public void logThrowing(String sourceClass, String sourceMethod, Throwable t) {
		LOGGER.logp(Level.WARNING, sourceClass, sourceMethod, t.toString(), t);
	}
}
