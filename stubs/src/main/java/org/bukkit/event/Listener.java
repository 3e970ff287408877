// Stand-in for the Bukkit API (none is served here): a class whose @EventHandler methods get events.
package org.bukkit.event;

public interface Listener {
}
