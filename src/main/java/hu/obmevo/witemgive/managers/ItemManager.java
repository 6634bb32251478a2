/*
 * Keeps items.yml in memory as a YamlConfiguration whose top-level keys are item names. Each
 * stored item is mirrored as a DynamicItemCommand in the server's command map under the fallback
 * prefix wig. The commands field links item names to the command objects this class registered, so
 * removal can find them again. registerAllCommands has to be called after construction for already
 * stored items to get commands, and unregisterAllCommands undoes exactly what was registered. When
 * an item's command name changes, the old command is unregistered first and a new one is
 * registered from the newly stored name.
 */
package hu.obmevo.witemgive.managers;

import hu.obmevo.witemgive.WItemGive;
import hu.obmevo.witemgive.commands.DynamicItemCommand;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.SimpleCommandMap;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stored items in items.yml, each under its name with its stack, command and permission, and the
 * commands registered for them. Every change is saved at once.
 */
public class ItemManager {
    
    private final WItemGive plugin;
    private final File file;
    private final YamlConfiguration items;
    private final SimpleCommandMap commandMap;
    /**
     * Keyed by item name, not by command label, and holds only commands registered through this
     * class.
     */
    private final Map<String, DynamicItemCommand> commands = new HashMap<>();
    
    public ItemManager(WItemGive plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "items.yml");
        // loadConfiguration yields an empty configuration when the file does not exist yet, so a
        // first start has no items.
        this.items = YamlConfiguration.loadConfiguration(file);
        // Construction fails with IllegalStateException when the field cannot be read.
        this.commandMap = findCommandMap();
    }
    
    // The Bukkit API has no getter for the command map, so it is read from the server's field.
    private SimpleCommandMap findCommandMap() {
        try {
            // getDeclaredField searches only the server's own runtime class, not its superclasses,
            // so the field must be declared on that class.
            Field field = plugin.getServer().getClass().getDeclaredField("commandMap");
            field.setAccessible(true);
            return (SimpleCommandMap) field.get(plugin.getServer());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No command map", e);
        }
    }
    
    public void registerAllCommands() {
        for (String itemName : items.getKeys(false)) {
            registerCommand(itemName);
        }
    }
    
    public void unregisterAllCommands() {
        // The key set is copied because unregisterCommand removes entries; looping over the live
        // key set would throw ConcurrentModificationException.
        for (String itemName : List.copyOf(commands.keySet())) {
            unregisterCommand(itemName);
        }
    }
    
    private void registerCommand(String itemName) {
        // The label is read from the stored entry, so the command value must be set before this
        // call, as addItem and updateItemCommand do.
        DynamicItemCommand command = new DynamicItemCommand(plugin, itemName, getCommand(itemName));
        // The boolean result is ignored. When another command already holds the plain label, only
        // the wig:-prefixed form reaches this one.
        commandMap.register("wig", command);
        commands.put(itemName, command);
    }
    
    private void unregisterCommand(String itemName) {
        DynamicItemCommand command = commands.remove(itemName);
        if (command != null) {
            // Removes every entry that points at this very object, covering the plain label, the
            // wig: form and any alias. An equal-named command of another plugin is kept, because
            // the match is by identity.
            commandMap.getKnownCommands().values().removeIf(known -> known == command);
            command.unregister(commandMap);
        }
    }
    
    public ItemStack getItem(String itemName) {
        return items.getItemStack(itemName + ".item");
    }
    
    public String getItemDisplayName(String itemName) {
        ItemStack item = getItem(itemName);
        ItemMeta meta = item.getItemMeta();
        // Without a custom display name the material's enum name is used, for example
        // DIAMOND_SWORD.
        return meta != null && meta.hasDisplayName() ? meta.getDisplayName() : item.getType().name();
    }
    
    public String getCommand(String itemName) {
        return items.getString(itemName + ".command");
    }
    
    public String getPermission(String itemName) {
        return items.getString(itemName + ".permission");
    }
    
    // In the stored order, which the list GUI maps its slots by.
    public Map<String, ItemStack> getAllItems() {
        Map<String, ItemStack> all = new LinkedHashMap<>();
        for (String itemName : items.getKeys(false)) {
            all.put(itemName, getItem(itemName));
        }
        return all;
    }
    
    public boolean addItem(String itemName, ItemStack item, String command) {
        // Rejects a name that is already stored, or a command already used by any item. The
        // command comparison is exact and case-sensitive.
        if (items.getKeys(false).contains(itemName)
                || items.getKeys(false).stream().anyMatch(name -> command.equals(getCommand(name)))) {
            return false;
        }
        items.set(itemName + ".item", item);
        items.set(itemName + ".command", command);
        // The permission is derived from the command, so the command sword gets wig.sword.
        items.set(itemName + ".permission", "wig." + command);
        save();
        // Registration reads the command name from the entry set above, so it must follow those
        // set calls.
        registerCommand(itemName);
        return true;
    }
    
    public boolean removeItem(String itemName) {
        if (!items.getKeys(false).contains(itemName)) {
            return false;
        }
        // The command is unregistered while its entry still exists. Setting the whole name to null
        // then drops the item, command and permission together.
        unregisterCommand(itemName);
        items.set(itemName, null);
        save();
        return true;
    }
    
    public void updateItemCommand(String itemName, String command) {
        // Unregistering first removes the labels of the old name, and registerCommand then builds
        // a fresh command from the name just stored.
        unregisterCommand(itemName);
        items.set(itemName + ".command", command);
        save();
        registerCommand(itemName);
    }
    
    public void updateItemPermission(String itemName, String permission) {
        // The registered command is left untouched here; only the stored value changes.
        items.set(itemName + ".permission", permission);
        save();
    }
    
    public void updateItemStack(String itemName, ItemStack item) {
        items.set(itemName + ".item", item);
        save();
    }
    
    private void save() {
        try {
            items.save(file);
        } catch (IOException e) {
            // A failed save is only logged. The in-memory change stays, so items.yml lags behind
            // until a later save succeeds.
            plugin.getLogger().severe("Could not save items.yml: " + e.getMessage());
        }
    }
}
