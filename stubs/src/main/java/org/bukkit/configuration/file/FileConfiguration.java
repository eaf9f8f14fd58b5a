// Stand-in for the Paper server: flat YAML settings read and written with SnakeYAML; numbers convert
// between int and double, and a missing key reads as 0, 0.0 or false.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Keys are flat here; Bukkit reads the dots in a path as nested sections.
 */
public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** A missing file gives an empty configuration. */
    public static FileConfiguration load(File file) {
        FileConfiguration config = new FileConfiguration();
        try {
            if (file.exists()) {
                Map<String, Object> read = new Yaml().load(Files.readString(file.toPath()));
                if (read != null) {
                    config.values.putAll(read);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return config;
    }

    /**
     * Write failures throw UncheckedIOException here; Bukkit's save throws a checked IOException.
     */
    public void save(File file) {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try {
            Files.writeString(file.toPath(), new Yaml(options).dump(values));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getInt(String path) {
        return values.get(path) instanceof Number n ? n.intValue() : 0;
    }

    public double getDouble(String path) {
        return values.get(path) instanceof Number n ? n.doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        return values.get(path) instanceof Boolean b && b;
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }
}
