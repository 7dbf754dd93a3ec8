/*
 * Stand-in for the host toolbox's start (the host is not part of this project). It does the
 * host's part for the port plugin and no more: the data of the working directory, the tool
 * option and operators of config/toolbox.properties, the entries saved at the last exit; it loads,
 * registers and starts GEBE_Port, shows its panel, and on closing calls end() and saves the entries.
 */
package gebe;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class Toolbox {

	public static final String ENTRIES = "toolbox-entries.properties";
	private static final String OPERATOR = "operator.";

	/** The host's data for the application directory dir. */
	public static GebeData loadData(File dir) throws IOException {
		GebeData data = new GebeData();
		data.system = GebeData.OperatingSystem.SYSTEM_WINDOWS;
		data.appDirectory = dir.getAbsolutePath();
		data.appConfigDirectory = data.appDirectory + Utilities.fileSep + "config";
		Properties config = load(new File(data.appConfigDirectory, "toolbox.properties"));
		data.tooloption = config.getProperty("tooloption", "8");
		data.bUseSeparatedThreadRxTx = "1".equals(config.getProperty("separatedthreadrxtx", "0"));
		for (String key : config.stringPropertyNames()) {
			if (!key.startsWith(OPERATOR) || key.indexOf('.', OPERATOR.length()) < 0)
				continue;
			String name = key.substring(OPERATOR.length(), key.indexOf('.', OPERATOR.length()));
			GeBEOperator operator = null;
			for (GeBEOperator o : data.listGeBEOperator) {
				if (o.name.equals(name))
					operator = o;
			}
			if (operator == null) {
				operator = new GeBEOperator();
				operator.name = name;
				data.listGeBEOperator.add(operator);
			}
			operator.option.add(key.substring(OPERATOR.length() + name.length() + 1));
			operator.optionactive.add(config.getProperty(key).trim());
		}
		data.entries = load(new File(dir, ENTRIES));
		return data;
	}

	private static Properties load(File file) throws IOException {
		Properties properties = new Properties();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			}
		}
		return properties;
	}

	/** Loads the plugin by its class name, registers it, makes it the current plugin and starts it. */
	public static AbstractToolboxPlugin startPlugin(GebeData data, String className) throws ReflectiveOperationException {
		AbstractToolboxPlugin plugin = (AbstractToolboxPlugin) Class.forName(className).getDeclaredConstructor().newInstance();
		plugin.data = data;
		data.plugins.add(plugin);
		data.currentPlugin = plugin.getId();
		plugin.start();
		return plugin;
	}

	/** Calls the plugin's end() and saves the entries for the next start. */
	public static void end(AbstractToolboxPlugin plugin) throws IOException {
		plugin.end();
		try (OutputStream out = new FileOutputStream(new File(plugin.data.appDirectory, ENTRIES))) {
			plugin.data.entries.store(out, "plugin entries saved at exit");
		}
	}

	public static void main(String[] args) throws Exception {
		final AbstractToolboxPlugin plugin = startPlugin(loadData(new File(System.getProperty("user.dir"))), "GEBE_Port");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame("Toolbox");
				frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				frame.add(plugin.getGUI());
				frame.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosing(WindowEvent e) {
						try {
							end(plugin);
						} catch (IOException ex) {
							plugin.data.logThrowing("Toolbox", "end", ex);
						}
						System.exit(0);
					}
				});
				frame.pack();
				frame.setVisible(true);
			}
		});
	}
}
