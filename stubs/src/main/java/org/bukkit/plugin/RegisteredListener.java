// Stand-in for the Bukkit API (not served here).
package org.bukkit.plugin;

import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public record RegisteredListener(Listener listener, EventExecutor executor, EventPriority priority, Plugin plugin) {
}
