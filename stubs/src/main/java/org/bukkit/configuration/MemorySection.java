// Stand-in for the Bukkit API (not served here).
package org.bukkit.configuration;

import java.util.*;
import java.util.stream.Collectors;

import org.bukkit.inventory.ItemStack;

public class MemorySection implements ConfigurationSection {
    /**
     * No defaults are kept, unlike Bukkit, where getters fall back to a defaults section.
     */
    private final Map<String, Object> map = new LinkedHashMap<>();

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof MemorySection section) {
                section.getKeys(true).forEach(child -> keys.add(key + "." + child));
            }
        });
        return keys;
    }

    @Override
    public Object get(String path) {
        int dot = path.indexOf('.');
        Object value = map.get(dot < 0 ? path : path.substring(0, dot));
        if (dot < 0) return value;
        return value instanceof MemorySection section ? section.get(path.substring(dot + 1)) : null;
    }

    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) map.remove(path);
            else map.put(path, value);
            return;
        }
        String key = path.substring(0, dot);
        if (!(map.get(key) instanceof MemorySection)) map.put(key, new MemorySection());
        ((MemorySection) map.get(key)).set(path.substring(dot + 1), value);
    }

    @Override
    public String getString(String path) {
        return getString(path, null);
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    @Override
    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    @Override
    public List<String> getStringList(String path) {
        List<?> list = get(path) instanceof List<?> values ? values : List.of();
        // Every element becomes text here, unlike Bukkit, which keeps only strings and primitive
        // wrappers.
        return list.stream().map(String::valueOf).collect(Collectors.toList());
    }

    @Override
    public ItemStack getItemStack(String path) {
        return get(path) instanceof ItemStack item ? item : null;
    }
}
