/*
 * Stand-in for the host toolbox's plugin registry (data.plugins).
 */
package gebe;

import java.util.ArrayList;
import java.util.List;

public class Plugins {

	private final List<AbstractToolboxPlugin> list = new ArrayList<AbstractToolboxPlugin>();

	public void add(AbstractToolboxPlugin plugin) {
		list.add(plugin);
	}

	public int getNumberOfPlugins() {
		return list.size();
	}

	public AbstractToolboxPlugin getPlugin(int i) {
		return list.get(i);
	}

	/** The plugin whose getId() is id, or null. */
	public AbstractToolboxPlugin getPlugin(String id) {
		for (AbstractToolboxPlugin plugin : list) {
			if (plugin.getId().equals(id))
				return plugin;
		}
		return null;
	}
}
