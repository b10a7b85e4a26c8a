// Bukkit API stand-in.
package org.bukkit.entity;

/**
 * A plain class here, where Bukkit's ExperienceOrb is an entity interface.
 */
public class ExperienceOrb {
    public int experience;

    public void setExperience(int experience) { this.experience = experience; }
}
