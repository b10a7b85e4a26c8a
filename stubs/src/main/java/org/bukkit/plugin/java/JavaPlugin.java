// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private File dataFolder;

    // Called by the plugin manager; a plugin with a data folder is enabled.
    public final void enable(File dataFolder) {
        this.dataFolder = dataFolder;
        onEnable();
    }

    public Server getServer() { return Bukkit.getServer(); }
    public File getDataFolder() { return dataFolder; }
    public boolean isEnabled() { return dataFolder != null; }
    public void onEnable() { }
}
