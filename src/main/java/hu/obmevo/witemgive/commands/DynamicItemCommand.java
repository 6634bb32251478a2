/*
 * A server command bound to one stored item that gives a copy of that item to a player. The caller
 * may name a target and an amount. Without a target, a player sender gets the item, while console
 * is turned away. Permission text comes from the item manager, and replies go through the config
 * manager's message keys.
 */
package hu.obmevo.witemgive.commands;

import hu.obmevo.witemgive.WItemGive;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class DynamicItemCommand extends Command {
    
    private final WItemGive plugin;
    private final String itemName;
    private final String commandName;
    
    public DynamicItemCommand(WItemGive plugin, String itemName, String commandName) {
        // The command name is lowercased here. The aliases put that same lowercased name under the
        // "wig:" and "witemgive:" prefixes.
        super(commandName.toLowerCase());
        this.plugin = plugin;
        this.itemName = itemName;
        this.commandName = commandName.toLowerCase();
        
        // Namespaced aliases
        setAliases(Arrays.asList("wig:" + commandName.toLowerCase(), "witemgive:" + commandName.toLowerCase()));
    }
    
    /**
     * Checks run in this order: item permission, stored item, target, amount, then give and reply.
     * Each failed check sends one message and returns true.
     */
    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        
        try {
            // Check if sender is player (for permission checks)
            boolean isPlayer = sender instanceof Player;
            
            // Check permission for the item (based on registered command permission)
            String permission = plugin.getItemManager().getPermission(itemName);
            // Only players are checked, so console may run any item command.
            if (isPlayer && !sender.hasPermission(permission)) {
                plugin.getConfigManager().sendMessage(sender, "no_permission");
                return true;
            }
            
            // Get the item
            ItemStack item = plugin.getItemManager().getItem(itemName);
            if (item == null || item.getType() == Material.AIR) {
                plugin.getConfigManager().sendMessage(sender, "item_not_found");
                return true;
            }
            
            // Determine target player and amount
            Player target = null;
            // Without an amount argument the stack size saved with the item is used. For example,
            // a stored stack of 16 gives 16.
            int amount = item.getAmount(); // Default amount from item
            
            if (args.length > 0) {
                // Player specified
                if (isPlayer && !sender.hasPermission("witemgive.admin")) {
                    plugin.getConfigManager().sendMessage(sender, "no_permission");
                    return true;
                }
                target = plugin.getServer().getPlayer(args[0]);
                if (target == null) {
                    plugin.getConfigManager().sendMessage(sender, "player_not_found");
                    return true;
                }
            } else {
                // No player specified - give to sender if it's a player
                if (!isPlayer) {
                    // Console must name a player, because it has no inventory to receive the item.
                    sender.sendMessage("§cKonzolból csak játékosnak adhatsz itemet! Használat: /" + label + " <játékos> [mennyiség]");
                    return true;
                }
                target = (Player) sender;
            }
            
            // Check for amount argument
            if (args.length > 1) {
                try {
                    // "/x Steve 5" gives 5. An amount of "0", "-3" or "abc" each sends
                    // invalid_amount, and nothing is given.
                    amount = Integer.parseInt(args[1]);
                    if (amount <= 0) {
                        plugin.getConfigManager().sendMessage(sender, "invalid_amount");
                        return true;
                    }
                } catch (NumberFormatException e) {
                    plugin.getConfigManager().sendMessage(sender, "invalid_amount");
                    return true;
                }
            }
            
            // The stored stack is cloned so setting the amount does not change the copy held by
            // the item manager.
            ItemStack giveItem = item.clone();
            giveItem.setAmount(amount);
            target.getInventory().addItem(giveItem);
            
            // True when the sender is the target, either with no arguments or when a player names
            // themselves. In that case only one message is sent.
            if (target.equals(sender)) {
                plugin.getConfigManager().sendMessage(sender, "item_given", 
                    "item_name", plugin.getItemManager().getItemDisplayName(itemName),
                    "amount", String.valueOf(amount));
            } else {
                // Give item to specified player
                plugin.getConfigManager().sendMessage(sender, "item_given_to_player", 
                    "player", target.getName(),
                    "item_name", plugin.getItemManager().getItemDisplayName(itemName),
                    "amount", String.valueOf(amount));
                plugin.getConfigManager().sendMessage(target, "item_given", 
                    "item_name", plugin.getItemManager().getItemDisplayName(itemName),
                    "amount", String.valueOf(amount));
            }
            
            return true;
            
        } catch (Exception e) {
            plugin.getLogger().severe("Error in DynamicItemCommand: " + e.getMessage());
            e.printStackTrace();
            // Any unexpected exception is logged with its stack trace. The sender gets no message
            // from this path.
            return false;
        }
    }
}
