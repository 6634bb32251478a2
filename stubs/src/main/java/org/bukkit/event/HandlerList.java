// Stand-in for the Bukkit API (not served here).
package org.bukkit.event;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

/**
 * One static list serves all events, unlike Bukkit's HandlerList per event type.
 */
public class HandlerList {
    // Iterating a copy-on-write list lets handlers unregister while an event is being called.
    private static final List<RegisteredListener> handlers = new CopyOnWriteArrayList<>();

    public static void register(RegisteredListener listener) {
        handlers.add(listener);
        handlers.sort(Comparator.comparing(RegisteredListener::priority));
    }

    public static List<RegisteredListener> getRegisteredListeners() { return handlers; }
    public static void unregisterAll(Listener listener) { handlers.removeIf(handler -> handler.listener() == listener); }
    public static void unregisterAll(Plugin plugin) { handlers.removeIf(handler -> handler.plugin() == plugin); }
}
