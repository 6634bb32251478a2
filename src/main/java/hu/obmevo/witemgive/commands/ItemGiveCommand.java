/*
 * A command executor, usable only by players, that gives one stored item. Permission is "wig."
 * plus the command name. A player with witemgive.admin may name another online player as the
 * target. The clone is given with the stack size it was saved with, and messages are built with
 * getMessage and sent as plain strings.
 */
package hu.obmevo.witemgive.commands;

import hu.obmevo.witemgive.WItemGive;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ItemGiveCommand implements CommandExecutor {
    
    private final WItemGive plugin;
    private final String itemName;
    private final String commandName;
    
    public ItemGiveCommand(WItemGive plugin, String itemName, String commandName) {
        this.plugin = plugin;
        this.itemName = itemName;
        this.commandName = commandName;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        
        try {
            // Console and command blocks are rejected, because the item always goes to a player
            // inventory.
            if (!(sender instanceof Player)) {
                sender.sendMessage("This command can only be used by players!");
                return true;
            }
            
            Player player = (Player) sender;
            
            // Check permission for the item
            if (!player.hasPermission("wig." + commandName)) {
                player.sendMessage(plugin.getConfigManager().getMessage("no_permission"));
                return true;
            }
            
            // Get the item
            ItemStack item = plugin.getItemManager().getItem(itemName);
            if (item == null || item.getType() == Material.AIR) {
                player.sendMessage(plugin.getConfigManager().getMessage("item_not_found"));
                return true;
            }
            
            // Check if player specified another player
            Player target = player;
            // Only the first argument is read. Any argument after the target name is ignored.
            if (args.length > 0) {
                if (!player.hasPermission("witemgive.admin")) {
                    player.sendMessage(plugin.getConfigManager().getMessage("no_permission"));
                    return true;
                }
                
                target = plugin.getServer().getPlayer(args[0]);
                if (target == null) {
                    player.sendMessage(plugin.getConfigManager().getMessage("player_not_found"));
                    return true;
                }
            }
            
            // No amount argument exists here, so the clone keeps the stored stack size.
            target.getInventory().addItem(item.clone());
            
            if (target.equals(player)) {
                player.sendMessage(plugin.getConfigManager().getMessage("item_given", 
                    "item_name", plugin.getItemManager().getItemDisplayName(itemName)));
            } else {
                player.sendMessage(plugin.getConfigManager().getMessage("item_given_to_player", 
                    "player", target.getName(),
                    "item_name", plugin.getItemManager().getItemDisplayName(itemName)));
                target.sendMessage(plugin.getConfigManager().getMessage("item_given", 
                    "item_name", plugin.getItemManager().getItemDisplayName(itemName)));
            }
            
            return true;
            
        } catch (Exception e) {
            plugin.getLogger().severe("Error in ItemGiveCommand: " + e.getMessage());
            e.printStackTrace();
            // Only players get the error text. Other senders were already turned away before
            // anything could throw.
            if (sender instanceof Player) {
                sender.sendMessage("§cAn error occurred while executing this command.");
            }
            return false;
        }
    }
}
