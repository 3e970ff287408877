// Stand-in for the Bukkit API (none is served here): the server's plug-ins and listeners.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
  Plugin getPlugin(String name);

  void registerEvents(Listener listener, Plugin plugin);

  void disablePlugin(Plugin plugin);
}
