/*
 * On enable, registers the vein-mining block-break listener with the server and starts bStats
 * metrics reporting under a fixed id.
 */
package me.melvalor.survivalmining;

import org.bstats.bukkit.Metrics;

import org.bukkit.plugin.java.JavaPlugin;

public final class SurvivalMining extends JavaPlugin {
    private static final int BSTATS_PLUGIN_ID = 34022;

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(new VeinMiningListener(this), this);
        new Metrics(this, BSTATS_PLUGIN_ID);
    }
}
