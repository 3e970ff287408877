// Stand-in for the Bukkit API (none is served here): the server a plug-in runs in.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public interface Server {
  ConsoleCommandSender getConsoleSender();

  PluginManager getPluginManager();

  ServicesManager getServicesManager();
}
