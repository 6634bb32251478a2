// Stand-in for the Bukkit API (not served here).
package org.bukkit.inventory;

import java.util.*;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    /**
     * Fixed at 64 for every material, while Bukkit gives the material's own limit, such as 16 for
     * eggs or 1 for swords.
     */
    public int getMaxStackSize() { return 64; }

    // Like Bukkit, hands out a copy: changes only count once set back with setItemMeta.
    public ItemMeta getItemMeta() {
        return type == Material.AIR ? null : meta == null ? new Meta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    public boolean isSimilar(ItemStack stack) {
        return stack != null && type == stack.type && Objects.equals(getItemMeta(), stack.getItemMeta());
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.setItemMeta(meta);
        return copy;
    }

    /**
     * Uses flat display-name and lore keys and always writes amount; Bukkit nests the meta under
     * one meta entry, adds a data version and leaves out an amount of 1.
     */
    public Map<String, Object> serialize() {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("type", type.name());
        result.put("amount", amount);
        ItemMeta itemMeta = getItemMeta();
        if (itemMeta.hasDisplayName()) result.put("display-name", itemMeta.getDisplayName());
        if (itemMeta.hasLore()) result.put("lore", itemMeta.getLore());
        return result;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> args) {
        ItemStack item = new ItemStack(Material.getMaterial((String) args.get("type")), (Integer) args.get("amount"));
        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.setDisplayName((String) args.get("display-name"));
        itemMeta.setLore((List<String>) args.get("lore"));
        item.setItemMeta(itemMeta);
        return item;
    }

    @Override
    public String toString() {
        return type + " x" + amount + (meta == null ? "" : meta);
    }

    private static final class Meta implements ItemMeta {
        private String displayName;
        private List<String> lore;

        @Override public boolean hasDisplayName() { return displayName != null; }
        @Override public String getDisplayName() { return displayName; }
        @Override public void setDisplayName(String name) { displayName = name; }
        @Override public boolean hasLore() { return lore != null; }
        @Override public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
        }

        @Override
        public Meta clone() {
            Meta copy = new Meta();
            copy.displayName = displayName;
            copy.setLore(lore);
            return copy;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Meta meta && Objects.equals(displayName, meta.displayName) && Objects.equals(lore, meta.lore);
        }

        @Override
        public int hashCode() { return Objects.hash(displayName, lore); }

        @Override
        public String toString() {
            return (displayName == null ? "" : " \"" + displayName + "\"") + (lore == null ? "" : " [" + String.join(" | ", lore) + "]");
        }
    }
}
