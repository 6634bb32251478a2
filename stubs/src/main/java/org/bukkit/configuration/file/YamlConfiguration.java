// Stand-in for the Bukkit API (not served here).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.MemorySection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private static final String ITEM_STACK = "org.bukkit.inventory.ItemStack";

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(toYaml(this));
    }

    @Override
    public void loadFromString(String contents) {
        // A top level that is not a map is ignored here, unlike Bukkit, which throws
        // InvalidConfigurationException.
        if (new Yaml().load(contents) instanceof Map<?, ?> root) {
            root.forEach((key, value) -> set(key.toString(), fromYaml(value)));
        }
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.isFile()) config.load(file);
        } catch (IOException e) {
            Bukkit.getLogger().severe("Cannot load " + file + ": " + e.getMessage());
        }
        return config;
    }

    private static Object toYaml(Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Only ItemStack gets the == tag, unlike Bukkit, which tags every
        // ConfigurationSerializable.
        if (value instanceof ItemStack item) {
            map.put("==", ITEM_STACK);
            map.putAll(item.serialize());
        } else if (value instanceof MemorySection section) {
            section.getKeys(false).forEach(key -> map.put(key, toYaml(section.get(key))));
        } else {
            return value;
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Object fromYaml(Object value) {
        if (!(value instanceof Map<?, ?> map)) return value;
        if (ITEM_STACK.equals(map.get("=="))) return ItemStack.deserialize((Map<String, Object>) map);
        MemorySection section = new MemorySection();
        map.forEach((key, child) -> section.set(key.toString(), fromYaml(child)));
        return section;
    }
}
