// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    public final Map<Enchantment, Integer> enchantments = new HashMap<>();
    private final Material type;
    private int amount = 1;
    private ItemMeta meta = new Damageable();

    public ItemStack(Material type) { this.type = type; }
    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public int getEnchantmentLevel(Enchantment enchantment) { return enchantments.getOrDefault(enchantment, 0); }
    /**
     * The live meta, so edits need no setItemMeta; Bukkit returns a copy.
     */
    public ItemMeta getItemMeta() { return meta; }
    public void setItemMeta(ItemMeta meta) { this.meta = meta; }
}
