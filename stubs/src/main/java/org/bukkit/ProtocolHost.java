// Stand-in for the Paper server: the part of a server with ProtocolLib that keeps the packet listeners
// plugins add and hands them client packets. ProtocolLibrary takes it as its manager once per JVM.
package org.bukkit;

import com.comphenix.protocol.AsynchronousManager;
import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.ListeningWhitelist;
import com.comphenix.protocol.events.NetworkMarker;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;
import com.comphenix.protocol.injector.PacketConstructor;
import com.comphenix.protocol.injector.netty.WirePacket;
import com.comphenix.protocol.utility.MinecraftVersion;
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ProtocolHost extends ProtocolLibrary implements ProtocolManager {
    private static ProtocolHost instance;
    private final List<PacketListener> listeners = new ArrayList<>();

    /** A new server starts with no packet listeners. */
    static ProtocolHost start() {
        if (instance == null) {
            instance = new ProtocolHost();
            init(null, null, instance, null, null);
        }
        instance.listeners.clear();
        return instance;
    }

    void receive(Player player, PacketType type) {
        // The event carries the player but no packet, unlike ProtocolLib's, which holds the
        // received packet.
        PacketEvent event = new PacketEvent(this) {
            @Override
            public Player getPlayer() {
                return player;
            }
        };
        // Listeners run at once on the caller's thread in the order they were added, without
        // ProtocolLib's priority ordering.
        for (PacketListener listener : listeners) {
            if (listener.getReceivingWhitelist().getTypes().contains(type)) {
                listener.onPacketReceiving(event);
            }
        }
    }

    @Override
    public void addPacketListener(PacketListener listener) {
        listeners.add(listener);
    }

    @Override
    public ImmutableSet<PacketListener> getPacketListeners() {
        return ImmutableSet.copyOf(listeners);
    }

    // Nothing below is called here.
    private static UnsupportedOperationException absent() {
        return new UnsupportedOperationException("not in the stand-in");
    }

    @Override public int getProtocolVersion(Player p) { throw absent(); }
    @Override public void sendServerPacket(Player p, PacketContainer c) { throw absent(); }
    @Override public void sendServerPacket(Player p, PacketContainer c, boolean f) { throw absent(); }
    @Override public void sendServerPacket(Player p, PacketContainer c, NetworkMarker m, boolean f) { throw absent(); }
    @Override public void sendWirePacket(Player p, int id, byte[] b) { throw absent(); }
    @Override public void sendWirePacket(Player p, WirePacket w) { throw absent(); }
    @Override public void receiveClientPacket(Player p, PacketContainer c) { throw absent(); }
    @Override public void receiveClientPacket(Player p, PacketContainer c, boolean f) { throw absent(); }
    @Override public void receiveClientPacket(Player p, PacketContainer c, NetworkMarker m, boolean f) { throw absent(); }
    @Override public void broadcastServerPacket(PacketContainer c) { throw absent(); }
    @Override public void broadcastServerPacket(PacketContainer c, Entity e, boolean f) { throw absent(); }
    @Override public void broadcastServerPacket(PacketContainer c, Location l, int r) { throw absent(); }
    @Override public void broadcastServerPacket(PacketContainer c, Collection<? extends Player> t) { throw absent(); }
    @Override public void removePacketListener(PacketListener l) { throw absent(); }
    @Override public void removePacketListeners(Plugin p) { throw absent(); }
    @Override public PacketContainer createPacket(PacketType t) { throw absent(); }
    @Override public PacketContainer createPacket(PacketType t, boolean f) { throw absent(); }
    @Override public PacketConstructor createPacketConstructor(PacketType t, Object... a) { throw absent(); }
    @Override public void updateEntity(Entity e, List<Player> o) { throw absent(); }
    @Override public Entity getEntityFromID(World w, int id) { throw absent(); }
    @Override public List<Player> getEntityTrackers(Entity e) { throw absent(); }
    @Override public Set<PacketType> getSendingFilterTypes() { throw absent(); }
    @Override public Set<PacketType> getReceivingFilterTypes() { throw absent(); }
    @Override public MinecraftVersion getMinecraftVersion() { throw absent(); }
    @Override public boolean isClosed() { throw absent(); }
    @Override public AsynchronousManager getAsynchronousManager() { throw absent(); }
    @Override public void verifyWhitelist(PacketListener l, ListeningWhitelist w) { throw absent(); }
}
