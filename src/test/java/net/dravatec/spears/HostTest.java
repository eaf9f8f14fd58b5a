/*
 * Gives each test a fresh stub server with the plugin enabled, plus helpers to place things,
 * advance ticks, send clicks and read replies. enable must run first, because at uses the server's
 * world and click uses alex.
 */
package net.dravatec.spears;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plugin in the host stand-in as the server does: loaded from plugin.yml, then onLoad and
 * onEnable; an op player, Alex, joins at the origin facing +z.
 */
abstract class HostTest {
    static final TextColor GREEN = TextColor.color(0.0F, 0.9F, 0.2F);
    static final TextColor RED = TextColor.color(1.0F, 0.0F, 0.0F);

    /**
     * JUnit gives each test a new empty folder, so a test starts without a config.yml unless it
     * writes one.
     */
    @TempDir
    File dataFolder;
    Server server;
    JavaPlugin plugin;
    Player alex;

    void enable() throws Exception {
        server = new Server();
        plugin = JavaPlugin.load(server, dataFolder);
        plugin.onLoad();
        plugin.onEnable();
        alex = server.join("Alex", true, at(0, 0, 0));
    }

    /**
     * The second number is z, not y: every place sits at height 64 with pitch 0, so at(0, 3, 0) is
     * 3 blocks in front of a viewer facing yaw 0.
     */
    Location at(double x, double z, float yaw) {
        return new Location(server.getWorld(), x, 64, z, yaw, 0);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    PlayerInteractEvent click(Action action) {
        PlayerInteractEvent event = new PlayerInteractEvent(alex, action);
        server.getPluginManager().callEvent(event);
        return event;
    }

    static String text(Component component) {
        return ((TextComponent) component).content();
    }

    /**
     * Checks only the last message, and throws if the entity has none.
     */
    static void assertTold(Entity entity, String message, TextColor color) {
        List<Component> messages = entity.getMessages();
        Component last = messages.get(messages.size() - 1);
        assertEquals(message, text(last));
        assertEquals(color, last.color());
    }
}
