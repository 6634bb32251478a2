/*
 * Bootstraps the plugin and holds its shared services. On enable it writes the default config,
 * creates the Adventure audience wrapper, builds the config and item managers, binds the two fixed
 * command names and then registers one command per stored item. On disable it takes those commands
 * down and closes the audience wrapper. Other classes reach these services through the static
 * instance and the getters.
 */
package hu.obmevo.witemgive;

import hu.obmevo.witemgive.commands.WItemGiveCommand;
import hu.obmevo.witemgive.managers.ConfigManager;
import hu.obmevo.witemgive.managers.ItemManager;

import net.kyori.adventure.platform.bukkit.BukkitAudiences;

import org.bukkit.plugin.java.JavaPlugin;

public class WItemGive extends JavaPlugin {
    
    private static WItemGive instance;
    private ConfigManager configManager;
    private ItemManager itemManager;
    private BukkitAudiences adventure;
    
    @Override
    public void onEnable() {
        try {
            // The static instance is set before anything that can throw, so getInstance already
            // returns this object if a later step fails.
            instance = this;
            
            // Save default config
            saveDefaultConfig();
            
            // Initialize Adventure API
            adventure = BukkitAudiences.create(this);
            
            // Initialize managers
            configManager = new ConfigManager(this);
            itemManager = new ItemManager(this);
            
            // Register command
            getCommand("witemgive").setExecutor(new WItemGiveCommand(this));
            // Each name gets its own executor object, so the two commands share no executor state.
            getCommand("wig").setExecutor(new WItemGiveCommand(this));
            
            // Register all dynamic commands
            itemManager.registerAllCommands();
            
            getLogger().info("wItemGive plugin sikeresen elindítva!");
            
        } catch (Exception e) {
            // Any failure here, including getCommand returning null for a name missing from the
            // plugin description, disables the plugin, so onDisable can run with some fields still
            // null.
            getLogger().severe("Failed to enable wItemGive plugin: " + e.getMessage());
            e.printStackTrace();
            getServer().getPluginManager().disablePlugin(this);
        }
    }
    
    @Override
    public void onDisable() {
        // Unregister dynamic commands
        if (itemManager != null) {
            // itemManager and adventure are checked because a failed onEnable may have stopped
            // before creating them.
            itemManager.unregisterAllCommands();
        }
        
        // Close Adventure API
        if (adventure != null) {
            adventure.close();
            // Cleared so getAdventure returns null once the plugin is shut down.
            adventure = null;
        }
        
        getLogger().info("wItemGive plugin leállítva!");
    }
    
    public static WItemGive getInstance() {
        // Null until onEnable has run.
        return instance;
    }
    
    public ConfigManager getConfigManager() {
        return configManager;
    }
    
    public ItemManager getItemManager() {
        return itemManager;
    }
    
    public BukkitAudiences getAdventure() {
        return adventure;
    }
}
