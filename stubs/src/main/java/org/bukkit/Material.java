// Stand-in for the Bukkit API (not served here).
package org.bukkit;

public enum Material {
    /**
     * Only these ten constants exist here, unlike Bukkit's full list.
     */
    AIR, BARRIER, DIAMOND, DIAMOND_SWORD, EMERALD, GOLDEN_APPLE, GRAY_STAINED_GLASS_PANE, NAME_TAG, PAPER, STONE;

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
