// Stand-in for the Bukkit API (not served here).
package org.bukkit.inventory;

/**
 * Empty here, while Bukkit's holder declares getInventory().
 */
public interface InventoryHolder {
}
