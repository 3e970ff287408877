// Stand-in for the Bukkit API (none is served here): the base class of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
  private Server server;
  private PluginDescriptionFile description;
  private File dataFolder;
  private FileConfiguration config;

  /** Called by the server that loads the plug-in, before onEnable. */
  public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
    this.server = server;
    this.description = description;
    this.dataFolder = dataFolder;
  }

  public Server getServer() {
    return server;
  }

  public PluginDescriptionFile getDescription() {
    return description;
  }

  @Override
  public File getDataFolder() {
    return dataFolder;
  }

  public Logger getLogger() {
    // A plain named Logger here; Bukkit's plug-in logger also puts the plug-in name before each
    // message.
    return Logger.getLogger(description.getName());
  }

  /** config.yml of the data folder, with the config.yml in the plug-in's jar as its defaults. */
  public FileConfiguration getConfig() {
    if (config == null) {
      config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
      InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml");
      if (bundled != null) {
        config.setDefaults(YamlConfiguration.loadConfiguration(
                new InputStreamReader(bundled, StandardCharsets.UTF_8)));
      }
    }
    return config;
  }

  public void saveConfig() {
    try {
      getConfig().save(new File(dataFolder, "config.yml"));
    } catch (IOException e) {
      getLogger().log(Level.SEVERE, "Could not save config.yml", e);
    }
  }

  public void onEnable() {
  }

  public void onDisable() {
  }

  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    return false;
  }
}
