/*
 * Drives spear charging through the stub server's events and ticks and checks damage, sounds,
 * knockback, model data and cooldowns. Each test gets a fresh server from enable, Alex holding the
 * first of the six spears the give command hands him, and a zombie 3 blocks straight ahead, since
 * yaw 0 faces +z. Some tests call the static helpers on Spears and SpearListener directly and
 * write the shared velocity cache themselves.
 */
package net.dravatec.spears;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.comphenix.protocol.PacketType;

import io.papermc.paper.datacomponent.DataComponentTypes;
import io.papermc.paper.event.player.PrePlayerAttackEntityEvent;

import java.util.List;

import net.dravatec.spears.events.SpearListener;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.joml.Vector2d;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChargeTest extends HostTest {
    LivingEntity zombie;

    @BeforeEach
    void start() throws Exception {
        enable();
        server.dispatch(alex, "/spear give Alex");
        zombie = new LivingEntity(at(0, 3, 0));
    }

    /**
     * Compares exact doubles, so a float argument such as 0.2f widens to that float's own value
     * and matches only a velocity built from the same float.
     */
    static void assertVelocity(double x, double y, double z, Vector velocity) {
        assertEquals(List.of(x, y, z), List.of(velocity.getX(), velocity.getY(), velocity.getZ()));
    }

    /**
     * Fails with an exception if the slot is empty or its item has no custom model data.
     */
    List<Float> modelData(int slot) {
        return alex.getInventory().getItem(slot).getData(DataComponentTypes.CUSTOM_MODEL_DATA).floats();
    }

    @Test
    void aChargedSpearStrikesTheEntityInView() {
        // The cancelled right click starts the charge, and with the default 2-tick hold delay the
        // strike lands on the third tick, taking health from 20 to 11.
        assertTrue(click(Action.RIGHT_CLICK_AIR).isCancelled());
        tick(2);
        assertEquals(20, zombie.getHealth());
        tick(1);
        assertEquals(11, zombie.getHealth());
        assertEquals(List.of(Sound.ITEM_TRIDENT_HIT_GROUND, Sound.ITEM_MACE_SMASH_AIR), server.getWorld().getSounds());
        assertVelocity(0, 0.2f, 0.8f, zombie.getVelocity());
        assertEquals(List.of(2f), modelData(0));
        assertFalse(alex.hasCooldown(Material.NETHERITE_PICKAXE));
        tick(1);
        assertEquals(11, zombie.getHealth());
    }

    @Test
    void cooldownsEndTheCharge() {
        // A charge hit starts the cooldown only once all_hits is set; the first test shows none by
        // default.
        server.dispatch(alex, "/spear cooldown all_hits");
        click(Action.RIGHT_CLICK_AIR);
        tick(3);
        assertTrue(alex.hasCooldown(Material.NETHERITE_PICKAXE));

        zombie.moveTo(at(0, -3, 0));
        tick(20);
        // With nothing ahead, the loop re-clicks every fifth tick and waits up to 100 ticks for
        // the cooldown that ends the charge, so a charge that never ends fails the assertion
        // instead of looping forever.
        for (int i = 0; i < 100 && !alex.hasCooldown(Material.NETHERITE_PICKAXE); i++) {
            if (i % 5 == 0) {
                click(Action.RIGHT_CLICK_AIR);
            }
            server.tick();
        }
        assertEquals(List.of(62f), modelData(0));
    }

    @Test
    void creativePlayersAreLeftAlone() {
        Player bob = server.join("Bob", false, at(0, 2, 0));
        bob.setGameMode(GameMode.CREATIVE);
        click(Action.RIGHT_CLICK_AIR);
        tick(3);
        assertEquals(20, bob.getHealth());
        assertEquals(List.of(), server.getWorld().getSounds());
    }

    @Test
    void reachGrowsWhenMovingFast() {
        zombie.moveTo(at(0, 4.5, 0));
        click(Action.RIGHT_CLICK_AIR);
        tick(3);
        assertEquals(20, zombie.getHealth());
        // A 2-block sideways step in one tick gives Alex speed while the zombie stays 4.5 blocks
        // straight ahead, so only that speed can bring it into reach.
        alex.moveTo(at(2, 0, 0));
        zombie.moveTo(at(2, 4.5, 0));
        tick(1);
        assertTrue(zombie.getHealth() < 20);
    }

    @Test
    void speedTowardTheTargetAddsDamageShownByDebug() {
        server.dispatch(alex, "/spear debug on");
        server.dispatch(alex, "/spear damage 0.2");
        tick(1);
        click(Action.RIGHT_CLICK_AIR);
        // Each tick moves Alex 0.25 toward the zombie, the same speed that speedBonusFormulas
        // turns into 37.5 at level 8.
        for (int i = 1; i <= 2; i++) {
            alex.moveTo(at(0, 0.25 * i, 0));
            server.tick();
        }
        assertEquals(List.of("Extra Spear Damage: 7"), alex.getActionBars().stream().map(HostTest::text).toList());
        assertEquals(3.5, zombie.getHealth(), 1e-6);
    }

    @Test
    void speedBonusFormulas() {
        // Writes the shared cache as (x, z) instead of moving Alex.
        Spears.VELOCITIES.put(alex.getUniqueId(), new Vector2d(0, 0.25));
        assertEquals(37.5, SpearListener.GetRelativeVelocity(alex, zombie, 8), 1e-9);
        // Halving the level from 8 to 4 halves the result, from 37.5 to 18.75.
        assertEquals(18.75, SpearListener.GetRelativeVelocity(alex, zombie, 4), 1e-9);
        Spears.VELOCITIES.put(alex.getUniqueId(), new Vector2d(0, 0.05));
        assertEquals(8, SpearListener.GetRelativeVelocity(alex, zombie, 8), 1e-6);
        // The zombie moving away at the same 0.05 makes the relative speed zero, and so the result
        // is zero too.
        zombie.setVelocity(new Vector(0, 0, 0.05));
        assertEquals(0, SpearListener.GetRelativeVelocity(alex, zombie, 8));

        server.dispatch(alex, "/spear formula linear");
        zombie.setVelocity(new Vector(0, 0, 0));
        assertEquals(1, SpearListener.GetRelativeVelocity(alex, zombie, 8), 1e-9);
        Spears.VELOCITIES.put(alex.getUniqueId(), new Vector2d(0, -0.05));
        // Moving away gives 0 under the linear formula, not a negative value.
        assertEquals(0, SpearListener.GetRelativeVelocity(alex, zombie, 8));
        assertEquals(1 / 0.6, Spears.getSpeedMult(4), 1e-9);
    }

    @Test
    void dismountAndKnockbackThresholds() {
        new Entity(at(0, 3, 0)).addPassenger(zombie);
        // At 20 ticks of spear time the hit keeps the zombie mounted and knocks it along +z. At 41
        // it dismounts and only the vertical 0.2 remains, so the velocity is replaced, not added
        // to.
        Spears.SetSpearTime(alex, 20);
        SpearListener.KnockbackDamage(alex, zombie, 0.8f, 8);
        assertTrue(zombie.isInsideVehicle());
        assertVelocity(0, 0.2f, 0.8f, zombie.getVelocity());
        Spears.SetSpearTime(alex, 41);
        SpearListener.KnockbackDamage(alex, zombie, 0.8f, 8);
        assertFalse(zombie.isInsideVehicle());
        assertVelocity(0, 0.2f, 0, zombie.getVelocity());
    }

    @Test
    void leftClickStartsTheCooldown() {
        click(Action.RIGHT_CLICK_AIR);
        // A left click mid-charge is cancelled and starts the cooldown, yet Alex still counts as
        // holding the spear until the next right click, which is let through.
        assertTrue(click(Action.LEFT_CLICK_AIR).isCancelled());
        assertTrue(alex.hasCooldown(Material.NETHERITE_PICKAXE));
        assertTrue(Spears.GetHoldSpear(alex));
        assertFalse(click(Action.RIGHT_CLICK_AIR).isCancelled());
        assertFalse(Spears.GetHoldSpear(alex));
        assertTrue(click(Action.LEFT_CLICK_AIR).isCancelled());
        tick(20);
        assertFalse(alex.hasCooldown(Material.NETHERITE_PICKAXE));
    }

    @Test
    void meleeHitsDuringTheCooldownAreCancelled() {
        PrePlayerAttackEntityEvent first = new PrePlayerAttackEntityEvent(alex);
        server.getPluginManager().callEvent(first);
        assertFalse(first.isCancelled());
        PrePlayerAttackEntityEvent second = new PrePlayerAttackEntityEvent(alex);
        server.getPluginManager().callEvent(second);
        assertTrue(second.isCancelled());
    }

    @Test
    void switchingAwayResetsTheSpearsModelDataAndLeavesOtherItems() {
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD, 1);
        sword.setItemMeta(sword.getItemMeta());
        alex.getInventory().addItem(sword);
        click(Action.RIGHT_CLICK_AIR);
        tick(2);
        assertEquals(List.of(1f), modelData(0));
        // The held-item event fires before the slot changes, so the spear in slot 0 drops from 1
        // to 0 at once; the sword in slot 6 never gets the component.
        server.hold(alex, 6);
        assertEquals(List.of(0f), modelData(0));
        tick(1);
        assertNull(sword.getData(DataComponentTypes.CUSTOM_MODEL_DATA));
    }

    @Test
    void teleportScalesTheVelocityForThreeTicks() {
        server.dispatch(alex, "/spear teleport_damage 0.5");
        tick(1);
        // A 10-block teleport at factor 0.5 gives a manual velocity of length 5. Reading it twice
        // gives the same value, so reading does not use it up.
        server.teleport(alex, at(0, 10, 0));
        tick(1);
        assertEquals(5, Spears.GetManualVelocity(alex).length());
        assertEquals(5, Spears.GetManualVelocity(alex).length());
        tick(1);
        assertTrue(Spears.isTeleporting(alex));
        tick(1);
        assertFalse(Spears.isTeleporting(alex));
    }

    @Test
    void packetsRefreshTheCachedVelocity() {
        tick(1);
        alex.moveTo(at(0, 1, 0));
        server.receive(alex, PacketType.Play.Client.POSITION);
        assertEquals(new Vector2d(0, 1), Spears.VELOCITIES.get(alex.getUniqueId()));
        // A second POSITION packet before the next tick leaves (0, 1) in place, while VEHICLE_MOVE
        // then records the step from z 1 to z 3 as (0, 2).
        alex.moveTo(at(0, 3, 0));
        server.receive(alex, PacketType.Play.Client.POSITION);
        assertEquals(new Vector2d(0, 1), Spears.VELOCITIES.get(alex.getUniqueId()));
        server.receive(alex, PacketType.Play.Client.VEHICLE_MOVE);
        assertEquals(new Vector2d(0, 2), Spears.VELOCITIES.get(alex.getUniqueId()));
    }
}
