// Stand-in for the Bukkit API (none is served here): a configuration in YAML, by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

  /** A missing or empty file loads as an empty configuration. */
  public static YamlConfiguration loadConfiguration(File file) {
    try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
      return loadConfiguration(reader);
    } catch (IOException e) {
      return new YamlConfiguration();
    }
  }

  @SuppressWarnings("unchecked")
  public static YamlConfiguration loadConfiguration(Reader reader) {
    YamlConfiguration config = new YamlConfiguration();
    // Malformed YAML throws here; Bukkit logs it and returns an empty configuration.
    Object loaded = new Yaml().load(reader);
    if (loaded instanceof Map) {
      config.root.putAll((Map<String, Object>) loaded);
    }
    return config;
  }

  @Override
  public String saveToString() {
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    return new Yaml(options).dump(root);
  }
}
