// Stand-in for the Bukkit API (none is served here): the server console.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
