// Bukkit API stand-in.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.entity.ExperienceOrb;

public class World {
    // Stone wherever no type was set.
    public final Map<Block, Material> types = new HashMap<>();
    public final List<ExperienceOrb> orbs = new ArrayList<>();
    private final UUID uid = UUID.randomUUID();

    public UUID getUID() { return uid; }
    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    // Only experience orbs are spawned here.
    public <T> T spawn(Location location, Class<T> type) {
        ExperienceOrb orb = new ExperienceOrb();
        orbs.add(orb);
        return type.cast(orb);
    }
}
