// Bukkit API stand-in.
package org.bukkit.inventory;

public class PlayerInventory {
    public int heldSlot;
    private final ItemStack[] items = new ItemStack[36];

    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }
    public int getHeldItemSlot() { return heldSlot; }
    /**
     * Empty gives null; Bukkit gives an air stack.
     */
    public ItemStack getItemInMainHand() { return items[heldSlot]; }
}
