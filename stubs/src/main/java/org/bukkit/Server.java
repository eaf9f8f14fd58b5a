// Stand-in for the Paper server: one world, the online players, the plugin manager and the registered
// commands; its host-side members drive a loaded plugin (joins, ticks, commands, teleports, packets).
package org.bukkit;

import com.comphenix.protocol.PacketType;

import io.papermc.paper.command.brigadier.BasicCommand;
import io.papermc.paper.command.brigadier.CommandSourceStack;

import com.destroystokyo.paper.event.server.ServerTickEndEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.PluginManager;

public class Server {
    private final World world = new World();
    private final List<Player> players = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, BasicCommand> commands = new HashMap<>();
    private final ProtocolHost protocol = ProtocolHost.start();

    public Collection<Player> getOnlinePlayers() {
        return players;
    }

    public Player getPlayer(String name) {
        return players.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public World getWorld() {
        return world;
    }

    public void registerCommand(String label, BasicCommand command) {
        commands.put(label, command);
    }

    public Player join(String name, boolean op, Location location) {
        Player player = new Player(name, op, location);
        players.add(player);
        return player;
    }

    /** Cooldowns and damage immunity count down, then ServerTickEndEvent fires. */
    public void tick() {
        for (Entity entity : world.getEntities()) {
            if (entity instanceof LivingEntity living) {
                living.tick();
            }
        }
        pluginManager.callEvent(new ServerTickEndEvent());
    }

    /** Runs a typed line such as "/spear give Alex" with the player as the executor. */
    public void dispatch(Player player, String line) {
        String[] words = words(line);
        commands.get(words[0]).execute(new CommandSourceStack(player), Arrays.copyOfRange(words, 1, words.length));
    }

    /** Asks the command for suggestions on the words typed so far. */
    public Collection<String> suggest(Player player, String line) {
        String[] words = words(line);
        return commands.get(words[0]).suggest(new CommandSourceStack(player), Arrays.copyOfRange(words, 1, words.length));
    }

    private static String[] words(String line) {
        return line.replaceFirst("^/", "").trim().split(" +");
    }

    public void teleport(Player player, Location to) {
        pluginManager.callEvent(new PlayerTeleportEvent(player));
        player.moveTo(to);
    }

    /** The event fires before the held slot changes. */
    public void hold(Player player, int slot) {
        pluginManager.callEvent(new PlayerItemHeldEvent(player, player.getInventory().getHeldItemSlot()));
        player.getInventory().setHeldItemSlot(slot);
    }

    /** A client packet from the player, handed to ProtocolLib's listeners. */
    public void receive(Player player, PacketType type) {
        protocol.receive(player, type);
    }
}
