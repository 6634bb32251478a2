// Stand-in for the Bukkit API (not served here).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
    // Loads a plug-in jar (or a folder of classes) and gives it the data folder <pluginsFolder>/<name>.
    public static JavaPlugin loadPlugin(Server server, File file, File pluginsFolder) throws Exception {
        // Each jar gets its own loader, so unlike Bukkit one plug-in cannot load another plug-in's
        // classes.
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, JavaPluginLoader.class.getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File(pluginsFolder, description.getName()), loader);
        return plugin;
    }
}
