// Stand-in for the Bukkit API (none is served here): a configuration kept in a file, where a
// dotted path such as Steve.Armor names a value in nested sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class FileConfiguration {
  protected final Map<String, Object> root = new LinkedHashMap<>();
  private final FileConfigurationOptions options = new FileConfigurationOptions();
  private FileConfiguration defaults;

  public FileConfigurationOptions options() {
    return options;
  }

  /** Values missing here are read from defaults, and written out by save with copyDefaults. */
  public void setDefaults(FileConfiguration defaults) {
    this.defaults = defaults;
  }

  public Object get(String path) {
    Object value = root;
    for (String key : path.split("\\.")) {
      value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
    }
    return value == null && defaults != null ? defaults.get(path) : value;
  }

  public void set(String path, Object value) {
    Map<String, Object> section = root;
    String[] keys = path.split("\\.");
    for (int i = 0; i < keys.length - 1; i++) {
      if (!(section.get(keys[i]) instanceof Map)) {
        section.put(keys[i], new LinkedHashMap<String, Object>());
      }
      section = (Map<String, Object>) section.get(keys[i]);
    }
    // A null value is stored as a key mapped to null, whereas Bukkit's set removes the key; get
    // still falls back to the defaults because it treats null as missing.
    section.put(keys[keys.length - 1], value);
  }

  public String getString(String path) {
    Object value = get(path);
    return value == null ? null : value.toString();
  }

  public boolean getBoolean(String path) {
    return Boolean.TRUE.equals(get(path));
  }

  public double getDouble(String path) {
    Object value = get(path);
    return value instanceof Number ? ((Number) value).doubleValue() : 0;
  }

  public abstract String saveToString();

  /** Writes the file, making missing parent folders. */
  public void save(File file) throws IOException {
    if (options.copyDefaults() && defaults != null) {
      copyMissing(defaults.root, root);
    }
    file.getAbsoluteFile().getParentFile().mkdirs();
    try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
      writer.write(saveToString());
    }
  }

  private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
    for (Map.Entry<String, Object> entry : from.entrySet()) {
      Object present = to.get(entry.getKey());
      if (present == null) {
        to.put(entry.getKey(), entry.getValue());
      } else if (present instanceof Map && entry.getValue() instanceof Map) {
        copyMissing((Map<String, Object>) entry.getValue(), (Map<String, Object>) present);
      }
    }
  }
}
