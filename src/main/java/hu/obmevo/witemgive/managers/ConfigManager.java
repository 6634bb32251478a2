/*
 * Reads every value from plugin.getConfig() at call time and caches nothing. getText and getLore
 * are the common paths. getText gives an empty string for a missing path, and getLore gives one
 * coloured line per list entry with {command} filled in, while getMessage falls back to the key
 * itself. sendMessage turns the §-coded result of getMessage into an Adventure component, so the
 * legacy colour codes reach the sender as formatting.
 */
package hu.obmevo.witemgive.managers;

import hu.obmevo.witemgive.WItemGive;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;

/**
 * Messages and GUI layout from config.yml. Texts use & colour codes, which come out as § codes.
 */
public class ConfigManager {
    
    private final WItemGive plugin;
    
    public ConfigManager(WItemGive plugin) {
        this.plugin = plugin;
    }
    
    // messages.<key>, with each {name} replaced from the name/value pairs given.
    public String getMessage(String key, String... placeholders) {
        // A missing message yields its key as text, so an unset no_permission entry is shown
        // literally as no_permission.
        String message = plugin.getConfig().getString("messages." + key, key);
        // Placeholders come as name/value pairs, and i + 1 < length skips a trailing unpaired
        // name. For example, ("command", "sword", "x") replaces only {command} with sword.
        for (int i = 0; i + 1 < placeholders.length; i += 2) {
            message = message.replace("{" + placeholders[i] + "}", placeholders[i + 1]);
        }
        // Colouring runs after substitution, so & codes inside placeholder values are converted
        // too.
        return color(message);
    }
    
    public void sendMessage(CommandSender sender, String key, String... placeholders) {
        // legacySection reads the § codes that color produced in getMessage.
        plugin.getAdventure().sender(sender)
            .sendMessage(LegacyComponentSerializer.legacySection().deserialize(getMessage(key, placeholders)));
    }
    
    public String getGuiTitle() {
        return getText("gui.title");
    }
    
    public int getGuiSize() {
        // Bukkit's getInt returns 0 when the path is missing.
        return plugin.getConfig().getInt("gui.size");
    }
    
    public List<String> getGuiItemDisplayLore(String command) {
        return getLore("gui.item_lore", command);
    }
    
    public int getGuiItemSlot(String type) {
        return plugin.getConfig().getInt("gui.items." + type + ".slot");
    }
    
    public String getGuiItemName(String type) {
        return getText("gui.items." + type + ".name");
    }
    
    public List<String> getGuiItemLore(String type) {
        // The fixed GUI items have no command, so any {command} token in their lore is replaced by
        // an empty string.
        return getLore("gui.items." + type + ".lore", "");
    }
    
    public String getEditGuiTitle() {
        return getText("edit_gui.title");
    }
    
    public List<String> getEditingLore() {
        return getLore("edit_gui.editing_lore", "");
    }
    
    public int getEditBtnSlot(String type) {
        return plugin.getConfig().getInt("edit_gui.buttons." + type + ".slot");
    }
    
    public Material getEditBtnMaterial(String type) {
        String name = plugin.getConfig().getString("edit_gui.buttons." + type + ".material");
        // Upper-casing lets the config write a name such as emerald in lower case. A missing path
        // and an unknown name both give null.
        return name == null ? null : Material.getMaterial(name.toUpperCase());
    }
    
    public String getEditBtnName(String type) {
        return getText("edit_gui.buttons." + type + ".name");
    }
    
    public List<String> getEditBtnLore(String type, String command) {
        return getLore("edit_gui.buttons." + type + ".lore", command);
    }
    
    private String getText(String path) {
        // A missing path gives an empty string rather than null, so callers never receive null
        // text.
        return color(plugin.getConfig().getString(path, ""));
    }
    
    private List<String> getLore(String path, String command) {
        List<String> lore = new ArrayList<>();
        // A missing path yields an empty list, so the returned lore is then empty.
        for (String line : plugin.getConfig().getStringList(path)) {
            lore.add(color(line.replace("{command}", command)));
        }
        return lore;
    }
    
    private static String color(String text) {
        // Only & followed by 0-9, a-f, k-o or r, in either case, becomes §. For example, "&aHi &
        // you &z" gives "§aHi & you &z".
        return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
    }
}
