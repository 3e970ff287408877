// Stand-in for the Bukkit API (none is served here): an online player.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender {
  String getName();

  boolean hasPermission(String permission);

  PlayerInventory getInventory();
}
