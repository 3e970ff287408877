// Stand-in for the Bukkit API (none is served here): the item types the stand-in server knows.
package org.bukkit;

public enum Material {
  AIR, DIAMOND_HELMET, DIAMOND_CHESTPLATE, IRON_BOOTS, DIAMOND_SWORD, BREAD, WOOL
}
