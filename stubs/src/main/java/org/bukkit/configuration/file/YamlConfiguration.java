// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

// Flat key: value lines only; defaults are always copied.
public class YamlConfiguration {
    private final Properties values = new Properties();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    // A missing file holds nothing.
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (FileReader reader = new FileReader(file)) {
            config.values.load(reader);
        } catch (IOException ignored) { }
        return config;
    }

    public boolean isSet(String path) { return values.containsKey(path); }
    /**
     * Keeps the value's text, where Bukkit keeps the object.
     */
    public void addDefault(String path, Object value) { values.putIfAbsent(path, value.toString()); }
    public YamlConfigurationOptions options() { return options; }
    public String getString(String path) { return values.getProperty(path); }
    public boolean getBoolean(String path, boolean def) { return Boolean.parseBoolean(values.getProperty(path, "" + def)); }

    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(file)) {
            // A null header throws here; Bukkit writes none.
            out.println("# " + options.header.replace("\n", "\n# "));
            values.forEach((path, value) -> out.println(path + ": " + value));
        }
    }
}
