/*
 * The main list menu. It shows up to 45 stored items, each with lore naming its command, plus an
 * add button at a slot set in the config. Left-click gives the item, right-click opens the editor
 * and shift-right-click removes it. The add button takes the held item and asks in chat for a
 * command name. Each menu object registers itself and unregisters on close, and after any change a
 * new object is built and opened on the next tick.
 */
package hu.obmevo.witemgive.gui;

import hu.obmevo.witemgive.WItemGive;
import hu.obmevo.witemgive.managers.ConfigManager;
import hu.obmevo.witemgive.managers.ItemManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemGiveGUI implements Listener {
    
    private final WItemGive plugin;
    private final ConfigManager configManager;
    private final ItemManager itemManager;
    private final Inventory inventory;
    /**
     * Maps each slot index to the stored item name placed there. Every reopen in this file builds
     * a new object, so the list starts empty each time.
     */
    private final List<String> itemNames = new ArrayList<>();
    
    public ItemGiveGUI(WItemGive plugin) {
        this.plugin = plugin;
        this.configManager = plugin.getConfigManager();
        this.itemManager = plugin.getItemManager();
        // The configured size must suit Bukkit's chest inventories, which take a multiple of 9.
        this.inventory = Bukkit.createInventory(null, configManager.getGuiSize(), configManager.getGuiTitle());
        
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }
    
    public void openGUI(Player player) {
        // Clear inventory
        inventory.clear();
        
        // Get all items
        Map<String, ItemStack> items = itemManager.getAllItems();
        
        // Place items in the first 45 slots (5x9 grid)
        int slot = 0;
        // Slot order follows the iteration order of getAllItems. The click handler maps slots back
        // to the names kept here.
        for (Map.Entry<String, ItemStack> entry : items.entrySet()) {
            // With 50 stored items, the first 45 in iteration order are shown and the other 5 are
            // not.
            if (slot >= 45) break; // Only first 45 slots for items
            
            ItemStack displayItem = entry.getValue().clone();
            ItemMeta meta = displayItem.getItemMeta();
            if (meta != null) {
                // Preserve original lore and add GUI info
                List<String> lore = new ArrayList<>();
                
                // Add original lore first
                if (meta.hasLore()) {
                    List<String> originalLore = meta.getLore();
                    if (originalLore != null) {
                        lore.addAll(originalLore);
                    }
                }
                
                // Add GUI information
                String command = itemManager.getCommand(entry.getKey());
                // The lore built from the item's command goes after the item's own lore, on a
                // clone only.
                lore.addAll(configManager.getGuiItemDisplayLore(command));
                
                meta.setLore(lore);
                displayItem.setItemMeta(meta);
            }
            inventory.setItem(slot, displayItem);
            itemNames.add(entry.getKey());
            slot++;
        }
        
        // Place control items
        int addSlot = configManager.getGuiItemSlot("add_item");
        // Placed after the items, so an add slot inside 0 to 44 covers the item shown there. The
        // click handler tests the add slot first.
        inventory.setItem(addSlot, createControlItem("add_item"));
        
        player.openInventory(inventory);
    }
    
    private ItemStack createControlItem(String itemType) {
        // Get material from config based on item type
        String matName = plugin.getConfig().getString("gui.items." + itemType + ".material", "EMERALD");
        Material material = Material.getMaterial(matName.toUpperCase());
        if (material == null) {
            material = Material.BARRIER; // Fallback material
        }
        
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(configManager.getGuiItemName(itemType));
            meta.setLore(configManager.getGuiItemLore(itemType));
            item.setItemMeta(meta);
        }
        return item;
    }
    
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!event.getInventory().equals(inventory)) return;
        
        // Only cancel if we're clicking in the GUI inventory (top inventory)
        if (event.getRawSlot() >= event.getView().getTopInventory().getSize()) {
            return; // Player inventory - allow normal movement
        }
        
        event.setCancelled(true);
        
        if (!(event.getWhoClicked() instanceof Player)) return;
        
        Player player = (Player) event.getWhoClicked();
        int slot = event.getSlot();
        ItemStack clickedItem = event.getCurrentItem();
        
        // Empty slots do nothing, so clicks on unused item slots past the last entry are ignored.
        if (clickedItem == null || clickedItem.getType() == Material.AIR) return;
        
        // Handle add item button
        if (slot == configManager.getGuiItemSlot("add_item")) {
            handleAddItem(player);
            return;
        }
        
        // Handle item interactions (slots 0-44)
        if (slot >= 0 && slot < 45) {
            // Names are kept as the GUI was filled, so an item added or removed meanwhile shifts
            // nothing. For example, slot 2 is the third item shown.
            if (slot < itemNames.size()) {
                String itemName = itemNames.get(slot);
                
                if (event.isLeftClick()) {
                    giveItemToPlayer(player, itemName);
                } else if (event.isRightClick() && event.isShiftClick()) {
                    handleRemoveItem(player, itemName);
                } else if (event.isRightClick()) {
                    handleEditItem(player, itemName);
                }
            }
            return;
        }
        
        // Control items are already cancelled above
    }
    
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (event.getInventory().equals(inventory)) {
            HandlerList.unregisterAll(this);
        }
    }
    
    private void handleAddItem(Player player) {
        ItemStack handItem = player.getInventory().getItemInMainHand();
        // With nothing in hand the player gets item_not_found and the menu stays open.
        if (handItem.getType() == Material.AIR) {
            configManager.sendMessage(player, "item_not_found");
            return;
        }
        
        player.closeInventory();
        configManager.sendMessage(player, "enter_command_name");
        
        // Register temporary listener for chat
        startCommandInputListener(player, handItem.clone());
    }
    
    private void startCommandInputListener(Player player, ItemStack item) {
        CompletableFuture<String> future = new CompletableFuture<>();
        
        class ChatListener implements Listener {
            @EventHandler
            public void onPlayerChat(AsyncPlayerChatEvent event) {
                if (event.getPlayer().equals(player)) {
                    event.setCancelled(true);
                    String msg = event.getMessage();
                    
                    // Complete future on main thread
                    Bukkit.getScheduler().runTask(plugin, () -> {
                        HandlerList.unregisterAll(this);
                        future.complete(msg);
                    });
                }
            }
        }
        
        plugin.getServer().getPluginManager().registerEvents(new ChatListener(), plugin);
        
        future.thenAccept(command -> {
            String cleanCommand = command.trim().toLowerCase();
            if (!cleanCommand.matches("^[a-zA-Z0-9_]+$")) {
                configManager.sendMessage(player, "invalid_command");
                return;
            }
            
            // The stored name is derived from the command. "sword" becomes "item_sword".
            String itemName = "item_" + cleanCommand;
            // If addItem returns false, no message is sent and the menu is not reopened.
            if (itemManager.addItem(itemName, item, cleanCommand)) {
                configManager.sendMessage(player, "item_added", "command", cleanCommand);
                // The future is completed on the main thread, so this callback runs there, and the
                // reopen is queued one tick later.
                Bukkit.getScheduler().runTask(plugin, () -> new ItemGiveGUI(plugin).openGUI(player));
            }
        });
    }
    
    private void handleEditItem(Player player, String itemName) {
        // Open Edit GUI
        new ItemEditGUI(plugin, itemName).openGUI(player);
    }
    
    private void giveItemToPlayer(Player player, String itemName) {
        ItemStack item = itemManager.getItem(itemName);
        if (item != null) {
            // Gives the saved stack size, and only to the clicking player.
            player.getInventory().addItem(item.clone());
            configManager.sendMessage(player, "item_given", "item_name", 
                itemManager.getItemDisplayName(itemName), "amount", String.valueOf(item.getAmount()));
        }
    }
    
    private void handleRemoveItem(Player player, String itemName) {
        // When removal fails nothing is sent, and the menu stays as it was.
        if (itemManager.removeItem(itemName)) {
            configManager.sendMessage(player, "item_removed");
            Bukkit.getScheduler().runTask(plugin, () -> new ItemGiveGUI(plugin).openGUI(player));
        }
    }
}
