// Bukkit API stand-in.
package org.bukkit;

public record Location(World world, double x, double y, double z) {
    public World getWorld() { return world; }
    public Location clone() { return new Location(world, x, y, z); }
    /**
     * Returns a new location; Bukkit's add changes this one.
     */
    public Location add(double dx, double dy, double dz) { return new Location(world, x + dx, y + dy, z + dz); }
}
