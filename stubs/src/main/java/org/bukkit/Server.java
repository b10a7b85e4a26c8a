// Bukkit API stand-in.
package org.bukkit;

import java.util.ArrayDeque;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Server implements BukkitScheduler {
    private final PluginManager pluginManager = new PluginManager();
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

    /**
     * Each new server replaces Bukkit's; Bukkit refuses a second one.
     */
    public Server() { Bukkit.server = this; }
    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return this; }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        tasks.add(task);
        return new BukkitTask() { };
    }

    // Runs the tasks scheduled before this tick.
    public void tick() {
        for (int count = tasks.size(); count > 0; count--) {
            tasks.poll().run();
        }
    }

    // Breaks the block with the held item unless a listener cancels the event.
    public void breakBlock(Player player, Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            // No items, experience or tool wear here, unlike a real server's break.
            block.breakNaturally(player.getInventory().getItemInMainHand());
        }
    }
}
