// Stand-in for the Bukkit API (none is served here): whoever types a command.
package org.bukkit.command;

public interface CommandSender {
  void sendMessage(String message);
}
