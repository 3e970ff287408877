// Stand-in for the Bukkit API (none is served here): enchantments, each with its own numeric id.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

public class Enchantment {
  private static final Map<Integer, Enchantment> BY_ID = new HashMap<>();
  private static final Map<String, Enchantment> BY_NAME = new HashMap<>();

  /**
   * Only these three are registered, so looking up any other name or id gives null; Bukkit
   * registers every enchantment.
   */
  public static final Enchantment PROTECTION_ENVIRONMENTAL =
          new Enchantment(0, "PROTECTION_ENVIRONMENTAL");
  public static final Enchantment DAMAGE_ALL = new Enchantment(16, "DAMAGE_ALL");
  public static final Enchantment DURABILITY = new Enchantment(34, "DURABILITY");

  private final int id;
  private final String name;

  private Enchantment(int id, String name) {
    this.id = id;
    this.name = name;
    BY_ID.put(id, this);
    BY_NAME.put(name, this);
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public static Enchantment getById(int id) {
    return BY_ID.get(id);
  }

  public static Enchantment getByName(String name) {
    return BY_NAME.get(name);
  }
}
