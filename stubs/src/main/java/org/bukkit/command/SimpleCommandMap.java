// Stand-in for the Bukkit API (not served here).
package org.bukkit.command;

import java.util.*;

public class SimpleCommandMap implements CommandMap {
    protected final Map<String, Command> knownCommands = new HashMap<>();

    @Override
    public boolean register(String fallbackPrefix, Command command) {
        String label = command.getName().toLowerCase();
        boolean registered = knownCommands.putIfAbsent(label, command) == null;
        knownCommands.put(fallbackPrefix.toLowerCase() + ":" + label, command);
        for (String alias : command.getAliases()) {
            knownCommands.putIfAbsent(alias.toLowerCase(), command);
        }
        command.register(this);
        return registered;
    }

    @Override
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        Command command = knownCommands.get(words[0].toLowerCase());
        if (command == null) return false;
        // Exceptions from execute propagate as they are, unlike Bukkit, which wraps them in
        // CommandException.
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    public Map<String, Command> getKnownCommands() {
        return knownCommands;
    }
}
