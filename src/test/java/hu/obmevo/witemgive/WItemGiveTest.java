/*
 * Drives the whole plugin end to end through StandInServer and checks the console output it
 * captures. Each test starts a server in a JUnit temporary folder, loads the built plugin, joins
 * Steve with op and Alex with nothing, then feeds text lines to the server. run clears the output
 * before feeding its lines, so each assertion sees only the text of its own step. Calling stop and
 * start in mid-test restarts the server over the same folder. addSword and openEditor build the
 * shared starting state: one stored sword behind /sword and, for the editor tests, the edit GUI
 * opened on it.
 */
package hu.obmevo.witemgive;

import static org.junit.jupiter.api.Assertions.*;

import hu.obmevo.witemgive.managers.ItemManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class WItemGiveTest {
    
    /**
     * Text the output uses for the stored sword: the material, the amount after x, and the quoted
     * display name.
     */
    private static final String SWORD = "DIAMOND_SWORD x2 \"Excalibur\"";
    
    @TempDir
    File root;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;
    
    @BeforeEach
    void start() throws Exception {
        // Clearing here drops text from a previous run, so restart tests see only the latest
        // startup messages.
        output.reset();
        server = new StandInServer(root, new PrintStream(output, true, StandardCharsets.UTF_8));
        // The plugin is loaded from the compiled classes folder, so the project must be built
        // before these tests run.
        server.load(new File("target/classes"));
        // Steve acts as the admin, while Alex lacks witemgive.admin and is used for the denials.
        server.handle("join Steve op");
        server.handle("join Alex");
    }
    
    @AfterEach
    void stop() {
        server.stop();
    }
    
    private String run(String... lines) {
        // Only the output of the given lines is returned, so text from earlier steps cannot
        // satisfy an assertion.
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }
    
    private static void assertHas(String out, String... parts) {
        for (String part : parts) {
            // The message supplier runs only on failure, and it shows the whole output that was
            // searched.
            assertTrue(out.contains(part), () -> "no \"" + part + "\" in:\n" + out);
        }
    }
    
    private String addSword() {
        // Holds two swords named Excalibur, opens the list, clicks the add button in slot 49 and
        // types Sword as the command name. This stores item_sword with the command /sword and the
        // permission wig.sword.
        return run("Steve hold DIAMOND_SWORD 2 Excalibur", "Steve /wig", "Steve click 49", "Steve chat Sword", "Steve view");
    }
    
    private String openEditor() {
        addSword();
        // Right-clicking slot 0, the first stored item, opens the editor for item_sword.
        return run("Steve click 0 right", "Steve view");
    }
    
    private ItemManager items() {
        return WItemGive.getInstance().getItemManager();
    }
    
    @Test
    void startWritesConfigAndRegistersCommands() throws Exception {
        addSword();
        stop();
        // The restart reuses the same temporary folder, so /sword still works afterwards only if
        // stored commands are registered again on start.
        start();
        assertHas(output.toString(StandardCharsets.UTF_8), "wItemGive plugin sikeresen elindítva!");
        assertTrue(new File(root, "plugins/wItemGive/config.yml").isFile());
        assertHas(run("Steve /witemgive", "Steve view", "Steve /sword"), "§8Itemek", "§aKaptál §e2");
    }
    
    @Test
    void stopUnregistersItemCommandsAndClosesAdventure() {
        addSword();
        output.reset();
        stop();
        assertHas(output.toString(StandardCharsets.UTF_8), "wItemGive plugin leállítva!");
        assertNull(WItemGive.getInstance().getAdventure());
        // A line without a leading slash is console input; here it reaches no command because stop
        // removed /sword.
        assertHas(run("sword Steve"), "Unknown command");
    }
    
    @Test
    void listOpensForAdminsOnly() {
        addSword();
        // Slot 49 holds the EMERALD add button, next to the stored item in slot 0.
        assertHas(run("Steve /wig", "Steve view"), "§8Itemek", "0: " + SWORD + " [ | §7Parancs: §e/sword", "49: EMERALD");
        assertHas(run("Alex /wig"), "[Alex] §cNincs jogod ehhez!");
        // The console sends wig without a slash and receives the player-only error.
        assertHas(run("wig"), "[CONSOLE] §cAz itemlistát csak játékos nyithatja meg!");
    }
    
    @Test
    void addStoresItemWithItsCommand() {
        assertHas(addSword(), "[Steve] §aItem hozzáadva! Parancs: §e/sword", "§8Itemek", "0: " + SWORD);
        assertEquals("wig.sword", items().getPermission("item_sword"));
        assertHas(run("Steve /sword"), "§aKaptál §e2");
    }
    
    @Test
    void addRejectsEmptyHandBadNameAndTakenCommand() {
        // Clicking add with an empty hand reports that no item was found.
        assertHas(run("Steve /wig", "Steve click 49"), "[Steve] §cNem található item!");
        assertHas(run("Steve hold DIAMOND", "Steve click 49", "Steve chat bad-name!"), "§cÉrvénytelen parancsnév!");
        addSword();
        // Adding through the manager directly shows that a second name cannot reuse the command
        // sword.
        assertFalse(items().addItem("item_blade", new ItemStack(Material.DIAMOND), "sword"));
    }
    
    @Test
    void leftClickGivesTheStoredStack() {
        addSword();
        // A left click on slot 0 hands over the stored stack of 2 Excalibur, which lands in the
        // player's slot 0.
        assertHas(run("Steve hold", "Steve click 0", "Steve inv"), "§aKaptál §e2§a db §eExcalibur", "0: " + SWORD);
    }
    
    @Test
    void shiftRightClickRemovesItemAndCommand() {
        addSword();
        // A shift-right click deletes both the item and its /sword command.
        String out = run("Steve click 0 shift-right", "Steve view", "Steve /sword");
        assertHas(out, "§aItem törölve!", "§8Itemek", "Unknown command");
        assertFalse(out.contains("DIAMOND_SWORD"));
    }
    
    @Test
    void rightClickOpensEditor() {
        // The editor shows the item in slot 13 with the editing lore, the command button in slot
        // 29 and the EMERALD button in slot 33.
        assertHas(openEditor(), "§8Item szerkesztése", "13: " + SWORD + " [§e§oSzerkesztés alatt]",
            "29: NAME_TAG x1 \"§eParancs\" [§7Jelenlegi: §e/sword]", "§7Jelenlegi: §ewig.sword]", "33: EMERALD");
    }
    
    @Test
    void commandButtonRenamesCommand() {
        openEditor();
        // Typed names are lowercased: Blade becomes /blade, and /sword stops working.
        assertHas(run("Steve click 29", "Steve chat Blade", "Steve view"), "§aA parancs módosítva: §e/blade", "§e/blade]");
        assertHas(run("Steve /blade", "Steve /sword"), "§aKaptál §e2", "Unknown command");
        // A name containing a space is refused.
        assertHas(run("Steve click 29", "Steve chat no way"), "§cÉrvénytelen parancsnév!");
    }
    
    @Test
    void permissionButtonChangesCheckedPermission() {
        openEditor();
        assertHas(run("Steve click 31", "Steve chat wig.vip", "Steve view"), "§aA jogosultság módosítva: §ewig.vip", "§ewig.vip]");
        // After the change only wig.vip counts: Bob, holding wig.sword, is refused, and Eve,
        // holding wig.vip, gets the item.
        assertHas(run("join Bob wig.sword", "Bob /sword", "join Eve wig.vip", "Eve /sword"), "[Bob] §cNincs", "[Eve] §aKaptál");
    }
    
    @Test
    void saveStoresStackFromSlot13AndCancelKeepsItem() {
        openEditor();
        // Clicking slot 49 in the editor leaves the player with no open inventory.
        assertHas(run("Steve click 49", "Steve view"), "Steve has no open inventory");
        assertHas(run("Steve hold STONE", "Steve /wig", "Steve click 0 right", "Steve click 54", "Steve click 13", "Steve click 29", "Steve chat -", "Steve inv"), "0: STONE");
        run("Steve hold GOLDEN_APPLE 16 Alma", "Steve /wig", "Steve click 0 right", "Steve click 54", "Steve click 13");
        // Clicking slot 33 stores the 16 apples, returns to the list, and /sword then gives 16
        // Alma.
        assertHas(run("Steve click 33", "Steve view", "Steve /sword"), "§8Itemek", "0: GOLDEN_APPLE x16", "§aKaptál §e16§a db §eAlma");
        // The stored stack has no lore, so the editing lore shown in slot 13 is not saved with it.
        assertNull(items().getItem("item_sword").getItemMeta().getLore());
    }
    
    @Test
    void itemCommandGivesToSelfOrNamedPlayer() {
        addSword();
        assertHas(run("sword Alex 3"), "[CONSOLE] §aAdtál §eAlex§a játékosnak §e3", "[Alex] §aKaptál §e3");
        // The wig:sword form reaches the same command, and Alex's slot 0 now holds 3 plus 2, that
        // is 5 swords.
        assertHas(run("Steve /wig:sword Alex", "Alex inv"), "[Steve] §aAdtál §eAlex", "0: DIAMOND_SWORD x5");
    }
    
    @Test
    void itemCommandErrors() {
        addSword();
        assertHas(run("Alex /sword"), "[Alex] §cNincs jogod ehhez!");
        // Holding wig.sword is not enough to give the item to another player.
        assertHas(run("join Bob wig.sword", "Bob /sword Steve"), "[Bob] §cNincs jogod ehhez!");
        assertHas(run("sword Nobody"), "§cA játékos nem található!");
        // Zero, negative and non-numeric amounts are all refused.
        for (String amount : List.of("0", "-1", "abc")) {
            assertHas(run("sword Steve " + amount), "[CONSOLE] §cÉrvénytelen mennyiség!");
        }
        // From the console a target player name is required.
        assertHas(run("sword"), "[CONSOLE] §cKonzolból csak játékosnak adhatsz itemet!");
    }
    
    @Test
    void itemsPersistAcrossRestart() throws Exception {
        addSword();
        ItemStack gem = new ItemStack(Material.DIAMOND, 7);
        ItemMeta meta = gem.getItemMeta();
        meta.setDisplayName("Gem");
        meta.setLore(List.of("Ritka", "Fényes"));
        gem.setItemMeta(meta);
        // Replacing the stack and the permission through the manager writes items.yml, which the
        // restart below reads back.
        items().updateItemStack("item_sword", gem);
        items().updateItemPermission("item_sword", "wig.vip");
        stop();
        start();
        // isSimilar ignores the amount, so the count of 7 is checked separately.
        assertTrue(gem.isSimilar(items().getItem("item_sword")));
        assertEquals(7, items().getItem("item_sword").getAmount());
        assertEquals("wig.vip", items().getPermission("item_sword"));
        assertHas(run("Steve /sword"), "§aKaptál §e7§a db §eGem");
    }
}
