// Bukkit API stand-in.
package org.bukkit.inventory.meta;

/**
 * A class here, where Bukkit's Damageable is an interface extending ItemMeta.
 */
public class Damageable implements ItemMeta {
    private int damage;

    public int getDamage() { return damage; }
    public void setDamage(int damage) { this.damage = damage; }
}
