/*
 * Answers the command only for a player holding witemgive.admin. Any other sender gets a fixed
 * error text that is not read from config, and a player without the permission gets the configured
 * no_permission message. Only then is a new ItemGiveGUI built and opened for that player.
 */
package hu.obmevo.witemgive.commands;

import hu.obmevo.witemgive.WItemGive;
import hu.obmevo.witemgive.gui.ItemGiveGUI;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /witemgive and /wig: opens the item list GUI for players with witemgive.admin.
 */
public class WItemGiveCommand implements CommandExecutor {
    
    private final WItemGive plugin;
    
    public WItemGiveCommand(WItemGive plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The player check runs first, so the cast to Player at the end cannot fail.
        if (!(sender instanceof Player)) {
            sender.sendMessage("§cAz itemlistát csak játékos nyithatja meg!");
            // Every path returns true, so Bukkit never prints the command's usage text after these
            // replies.
            return true;
        }
        
        if (!sender.hasPermission("witemgive.admin")) {
            plugin.getConfigManager().sendMessage(sender, "no_permission");
            return true;
        }
        
        new ItemGiveGUI(plugin).openGUI((Player) sender);
        return true;
    }
}
