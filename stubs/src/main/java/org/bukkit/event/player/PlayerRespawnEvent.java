// Stand-in for the Bukkit API (none is served here): a dead player respawns.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerRespawnEvent extends PlayerEvent {
  public PlayerRespawnEvent(Player player) {
    super(player);
  }
}
