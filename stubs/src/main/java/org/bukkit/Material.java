// Bukkit API stand-in.
package org.bukkit;

/**
 * Durability here is an int, unlike Bukkit's short.
 */
public enum Material {
    AIR, STONE, STICK, DIAMOND_ORE, DEEPSLATE_DIAMOND_ORE, COAL_ORE, IRON_PICKAXE;

    public int getMaxDurability() { return this == IRON_PICKAXE ? 250 : 0; }
}
