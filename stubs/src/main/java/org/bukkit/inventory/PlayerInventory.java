// Stand-in for the Bukkit API (none is served here): a player's inventory and armor slots.
package org.bukkit.inventory;

public interface PlayerInventory {
  ItemStack[] getContents();

  void setContents(ItemStack[] items);

  ItemStack[] getArmorContents();

  void setArmorContents(ItemStack[] items);
}
