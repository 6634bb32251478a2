// Stand-in for the Bukkit API (not served here).
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
