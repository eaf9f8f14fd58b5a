/*
 * Checks what enabling leaves behind: the two packet listeners, the config file on disk, the
 * commands and teleport listener responding, and the hold delay read from the config. It also
 * checks that disabling saves changed settings for the next enable in the same folder.
 */
package net.dravatec.spears;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class LoadTest extends HostTest {
    Path config() {
        return new File(dataFolder, "config.yml").toPath();
    }

    @Test
    void enableHooksIntoTheServerAndWritesTheConfig() throws Exception {
        enable();
        // There must be one listener for POSITION and then one for VEHICLE_MOVE, in that order.
        assertSame(ProtocolLibrary.getProtocolManager(), Spears.protocolManager);
        assertEquals(List.of(List.of(PacketType.Play.Client.POSITION), List.of(PacketType.Play.Client.VEHICLE_MOVE)),
                Spears.protocolManager.getPacketListeners().stream().map(l -> List.copyOf(l.getReceivingWhitelist().getTypes())).toList());
        try (InputStream defaults = Spears.class.getResourceAsStream("/config.yml")) {
            // With no config present, the bundled default is written byte for byte.
            assertArrayEquals(defaults.readAllBytes(), Files.readAllBytes(config()));
        }
        server.dispatch(alex, "/spear");
        assertTold(alex, "Usage: /spear give <Player> ~ /spear property <value>", RED);
        // Passes as long as the attack on oneself runs without throwing.
        server.dispatch(alex, "/spear_attack " + alex.getUniqueId());
        server.teleport(alex, at(0, 5, 0));
        assertTrue(Spears.isTeleporting(alex));
        assertEquals(2, Spears.SPEAR_USE_TICKS);
    }

    @Test
    void anExistingConfigIsKeptAndItsHoldDelayRead() throws Exception {
        Files.writeString(config(), "spear_hold_delay_ticks: 5\n");
        enable();
        // An existing file is left untouched, and its 5 replaces the default hold delay of 2.
        assertEquals("spear_hold_delay_ticks: 5\n", Files.readString(config()));
        assertEquals(5, Spears.SPEAR_USE_TICKS);
    }

    @Test
    void disableSavesWhatSpearChanged() throws Exception {
        enable();
        server.dispatch(alex, "/spear formula linear");
        server.dispatch(alex, "/spear damage 2.5");
        plugin.onDisable();
        // A second enable on the same folder reads back what onDisable saved.
        enable();
        assertTrue(Spears.PLUGIN.getConfig().getBoolean("linear_damage"));
        assertEquals(2.5, Spears.PLUGIN.getConfig().getDouble("spear_charge_damage"));
    }
}
