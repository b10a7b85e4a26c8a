/*
 * Loads the built plugin into the stub server and checks its vein mining on a row of diamond ores
 * along x. Each test breaks the first ore through the server's event path, runs one tick for the
 * scheduled vein step, then reads the standing blocks, spawned orbs and pickaxe damage.
 */
package me.melvalor.survivalmining;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VeinMiningListenerTest {
    /**
     * bStats keeps this file in the parent of the plugin's data folder, which the stub loader puts
     * in target.
     */
    private final File metricsConfig = new File("target/bStats/config.yml");
    private final Server server = new Server();
    private final World world = new World();
    private final Player player = new Player();
    private final ItemStack pickaxe = new ItemStack(Material.IRON_PICKAXE);
    /**
     * -1 is outside every row, so nothing is cancelled unless a test sets it.
     */
    private int cancelledX = -1;

    // Loads the plugin as a server does, bStats unrelocated by its own switch, beside another plugin
    // that cancels breaks at cancelledX.
    @BeforeEach
    void load() throws Exception {
        // Removed first so the metrics test proves this load wrote it.
        metricsConfig.delete();
        System.setProperty("bstats.relocatecheck", "false");
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void cancel(BlockBreakEvent event) {
                event.setCancelled(event.getBlock().getX() == cancelledX);
            }
        }, server.getPluginManager().loadPlugin(new File("target/classes")));
        player.permissions.add("survivalmining.use");
        player.getInventory().setItem(0, pickaxe);
    }

    // Breaks the first of a row of diamond ores; returns how many stand after the tick.
    private long mine(int length) {
        for (int x = 0; x < length; x++) {
            world.getBlockAt(x, 0, 0).setType(Material.DIAMOND_ORE);
        }
        server.breakBlock(player, world.getBlockAt(0, 0, 0));
        // Still ore right after the break, so the vein runs in a scheduled task.
        assertEquals(Material.DIAMOND_ORE, world.getBlockAt(1, 0, 0).getType());
        server.tick();
        // Counts only blocks given a type, not default stone.
        return world.types.values().stream().filter(type -> type != Material.AIR).count();
    }

    @Test
    void enablingStartsVeinMiningAndMetrics() {
        assertEquals(0, mine(2));
        assertTrue(metricsConfig.exists());
    }

    @Test
    void veinTakesDiagonalDeepslateWithOrbAndWearEach() {
        // Touches (1,0,0) only at a corner.
        world.getBlockAt(2, 1, 1).setType(Material.DEEPSLATE_DIAMOND_ORE);
        world.getBlockAt(0, 1, 0).setType(Material.COAL_ORE);
        assertEquals(1, mine(2));
        assertEquals(Material.COAL_ORE, world.getBlockAt(0, 1, 0).getType());
        // One orb and one wear per vein block; the stub's first break gives neither.
        assertEquals(2, world.orbs.size());
        assertEquals(2, ((Damageable) pickaxe.getItemMeta()).getDamage());
    }

    @Test
    void gates() {
        player.getInventory().setItem(0, new ItemStack(Material.STICK));
        assertEquals(2, mine(3));
        player.gameMode = GameMode.CREATIVE;
        // Creative lets even the stick take the row; without the permission, only the clicked ore
        // goes.
        assertEquals(0, mine(3));
        player.permissions.clear();
        assertEquals(2, mine(3));
    }

    @Test
    void silkTouchDropsNoExperienceAndABrokenToolEndsTheVein() {
        pickaxe.enchantments.put(Enchantment.SILK_TOUCH, 1);
        ((Damageable) pickaxe.getItemMeta()).setDamage(249);
        assertEquals(1, mine(3));
        assertEquals(0, world.orbs.size());
        assertEquals(Material.AIR, player.getInventory().getItem(0).getType());
    }

    @Test
    void cancelledBreaksStay() {
        cancelledX = 1;
        // x=2 still goes, so the vein passes through the cancelled x=1.
        assertEquals(1, mine(3));
        cancelledX = 0;
        // The clicked block's own break is cancelled, so nothing goes.
        assertEquals(3, mine(3));
    }

    @Test
    void veinStopsAt128Blocks() {
        // 128 broken, the clicked ore included.
        assertEquals(2, mine(130));
    }
}
