/*
 * Turns a player's break of one ore block into breaking the whole connected vein of the same ore
 * family. The break handler runs only on uncancelled breaks. It checks permission, ore type and
 * tool, then collects up to 128 touching blocks by breadth-first search and schedules the rest for
 * the next server tick. That task fires a fresh break event for each block so other plugins can
 * cancel it, drops items and experience through the tool in the saved slot, and wears the tool. It
 * stops once the tool cannot harvest or cannot take more wear. A set of player ids shared by both
 * paths makes the handler skip the nested events.
 */
package me.melvalor.survivalmining;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

final class VeinMiningListener implements Listener {
    /**
     * The cap counts the origin, so one break yields at most 127 extra blocks.
     */
    private static final int MAX_VEIN_SIZE = 128;

    private final SurvivalMining plugin;
    /**
     * Filled and cleared by mineRemainingVein; onBlockBreak reads it.
     */
    private final Set<UUID> activePlayers = new HashSet<>();

    VeinMiningListener(SurvivalMining plugin) {
        this.plugin = plugin;
    }

    /**
     * Monitor priority with ignoreCancelled makes this run after other handlers, and only for
     * breaks that stayed uncancelled.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        Block origin = event.getBlock();

        if (activePlayers.contains(player.getUniqueId())) {
            return;
        }

        if (!player.hasPermission("survivalmining.use") || !isOre(origin.getType())) {
            return;
        }

        ItemStack heldItem = player.getInventory().getItemInMainHand();
        // Creative players skip the tool check; for them the task later just sets blocks to air.
        if (player.getGameMode() != GameMode.CREATIVE && !canHarvest(origin, heldItem)) {
            return;
        }

        List<Block> vein = findVein(origin);
        if (vein.size() <= 1) {
            return;
        }

        // The slot and type are captured now because by the next tick the origin has been broken,
        // and the task reads the tool from this slot for each block.
        int heldSlot = player.getInventory().getHeldItemSlot();
        Material originType = origin.getType();
        // The server breaks the origin itself for this event, so only the rest of the vein goes to
        // the task.
        vein.remove(origin);
        plugin.getServer().getScheduler().runTask(plugin, () -> mineRemainingVein(player, heldSlot, originType, vein));
    }

    // Mark the player as active while breaking the vein so the nested BlockBreakEvents are ignored.
    private void mineRemainingVein(Player player, int heldSlot, Material originalType, List<Block> vein) {
        // The player may have left during the one-tick delay.
        if (!player.isOnline()) {
            return;
        }

        UUID playerId = player.getUniqueId();
        activePlayers.add(playerId);
        try {
            for (Block block : vein) {
                // Blocks may have changed since the search; a block of another family is skipped
                // rather than ending the vein.
                if (!sameOreFamily(originalType, block.getType())) {
                    continue;
                }

                // Each extra block gets its own event with vanilla-style experience, so protection
                // plugins can cancel it and others can change the amount.
                BlockBreakEvent extraEvent = new BlockBreakEvent(block, player);
                extraEvent.setExpToDrop(getVanillaExperience(block.getType()));
                plugin.getServer().getPluginManager().callEvent(extraEvent);

                if (extraEvent.isCancelled()) {
                    continue;
                }

                // Creative breaks only clear the block, with no drops, experience or tool wear.
                if (player.getGameMode() == GameMode.CREATIVE) {
                    block.setType(Material.AIR);
                    continue;
                }

                // Re-read for every block because the previous iteration's damageTool may have
                // replaced the item in this slot.
                ItemStack tool = player.getInventory().getItem(heldSlot);
                if (!canHarvest(block, tool)) {
                    // Unlike a cancelled event, which skips one block, this ends the whole vein.
                    break;
                }

                // Silk touch yields no experience even if a listener set some.
                int experience = hasSilkTouch(tool) ? 0 : extraEvent.getExpToDrop();
                block.breakNaturally(tool);
                spawnExperience(block.getLocation(), experience);

                // False means the tool broke or cannot take wear; a tool with no durability
                // therefore mines only one extra block.
                if (!damageTool(player, heldSlot, tool)) {
                    break;
                }
            }
        } finally {
            // Unmarks the player even if a listener or a break throws; otherwise their later ore
            // breaks would never vein-mine.
            activePlayers.remove(playerId);
        }
    }

    // Collect connected ore blocks by scanning the 26 surrounding positions around each ore.
    private List<Block> findVein(Block origin) {
        // Breadth-first order lists blocks by step distance from the origin, so the cap drops the
        // farthest ones.
        List<Block> result = new ArrayList<>();
        Queue<Block> queue = new ArrayDeque<>();
        // Non-ore neighbours are marked too, so every position is examined at most once.
        Set<String> visited = new HashSet<>();

        queue.add(origin);
        visited.add(blockKey(origin));

        // The cap is checked before polling, so the result never exceeds MAX_VEIN_SIZE even with
        // blocks still queued.
        while (!queue.isEmpty() && result.size() < MAX_VEIN_SIZE) {
            Block current = queue.poll();
            result.add(current);

            for (int x = -1; x <= 1; x++) {
                for (int y = -1; y <= 1; y++) {
                    for (int z = -1; z <= 1; z++) {
                        if (x == 0 && y == 0 && z == 0) {
                            continue;
                        }

                        Block neighbour = current.getRelative(x, y, z);
                        String key = blockKey(neighbour);
                        if (!visited.add(key)) {
                            continue;
                        }

                        // Compared with the origin's family, so DEEPSLATE_IRON_ORE and IRON_ORE
                        // join the same vein.
                        if (sameOreFamily(origin.getType(), neighbour.getType())) {
                            queue.add(neighbour);
                        }
                    }
                }
            }
        }

        return result;
    }

    // Respect Unbreaking before removing a point, like vanilla block breaking.
    private boolean damageTool(Player player, int slot, ItemStack tool) {
        // False tells the caller to stop mining.
        if (tool == null || tool.getType() == Material.AIR || tool.getType().getMaxDurability() <= 0) {
            return false;
        }

        int unbreaking = tool.getEnchantmentLevel(Enchantment.DURABILITY);
        // With Unbreaking level n, wear happens only when nextInt(n + 1) is 0; at level 3 one
        // break in four costs durability.
        if (unbreaking > 0 && ThreadLocalRandom.current().nextInt(unbreaking + 1) != 0) {
            return true;
        }

        ItemMeta meta = tool.getItemMeta();
        // Meta that is not Damageable cannot take wear, so it counts as a stop.
        if (!(meta instanceof Damageable damageable)) {
            return false;
        }

        int newDamage = damageable.getDamage() + 1;
        // Reaching the maximum breaks the item: a tool with max 250 at damage 249 breaks on this
        // hit.
        if (newDamage >= tool.getType().getMaxDurability()) {
            if (tool.getAmount() > 1) {
                tool.setAmount(tool.getAmount() - 1);
            } else {
                player.getInventory().setItem(slot, new ItemStack(Material.AIR));
            }

            player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1f, 1f);
            return false;
        }

        damageable.setDamage(newDamage);
        tool.setItemMeta(meta);
        // The meta from getItemMeta is a copy, so it and the stack are written back.
        player.getInventory().setItem(slot, tool);
        return true;
    }

    // Avoid turning ores into item drops when the held tool cannot mine them in survival.
    private boolean canHarvest(Block block, ItemStack tool) {
        // An empty drop list for this tool is taken to mean the tool cannot harvest the block.
        return tool != null && tool.getType() != Material.AIR && !block.getDrops(tool).isEmpty();
    }

    private boolean hasSilkTouch(ItemStack tool) {
        return tool != null && tool.getEnchantmentLevel(Enchantment.SILK_TOUCH) > 0;
    }

    // Spawn the given experience as a single orb at the centre of the block.
    private void spawnExperience(Location location, int amount) {
        if (amount <= 0 || location.getWorld() == null) {
            return;
        }

        ExperienceOrb orb = location.getWorld().spawn(location.clone().add(0.5, 0.5, 0.5), ExperienceOrb.class);
        orb.setExperience(amount);
    }

    // Vanilla drops experience independently for each ore, even when they are broken as one vein.
    private int getVanillaExperience(Material material) {
        String name = material.name();
        ThreadLocalRandom random = ThreadLocalRandom.current();

        // nextInt(a, b) excludes b: diamond and emerald give 3 to 7, lapis and quartz 2 to 5,
        // redstone 1 to 5, coal 0 to 2, nether gold 0 to 1; contains() also matches the deepslate
        // variants.
        if (name.contains("DIAMOND_ORE") || name.contains("EMERALD_ORE")) {
            return random.nextInt(3, 8);
        }
        if (name.contains("LAPIS_ORE") || name.equals("NETHER_QUARTZ_ORE")) {
            return random.nextInt(2, 6);
        }
        if (name.contains("REDSTONE_ORE")) {
            return random.nextInt(1, 6);
        }
        if (name.contains("COAL_ORE")) {
            return random.nextInt(3);
        }
        if (name.equals("NETHER_GOLD_ORE")) {
            return random.nextInt(2);
        }
        // Other ores, such as iron, copper, gold or ancient debris, give no experience here.
        return 0;
    }

    private boolean isOre(Material material) {
        String name = material.name();
        // Ancient debris lacks the _ORE suffix, so it is listed by name.
        return name.endsWith("_ORE") || name.equals("ANCIENT_DEBRIS") || name.equals("GLOWING_REDSTONE_ORE");
    }

    private boolean sameOreFamily(Material first, Material second) {
        return oreFamily(first).equals(oreFamily(second));
    }

    private String oreFamily(Material material) {
        String name = material.name();
        // Stripping the prefix maps DEEPSLATE_GOLD_ORE to GOLD_ORE, so both layers form one
        // family.
        if (name.startsWith("DEEPSLATE_")) {
            name = name.substring("DEEPSLATE_".length());
        }
        // The glowing variant is merged with plain redstone ore so a partly lit vein stays whole.
        if (name.equals("GLOWING_REDSTONE_ORE")) {
            return "REDSTONE_ORE";
        }
        return name;
    }

    private String blockKey(Block block) {
        // The world id keeps equal coordinates in different worlds from colliding.
        return block.getWorld().getUID() + ":" + block.getX() + ":" + block.getY() + ":" + block.getZ();
    }
}
