// Stand-in for the Paper server: a plugin loaded from the plugin.yml on the class path, with its data folder.
package org.bukkit.plugin.java;

import io.papermc.paper.command.brigadier.BasicCommand;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    private File dataFolder;
    private FileConfiguration config;

    /** Host side: builds plugin.yml's main class; onLoad and onEnable are the host's next calls. */
    public static JavaPlugin load(Server server, File dataFolder) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = JavaPlugin.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.server = server;
        plugin.name = (String) description.get("name");
        plugin.dataFolder = dataFolder;
        return plugin;
    }

    public void onLoad() {
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public FileConfiguration getConfig() {
        // Unlike Bukkit, the jar's config.yml is not set as defaults, so keys missing from the
        // file read as 0 or false.
        if (config == null) {
            config = FileConfiguration.load(new File(dataFolder, "config.yml"));
        }
        return config;
    }

    public void saveConfig() {
        // Write failures throw here; Bukkit logs them.
        getConfig().save(new File(dataFolder, "config.yml"));
    }

    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    /** Copies the jar's resource into the data folder, unless it is there and replace is false. */
    public void saveResource(String path, boolean replace) {
        File out = new File(dataFolder, path);
        if (out.exists() && !replace) {
            return;
        }
        // A missing resource fails with NullPointerException here; Bukkit throws
        // IllegalArgumentException.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
            Files.createDirectories(dataFolder.toPath());
            Files.write(out.toPath(), in.readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void registerCommand(String label, BasicCommand command) {
        server.registerCommand(label, command);
    }
}
