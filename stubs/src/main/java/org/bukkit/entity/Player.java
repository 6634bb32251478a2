// Stand-in for the Bukkit API (not served here).
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.World;

public interface Player extends HumanEntity, OfflinePlayer {
    String getDisplayName();
    World getWorld();
}
