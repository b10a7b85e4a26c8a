// Bukkit API stand-in.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Listener> listeners = new ArrayList<>();

    // Loads a plugin jar or folder, whose plugin.yml has flat key: value lines at its top level.
    public Plugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()});
        Properties yml = new Properties();
        yml.load(loader.findResource("plugin.yml").openStream());
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(yml.getProperty("main")).getConstructor().newInstance();
        plugin.enable(new File(file.getParentFile(), yml.getProperty("name")));
        return plugin;
    }

    /**
     * Ignores the plugin.
     */
    public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }

    // Handlers run by priority, LOWEST first.
    public void callEvent(BlockBreakEvent event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Listener listener : listeners) {
                // Any annotated method gets the event whatever its parameter type; Bukkit matches
                // handlers to the event class.
                for (Method method : listener.getClass().getDeclaredMethods()) {
                    EventHandler handler = method.getAnnotation(EventHandler.class);
                    if (handler != null && handler.priority() == priority && !(handler.ignoreCancelled() && event.isCancelled())) {
                        method.setAccessible(true);
                        try {
                            method.invoke(listener, event);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        }
    }
}
