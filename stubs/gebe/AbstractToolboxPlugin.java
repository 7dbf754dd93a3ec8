/*
 * Stand-in for the host toolbox's plugin base class: the host sets data, calls start(),
 * shows getGUI(), routes messages to setMessage() and calls end() on exit.
 */
package gebe;

import java.util.logging.Level;

import javax.swing.JComponent;

public abstract class AbstractToolboxPlugin {

	public GebeData data = null;

	public GebeData getData() {
		return data;
	}

	/** The plugin's entry key, "" when unset. */
	public String read(String key) {
		return data.getEntry(getId(), key);
	}

	public void write(String key, String value) {
		data.insertEntry(getId(), key, value);
	}

	public void write(String key, int value) {
		write(key, Integer.toString(value));
	}

	public void debug(String msg) {
		data.logMessage(Level.FINE, getId() + ": " + msg);
	}

	public void debug(Exception e) {
		data.logThrowing(getId(), "debug", e);
	}

	public abstract String getId();

	public abstract boolean isStatusMessage();

	public abstract boolean setMessage(GebeMessage m);

	public abstract void start();

	public abstract JComponent getGUI();

	public abstract void end();
}
