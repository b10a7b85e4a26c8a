// Bukkit API stand-in.
package org.bukkit.block;

import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public record Block(World world, int x, int y, int z) {
    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Material getType() { return world.types.getOrDefault(this, Material.STONE); }
    public void setType(Material type) { world.types.put(this, type); }
    public Block getRelative(int dx, int dy, int dz) { return new Block(world, x + dx, y + dy, z + dz); }
    public Location getLocation() { return new Location(world, x, y, z); }

    // A pickaxe harvests every block, and nothing else does.
    public Collection<ItemStack> getDrops(ItemStack tool) {
        // Gives the block itself and ignores enchantments; Bukkit follows the game's loot rules.
        return tool.getType().name().endsWith("_PICKAXE") ? List.of(new ItemStack(getType())) : List.of();
    }

    /**
     * Drops nothing, unlike Bukkit.
     */
    public void breakNaturally(ItemStack tool) { setType(Material.AIR); }
}
