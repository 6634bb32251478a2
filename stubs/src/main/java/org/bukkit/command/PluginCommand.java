// Stand-in for the Bukkit API (not served here).
package org.bukkit.command;

public final class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // No permission check and no usage message here, unlike Bukkit.
        return executor != null && executor.onCommand(sender, this, commandLabel, args);
    }
}
