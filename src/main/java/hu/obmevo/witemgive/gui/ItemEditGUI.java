/*
 * A six-row editor for one stored item. Slot 13 shows the item with extra editing lore appended,
 * and the player may freely swap it. Buttons at slots set in the config edit the command or
 * permission through a chat prompt, save the slot's contents, or cancel. The object registers
 * itself as a listener when built and unregisters on every close. The chat flows close the menu,
 * wait for one chat line, then register again and reopen the same menu.
 */
package hu.obmevo.witemgive.gui;

import hu.obmevo.witemgive.WItemGive;
import hu.obmevo.witemgive.managers.ConfigManager;
import hu.obmevo.witemgive.managers.ItemManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemEditGUI implements Listener {
    
    private final WItemGive plugin;
    private final ConfigManager configManager;
    private final ItemManager itemManager;
    private final String itemName;
    /**
     * The stored stack loaded at construction. On save it is replaced by slot 13's contents with
     * the editing lore removed.
     */
    private ItemStack currentItem;
    /**
     * The copy placed in slot 13, editing lore included. The close handler compares against it to
     * tell a swapped item from the display copy. It stays null when the item could not be loaded.
     */
    private ItemStack shownItem;
    private final Inventory inventory;
    
    public ItemEditGUI(WItemGive plugin, String itemName) {
        this.plugin = plugin;
        this.configManager = plugin.getConfigManager();
        this.itemManager = plugin.getItemManager();
        this.itemName = itemName;
        this.currentItem = itemManager.getItem(itemName);
        // Fixed at 54 slots, which the filler loop below and the hard-coded slot 13 depend on.
        this.inventory = Bukkit.createInventory(null, 54, configManager.getEditGuiTitle());
        
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }
    
    public void openGUI(Player player) {
        // Setup GUI items
        ItemStack filler = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta fillerMeta = filler.getItemMeta();
        if (fillerMeta != null) {
            fillerMeta.setDisplayName(" ");
            filler.setItemMeta(fillerMeta);
        }
        
        // Fill entire inventory with filler first
        for (int i = 0; i < 54; i++) {
            inventory.setItem(i, filler);
        }
        
        // Setup item slot display
        if (currentItem != null) {
            ItemStack displayItem = currentItem.clone();
            ItemMeta meta = displayItem.getItemMeta();
            if (meta != null) {
                // Add editing lore to show it's in edit mode
                List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
                lore.addAll(configManager.getEditingLore());
                meta.setLore(lore);
                displayItem.setItemMeta(meta);
            }
            // Slot 13 is also hard-coded in the click, close and save handlers, so all four must
            // change together.
            inventory.setItem(13, displayItem); // Middle of the second row
            shownItem = displayItem;
        }

        // Setup buttons
        setupButton("command", itemManager.getCommand(itemName), itemManager.getPermission(itemName));
        setupButton("permission", itemManager.getCommand(itemName), itemManager.getPermission(itemName));
        setupButton("save", itemManager.getCommand(itemName), itemManager.getPermission(itemName));
        setupButton("cancel", itemManager.getCommand(itemName), itemManager.getPermission(itemName));
        
        player.openInventory(inventory);
    }
    
    private void setupButton(String type, String command, String permission) {
        int slot = configManager.getEditBtnSlot(type);
        Material mat = configManager.getEditBtnMaterial(type);
        // A button with no usable material is skipped, so its slot keeps the filler pane.
        if (mat == null) return;
        
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(configManager.getEditBtnName(type));
            List<String> processedLore = new ArrayList<>();
            for (String line : configManager.getEditBtnLore(type, command)) {
                processedLore.add(line.replace("{permission}", permission));
            }
            meta.setLore(processedLore);
            item.setItemMeta(meta);
        }
        inventory.setItem(slot, item);
    }
    
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Clicks in other inventories and in the player's own inventory are left alone.
        if (!event.getInventory().equals(inventory)) return;
        if (event.getClickedInventory() == null) return;
        if (event.getClickedInventory().getType() == InventoryType.PLAYER) return;
        
        int slot = event.getSlot();
        
        // Allow free interaction with the item slot (13)
        if (slot == 13) {
            event.setCancelled(false);
            return;
        }
        
        event.setCancelled(true);
        
        if (!(event.getWhoClicked() instanceof Player)) return;
        
        Player player = (Player) event.getWhoClicked();
        
        // Buttons are tested in the order command, permission, save, cancel. If two share a slot,
        // the first match wins.
        if (slot == configManager.getEditBtnSlot("command")) {
            handleCommandEdit(player);
        } else if (slot == configManager.getEditBtnSlot("permission")) {
            handlePermissionEdit(player);
        } else if (slot == configManager.getEditBtnSlot("save")) {
            // Get the current item from the item slot
            ItemStack itemInSlot = inventory.getItem(13);
            if (itemInSlot != null && itemInSlot.getType() != Material.AIR) {
                // If slot 13 is empty, currentItem keeps the stack loaded at construction, and
                // that is what handleSave stores.
                currentItem = itemInSlot.clone();
                // Remove editing lore before saving
                ItemMeta meta = currentItem.getItemMeta();
                if (meta != null && meta.hasLore()) {
                    List<String> lore = meta.getLore();
                    List<String> editLore = configManager.getEditingLore();
                    if (lore != null) {
                        // Any lore line equal to an editing-lore line is removed, including a
                        // matching line that belonged to the item itself.
                        lore.removeIf(line -> editLore.contains(line));
                        meta.setLore(lore);
                        currentItem.setItemMeta(meta);
                    }
                }
            }
            handleSave(player);
        } else if (slot == configManager.getEditBtnSlot("cancel")) {
            player.closeInventory();
        }
    }
    
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (event.getInventory().equals(inventory)) {
            // Fires on every close, including the ones the command and permission buttons trigger.
            // That is why those handlers register again before reopening.
            // An item the player put into slot 13 goes back to them.
            ItemStack placed = inventory.getItem(13);
            // The display copy counts as similar and stays behind. Any other stack in slot 13,
            // including one just saved, is added to the player's inventory. When shownItem is
            // null, every placed item is returned.
            if (placed != null && !placed.isSimilar(shownItem)) event.getView().getPlayer().getInventory().addItem(placed);
            // Removes only this object's handlers. The chat listeners are separate objects and
            // remove themselves.
            HandlerList.unregisterAll(this);
        }
    }
    
    private void handleCommandEdit(Player player) {
        player.closeInventory();
        configManager.sendMessage(player, "enter_command_name");
        
        CompletableFuture<String> future = new CompletableFuture<>();
        
        // A one-shot listener that captures this player and future. It reacts only to that
        // player's next chat line.
        class ChatListener implements Listener {
            @EventHandler
            public void onPlayerChat(AsyncPlayerChatEvent event) {
                if (event.getPlayer().equals(player)) {
                    // Cancelled so the typed command name is not broadcast to chat.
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
        
        future.thenAccept(newCommand -> {
            String cleanCommand = newCommand.trim().toLowerCase();
            // Checked after trimming and lowercasing. " Sword_2 " becomes "sword_2" and is
            // accepted, while "my sword" is rejected. The menu reopens either way.
            if (cleanCommand.matches("^[a-zA-Z0-9_]+$")) {
                itemManager.updateItemCommand(itemName, cleanCommand);
                configManager.sendMessage(player, "command_updated", "command", cleanCommand);
            } else {
                configManager.sendMessage(player, "invalid_command");
            }
            
            // Reopen GUI on main thread; closing it unregistered this listener
            Bukkit.getScheduler().runTask(plugin, () -> {
                // Closing the menu for the prompt unregistered this object, so it must be
                // registered again before it can handle clicks.
                plugin.getServer().getPluginManager().registerEvents(this, plugin);
                openGUI(player);
            });
        });
    }
    
    private void handlePermissionEdit(Player player) {
        player.closeInventory();
        configManager.sendMessage(player, "enter_permission");
        
        CompletableFuture<String> future = new CompletableFuture<>();
        
        class PermissionChatListener implements Listener {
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
        
        plugin.getServer().getPluginManager().registerEvents(new PermissionChatListener(), plugin);
        
        future.thenAccept(newPermission -> {
            // The permission is stored trimmed with no format check. The reply shows the text
            // exactly as typed.
            itemManager.updateItemPermission(itemName, newPermission.trim());
            configManager.sendMessage(player, "permission_updated", "permission", newPermission);
            
            // Reopen GUI on main thread; closing it unregistered this listener
            Bukkit.getScheduler().runTask(plugin, () -> {
                plugin.getServer().getPluginManager().registerEvents(this, plugin);
                openGUI(player);
            });
        });
    }
    
    private void handleSave(Player player) {
        // Save item changes (currentItem already updated with slot contents)
        if (currentItem != null && currentItem.getType() != Material.AIR) {
            // Nothing is stored when currentItem is null or air. The menu still closes and the
            // list reopens.
            itemManager.updateItemStack(itemName, currentItem);
        }
        
        // Close Edit GUI and reopen Main GUI
        player.closeInventory();
        // Deferred one tick so the close finishes before the fresh list menu, which re-reads every
        // stored item, opens.
        Bukkit.getScheduler().runTask(plugin, () -> new ItemGiveGUI(plugin).openGUI(player));
    }
}
