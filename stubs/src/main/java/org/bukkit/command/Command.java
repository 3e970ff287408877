// Stand-in for the Bukkit API (none is served here): a command handed to a plug-in.
package org.bukkit.command;

public abstract class Command {
}
