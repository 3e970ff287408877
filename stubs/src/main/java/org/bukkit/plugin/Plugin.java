// Stand-in for the Bukkit API (none is served here): a loaded plug-in.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
  File getDataFolder();
}
