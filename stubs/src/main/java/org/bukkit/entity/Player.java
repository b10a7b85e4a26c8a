// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.inventory.PlayerInventory;

public class Player {
    public final Set<String> permissions = new HashSet<>();
    public GameMode gameMode = GameMode.SURVIVAL;
    public Location location;
    public boolean online = true;
    private final UUID uniqueId = UUID.randomUUID();
    private final PlayerInventory inventory = new PlayerInventory();

    public UUID getUniqueId() { return uniqueId; }
    /**
     * Only added names count; Bukkit also applies permission defaults.
     */
    public boolean hasPermission(String name) { return permissions.contains(name); }
    public GameMode getGameMode() { return gameMode; }
    public PlayerInventory getInventory() { return inventory; }
    public boolean isOnline() { return online; }
    public Location getLocation() { return location; }
    /**
     * Prints instead of playing.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) { System.out.println("Sound: " + sound); }
}
