// Stand-in for a Minecraft server (not served here): loads plug-in jars, runs a console.
package standin;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;
import java.util.logging.*;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.*;
import org.bukkit.scheduler.*;

// Console lines: see the README.
public class StandInServer implements Server, PluginManager, BukkitScheduler, ConsoleCommandSender {
    // Named as on real servers, where plug-ins reach it by reflection.
    private final SimpleCommandMap commandMap = new SimpleCommandMap();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<Plugin> plugins = new ArrayList<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Logger logger = Logger.getLogger("Minecraft");
    private final File pluginsFolder;
    final PrintStream out;
    private int taskCount;

    public StandInServer(File root, PrintStream out) {
        this.pluginsFolder = new File(root, "plugins");
        this.out = out;
        Bukkit.setServer(this);
        Logger rootLogger = Logger.getLogger("");
        for (Handler handler : rootLogger.getHandlers()) rootLogger.removeHandler(handler);
        rootLogger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLoggerName() + "] " + record.getLevel() + ": " + record.getMessage());
                if (record.getThrown() != null) record.getThrown().printStackTrace(out);
            }

            @Override public void flush() { }
            @Override public void close() { }
        });
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        for (String jar : args) server.load(new File(jar));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && server.handle(line); line = in.readLine()) { }
        server.stop();
    }

    public JavaPlugin load(File file) throws Exception {
        JavaPlugin plugin = JavaPluginLoader.loadPlugin(this, file, pluginsFolder);
        plugins.add(plugin);
        plugin.getDescription().getCommands().keySet()
            .forEach(name -> commandMap.register(plugin.getName(), plugin.getCommand(name)));
        logger.info("Enabling " + plugin.getName());
        plugin.onEnable();
        return plugin;
    }

    /** Runs one console line, then the tasks it scheduled; false for stop. */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+", 3);
        if (words[0].equals("stop")) return false;
        try {
            StandInPlayer player = players.get(words[0]);
            if (words[0].equals("join") && words.length > 1) {
                join(words[1], words.length > 2 ? words[2] : "");
            } else if (player != null && words.length > 1) {
                player.act(words[1], words.length > 2 ? words[2] : "");
            } else if (!line.isBlank()) {
                dispatchCommand(this, line);
            }
            for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) task.run();
        } catch (RuntimeException e) {
            logger.log(Level.SEVERE, "Error in '" + line + "'", e);
        }
        return true;
    }

    public void stop() {
        List.copyOf(plugins).forEach(this::disablePlugin);
    }

    void dispatchCommand(CommandSender sender, String commandLine) {
        if (!commandMap.dispatch(sender, commandLine)) sender.sendMessage("Unknown command. Type \"/help\" for help.");
    }

    private void join(String name, String rights) {
        StandInPlayer player = new StandInPlayer(this, name, List.of(rights.split("\\s+")));
        players.put(name, player);
        out.println(name + " joined the game");
        callEvent(new PlayerJoinEvent(player));
    }

    void chat(StandInPlayer player, String message) {
        // Fired on the calling thread, not asynchronously as on a server, and the line always goes
        // to every player in one fixed format.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        callEvent(event);
        if (event.isCancelled()) return;
        players.values().forEach(receiver -> receiver.sendMessage("<" + player.getName() + "> " + message));
        sendMessage("<" + player.getName() + "> " + message);
    }

    @Override public Logger getLogger() { return logger; }
    @Override public PluginManager getPluginManager() { return this; }
    @Override public BukkitScheduler getScheduler() { return this; }
    @Override public ConsoleCommandSender getConsoleSender() { return this; }
    @Override public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(players.values()); }

    @Override
    public Player getPlayer(String name) {
        // Matches only the exact name, ignoring case, while Bukkit falls back to the closest name
        // that begins with the given text.
        return players.values().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is taken, while Bukkit rejects sizes that are not a multiple of 9 from 9 to 54.
        return new StandInInventory(InventoryType.CHEST, size, title);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned and the annotation's ignoreCancelled is dropped, while
        // Bukkit also finds private handlers and honours that flag.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.getParameterCount() != 1) continue;
            method.setAccessible(true);
            registerEvent(method.getParameterTypes()[0].asSubclass(Event.class), listener, handler.priority(), (target, event) -> {
                try {
                    method.invoke(target, event);
                } catch (ReflectiveOperationException e) {
                    throw new EventException(e);
                }
            }, plugin, false);
        }
    }

    @Override
    public void registerEvent(Class<? extends Event> type, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
        // ignoreCancelled is not used, so cancelled events still reach these listeners, while
        // Bukkit skips them.
        EventExecutor typed = (target, event) -> {
            if (type.isInstance(event)) executor.execute(target, event);
        };
        HandlerList.register(new RegisteredListener(listener, typed, priority, plugin));
    }

    @Override
    public void callEvent(Event event) {
        for (RegisteredListener listener : HandlerList.getRegisteredListeners()) {
            try {
                listener.executor().execute(listener.listener(), event);
            } catch (EventException | RuntimeException e) {
                logger.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + listener.plugin().getName(), e);
            }
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (!plugins.remove(plugin)) return;
        logger.info("Disabling " + plugin.getName());
        plugin.onDisable();
        // The plug-in's queued tasks and commands stay, while Bukkit also cancels its tasks.
        HandlerList.unregisterAll(plugin);
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // Queued tasks run after the current console line, in place of the next server tick.
        tasks.add(task);
        int id = ++taskCount;
        return () -> id;
    }

    @Override public void sendMessage(String message) { out.println("[CONSOLE] " + message); }
    @Override public String getName() { return "CONSOLE"; }
    @Override public boolean hasPermission(String name) { return true; }
}
