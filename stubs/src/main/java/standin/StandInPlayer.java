// Stand-in for a Minecraft player (not served here), acting on console lines.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;

class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final List<String> rights;
    /**
     * Only 36 slots, while a server's player inventory also holds armour and the off-hand, 41
     * slots in all.
     */
    private final StandInInventory inventory = new StandInInventory(InventoryType.PLAYER, 36, "Inventory");
    private InventoryView view;

    StandInPlayer(StandInServer server, String name, List<String> rights) {
        this.server = server;
        this.name = name;
        this.rights = rights;
    }

    void act(String action, String rest) {
        String[] args = rest.split("\\s+", 3);
        switch (action) {
            case "chat" -> server.chat(this, rest);
            case "hold" -> inventory.setItemInMainHand(rest.isEmpty() ? null : stack(args));
            // Every click type swaps the cursor and the slot here, while a server splits a stack
            // on right-click and moves it on shift-click.
            case "click" -> click(Integer.parseInt(args[0]), ClickType.valueOf(args.length > 1 ? args[1].toUpperCase().replace('-', '_') : "LEFT"));
            case "inv" -> server.out.println(inventory);
            case "view" -> server.out.println(view == null ? name + " has no open inventory" : view.getTopInventory());
            default -> {
                if (!action.startsWith("/")) throw new IllegalArgumentException("unknown action " + action);
                server.dispatchCommand(this, action.substring(1) + " " + rest);
            }
        }
    }

    private static ItemStack stack(String[] args) {
        ItemStack item = new ItemStack(Material.valueOf(args[0].toUpperCase()), args.length > 1 ? Integer.parseInt(args[1]) : 1);
        if (args.length > 2) {
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(args[2]);
            item.setItemMeta(meta);
        }
        return item;
    }

    // As on a server, an uncancelled click swaps the stack on the cursor with the clicked slot.
    private void click(int rawSlot, ClickType click) {
        InventoryView clicked = view;
        if (clicked == null) throw new IllegalStateException(name + " has no open inventory");
        InventoryClickEvent event = new InventoryClickEvent(clicked, rawSlot, click);
        server.callEvent(event);
        if (event.isCancelled()) return;
        Inventory target = event.getClickedInventory();
        ItemStack old = target.getItem(event.getSlot());
        target.setItem(event.getSlot(), clicked.getCursor());
        clicked.setCursor(old);
    }

    @Override
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        // No InventoryOpenEvent is fired, while on a server listeners can cancel the opening.
        view = new InventoryView(top, inventory, this);
        return view;
    }

    @Override
    public void closeInventory() {
        InventoryView closing = view;
        if (closing == null) return;
        view = null;
        server.callEvent(new InventoryCloseEvent(closing));
        if (closing.getCursor() != null) inventory.addItem(closing.getCursor());
    }

    @Override public void sendMessage(String message) { server.out.println("[" + name + "] " + message); }
    @Override public String getName() { return name; }
    @Override public String getDisplayName() { return name; }
    @Override public boolean hasPermission(String permission) { return rights.contains("op") || rights.contains(permission); }
    @Override public PlayerInventory getInventory() { return inventory; }
    @Override public World getWorld() { return () -> "world"; }

    @Override
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}
