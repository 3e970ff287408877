// Stand-in for the Bukkit API (none is served here): a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class PluginDescriptionFile {
  private final Map<String, Object> yaml;

  /**
   * Nothing is checked here; Bukkit throws InvalidDescriptionException when name, version or main
   * is missing.
   */
  public PluginDescriptionFile(InputStream stream) {
    yaml = new Yaml().load(stream);
  }

  public String getName() {
    return (String) yaml.get("name");
  }

  public String getMain() {
    return (String) yaml.get("main");
  }

  public String getVersion() {
    return String.valueOf(yaml.get("version"));
  }

  public List<String> getAuthors() {
    return (List<String>) yaml.getOrDefault("authors", Collections.emptyList());
  }

  public Map<String, Map<String, Object>> getCommands() {
    return (Map<String, Map<String, Object>>) yaml.getOrDefault("commands", Collections.emptyMap());
  }
}
