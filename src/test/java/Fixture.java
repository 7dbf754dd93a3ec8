/*
 * Builds a temporary application directory with usb/, rs232/ and config/ folders and starts the
 * host's data, the plugin and its panel there. It gives tests helpers that run code on the Swing
 * event thread, reach private fields by reflection, poll conditions and feed bytes. A daemon
 * thread answers each modal dialog that appears with the current answer and records its text, so
 * code that opens dialogs does not block a test. Log messages are collected in LOG, which start()
 * clears. A test creates the fixture, may change config or entries, calls start(), and calls end()
 * at the close.
 */
import static org.junit.Assert.assertTrue;

import gebe.GebeData;
import gebe.Toolbox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The plugin as the stand-in host joins it, in an application directory of its own with the
 * folders usb/ and rs232/, and an answerer for every modal dialog that shows meanwhile.
 */
class Fixture {

	static final List<String> LOG = Collections.synchronizedList(new ArrayList<String>());

	static {
		// Keeps log output off the console and captures INFO and above, so tests can assert on log
		// text.
		GebeData.LOGGER.setUseParentHandlers(false);
		GebeData.LOGGER.setLevel(Level.INFO);
		GebeData.LOGGER.addHandler(new Handler() {
			public void publish(LogRecord r) {
				LOG.add(r.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	final File dir;
	GebeData data;
	GEBE_Port port;
	OpenPortPanel panel;
	/** The texts of the dialogs answered. */
	final List<String> dialogs = Collections.synchronizedList(new ArrayList<String>());
	/** How the next dialogs are answered; by default each is cancelled. */
	volatile Consumer<Dialog> answer = d -> {
		if (d instanceof FileDialog)
			((FileDialog) d).setFile(null);
		d.dispose();
	};
	/**
	 * An identity map, so each dialog window is answered only once even while it stays showing;
	 * only the answerer thread touches it.
	 */
	private final Map<Window, Boolean> answered = new IdentityHashMap<Window, Boolean>();
	private final Thread answerer;
	private volatile boolean bRun = true;

	Fixture(String tooloption) throws Exception {
		dir = Files.createTempDirectory("port").toFile();
		new File(dir, "usb").mkdir();
		new File(dir, "rs232").mkdir();
		new File(dir, "config").mkdir();
		Files.copy(new File("config/toolbox.properties").toPath(), new File(dir, "config/toolbox.properties").toPath());
		// The copied properties must contain tooloption=8 for this replace to set the tool option;
		// otherwise the text is left unchanged.
		config("tooloption=8", "tooloption=" + tooloption);
		Files.copy(new File("config/baseDecodingProtokoll.xml").toPath(), new File(dir, "config/baseDecodingProtokoll.xml").toPath());
		answerer = new Thread(this::answerDialogs);
		answerer.setDaemon(true);
		answerer.start();
	}

	/** Starts the host's part: data, plugin, panel. */
	Fixture start() throws Exception {
		LOG.clear();
		data = Toolbox.loadData(dir);
		port = (GEBE_Port) Toolbox.startPlugin(data, "GEBE_Port");
		// The panel is built on the event thread, where Swing components are meant to be created.
		panel = edt(() -> (OpenPortPanel) port.getGUI());
		return this;
	}

	/** Changes the host's config/toolbox.properties before the start. */
	void config(String from, String to) throws Exception {
		File config = new File(dir, "config/toolbox.properties");
		String text = new String(Files.readAllBytes(config.toPath()), "UTF-8");
		Files.write(config.toPath(), text.replace(from, to).getBytes("UTF-8"));
	}

	/** Bytes arriving from the port, as the port thread hands them on. */
	void receive(int... values) throws Exception {
		edt(() -> {
			port.sPort.incomingData(bytes(values));
			return null;
		});
	}

	File entry(String name) throws Exception {
		File f = new File(dir, name);
		f.createNewFile();
		return f;
	}

	void selectPort(String name) throws Exception {
		edt(() -> {
			panel.portName.setSelectedItem(name);
			return null;
		});
	}

	/** Connect or Disconnect, as the button does. */
	void connect() throws Exception {
		click(panel.connectButton);
	}

	void click(AbstractButton button) throws Exception {
		edt(() -> {
			button.doClick();
			return null;
		});
	}

	void click(String field) throws Exception {
		Object button = get(panel, field);
		edt(() -> {
			// AWT buttons have no doClick, so each of their listeners gets an action event
			// directly.
			if (button instanceof AbstractButton)
				((AbstractButton) button).doClick();
			else
				for (java.awt.event.ActionListener l : ((java.awt.Button) button).getActionListeners())
					l.actionPerformed(new java.awt.event.ActionEvent(button, 0, ""));
			return null;
		});
	}

	String rx() throws Exception {
		return edt(() -> panel.inputArea.getText());
	}

	void end() throws Exception {
		// An open port is closed before the windows are disposed, and the answerer loop ends on
		// its next pass.
		if (port != null && port.sPort.isOpen())
			port.sPort.closePort();
		bRun = false;
		edt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
			return null;
		});
	}

	static <T> T edt(Callable<T> c) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		// invokeAndWait blocks until the callable has run; its checked exception is carried out
		// and rethrown on the calling thread, so this helper cannot be called from the event
		// thread itself.
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(c.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null)
			throw error.get();
		return result.get();
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) throws Exception {
		Class<?> c = o.getClass();
		while (true) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// Walks up the superclasses so inherited private fields are found;
				// NoSuchFieldException is rethrown once there is no superclass left.
				c = c.getSuperclass();
				if (c == null)
					throw e;
			}
		}
	}

	static void waitFor(String what, BooleanSupplier condition) throws Exception {
		// Polls every 10 ms for up to 10 seconds, then asserts once more, so a timeout fails with
		// the given text.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
			Thread.sleep(10);
		assertTrue(what, condition.getAsBoolean());
	}

	static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) values[i];
		return b;
	}

	static void append(File f, byte[] b) throws Exception {
		Files.write(f.toPath(), b, java.nio.file.StandardOpenOption.APPEND);
	}

	// answering -----------------------------------------------------------------

	private void answerDialogs() {
		while (bRun) {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing() && !answered.containsKey(w)) {
					answered.put(w, true);
					dialogs.add(text(w));
					// The answer is read once per dialog, so a later change of answer affects only
					// dialogs shown after it.
					Consumer<Dialog> a = answer;
					// Runs later on the event thread, which the modal dialog keeps pumping while
					// it blocks its caller.
					SwingUtilities.invokeLater(() -> a.accept((Dialog) w));
				}
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static String text(Window w) {
		// The title, followed by ": " and the option pane's message, or else by the text of the
		// first label found depth first.
		StringBuilder s = new StringBuilder(w instanceof Dialog ? ((Dialog) w).getTitle() : "");
		JOptionPane pane = find(w, JOptionPane.class);
		if (pane != null)
			s.append(": ").append(pane.getMessage());
		else if (find(w, JLabel.class) != null)
			s.append(": ").append(find(w, JLabel.class).getText());
		return s.toString();
	}

	/** The button of window w with that text. */
	static AbstractButton button(Container w, String text) {
		for (Component c : w.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
				return (AbstractButton) c;
			// Depth first: a button in a nested container is returned when no earlier sibling held
			// one.
			if (c instanceof Container && button((Container) c, text) != null)
				return button((Container) c, text);
		}
		return null;
	}

	static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T t = find(child, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/** Answers a file chooser or file dialog with f. */
	static Consumer<Dialog> file(File f) {
		return d -> {
			if (d instanceof FileDialog) {
				((FileDialog) d).setDirectory(f.getParent() + File.separator);
				((FileDialog) d).setFile(f.getName());
				d.setVisible(false);
			} else {
				JFileChooser chooser = find(d, JFileChooser.class);
				chooser.setSelectedFile(f);
				chooser.approveSelection();
			}
		};
	}

	/** Answers an option pane with value, and an input with text. */
	static Consumer<Dialog> option(Object value, String text) {
		return d -> {
			JOptionPane pane = find(d, JOptionPane.class);
			// The input value is set before setValue, because setting the value closes the pane's
			// dialog.
			if (text != null)
				pane.setInputValue(text);
			pane.setValue(value);
		};
	}
}
