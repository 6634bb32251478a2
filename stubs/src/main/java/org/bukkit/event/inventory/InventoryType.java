// Stand-in for the Bukkit API (not served here).
package org.bukkit.event.inventory;

/**
 * Only two of Bukkit's inventory types, with none of their default sizes or titles.
 */
public enum InventoryType {
    CHEST, PLAYER
}
