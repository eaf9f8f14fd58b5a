/*
 * Drives a charged spear attack for items tagged with Spears.PLUGIN_DATA_ID. A right click starts
 * a hold, and at the end of each server tick every online player's tracked horizontal velocity and
 * hold state are refreshed. While the hold lasts, a charge counter grows, and once it passes a
 * power-scaled threshold the entity in the player's line of sight is struck through
 * KnockbackDamage, with a bonus from GetRelativeVelocity. The netherite pickaxe cooldown serves as
 * the shared lockout checked by the tick loop, clicks and melee attacks, and the charge count is
 * mirrored into the item's custom model data.
 */
package net.dravatec.spears.events;

import com.destroystokyo.paper.event.server.ServerTickEndEvent;

import io.papermc.paper.datacomponent.DataComponentTypes;
import io.papermc.paper.datacomponent.item.CustomModelData;
import io.papermc.paper.event.player.PrePlayerAttackEntityEvent;

import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.dravatec.spears.Spears;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.damage.DamageSource;
import org.bukkit.damage.DamageType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;
import org.joml.Vector2d;

public class SpearListener implements Listener {
    @EventHandler
    public void swapItem(PlayerItemHeldEvent event) {
        // The event fires before the slot changes, so the previous slot still holds the spear
        // whose model data must be reset to zero.
        if (event.getPlayer().getInventory().getItem(event.getPreviousSlot()) == null)
            return;
        if (!event.getPlayer().getInventory().getItem(event.getPreviousSlot()).hasItemMeta())
            return;
        if (event.getPlayer().getInventory().getItem(event.getPreviousSlot()).getItemMeta().getPersistentDataContainer().has(Spears.PLUGIN_DATA_ID))
            SpearRelease(event.getPlayer(), event.getPreviousSlot());
    }

    @EventHandler
    public void tickServer(ServerTickEndEvent event) {
        for (Player player : Spears.PLUGIN.getServer().getOnlinePlayers()) {
            // Velocities are refreshed for every player first, so any hit later in this tick reads
            // current values from GetManualVelocity.
            ManualPlayerVelocity(player);
            Spears.TickTPTICKSDown(player);
            Spears.UpdateHoldSpear(player);
            // While the 20-tick lockout runs, charging is frozen: the counter is neither advanced
            // nor reset and the model data is not rewritten.
            if (player.hasCooldown(Material.NETHERITE_PICKAXE))
                continue;
            if (Spears.GetHoldSpear(player)) {
                if (!player.getInventory().getItemInMainHand().hasItemMeta())
                    return;
                double power = player.getInventory().getItemInMainHand().getItemMeta().getPersistentDataContainer().get(Spears.PLUGIN_DATA_ID, PersistentDataType.INTEGER);
                Spears.AddSpearTime(player, 1);
                // Both thresholds scale with getSpeedMult of the item's stored power, so charge
                // timing depends on the spear.
                if (Spears.GetSpearTime(player) >= (Spears.SPEAR_USE_TICKS * Spears.getSpeedMult(power))) {
                    int maxDist = 4;
                    // Moving faster than 1.5 in tracked horizontal speed extends the reach from 4
                    // to 5 blocks.
                    if (Spears.GetManualVelocity(player).length() > 1.5)
                        maxDist = 5;
                    RayTraceResult ray = player.rayTraceEntities(maxDist);
                    if (ray != null)
                        if (ray.getHitEntity() instanceof LivingEntity livingEntity)
                            if (livingEntity.getNoDamageTicks() == 0) {
                                KnockbackDamage(player, livingEntity, 0.8f, power);
                                // Without this setting, a charged spear can keep hitting each time
                                // a target's invulnerability expires, until the wear-down limit is
                                // reached.
                                if (Spears.PLUGIN.getConfig().getBoolean("cooldown_on_all_hits"))
                                    player.setCooldown(Material.NETHERITE_PICKAXE, 20);
                            }
                }
                if (Spears.GetSpearTime(player) >= (Spears.SPEAR_WEAR_DOWN_TICKS * Spears.getSpeedMult(power))) {
                    player.setCooldown(Material.NETHERITE_PICKAXE, 20);
                }
            } else Spears.SetSpearTime(player, 0);
            // The charge time is written to the held spear's custom model data every tick.
            SpearUpdate(player);
        }
    }

    @EventHandler
    public void holdSpear(PlayerInteractEvent event) {
        if (!event.getPlayer().getInventory().getItemInMainHand().hasItemMeta()) return;
        if (!event.getPlayer().getInventory().getItemInMainHand().getItemMeta().getPersistentDataContainer().has(Spears.PLUGIN_DATA_ID))
            return;
        // During the lockout any hold is dropped and left clicks are swallowed, so the spear
        // cannot attack early.
        if (event.getPlayer().hasCooldown(Material.NETHERITE_PICKAXE)) {
            Spears.SetHoldSpear(event.getPlayer(), false);
            if (event.getAction().isLeftClick())
                event.setCancelled(true);
            return;
        }
        // Cancelling stops the item's vanilla right-click use from also happening.
        if (Spears.IsHoldingSpear(event.getPlayer()) && event.getAction().isRightClick()) { //right click starts holding the spear
            event.setCancelled(true);
            Spears.SetHoldSpear(event.getPlayer(), true);
        }
        if (Spears.IsHoldingSpear(event.getPlayer()) && event.getAction().isLeftClick()) { //set cooldown (which will prevent all attacks)
            event.getPlayer().setCooldown(Material.NETHERITE_PICKAXE, 20);
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void playerTeleport(PlayerTeleportEvent event) {
        // LOWEST priority makes this run before other listeners. The count of 3 is stored per
        // player and passed through Spears.TickTPTICKSDown on each tick.
        Spears.TELEPORT_TICKS.put(event.getPlayer().getUniqueId(), 3);
    }
    @EventHandler
    public void attackEvent(PrePlayerAttackEntityEvent event) {
        if (!event.getPlayer().getInventory().getItemInMainHand().hasItemMeta())
            return;
        if (!event.getPlayer().getInventory().getItemInMainHand().getItemMeta().getPersistentDataContainer().has(Spears.PLUGIN_DATA_ID))
            return;
        // An ordinary melee hit with a spear is allowed only outside the lockout and then starts
        // the same 20-tick lockout used by charged hits.
        if (event.getPlayer().hasCooldown(Material.NETHERITE_PICKAXE))
            event.setCancelled(true);
        else event.getPlayer().setCooldown(Material.NETHERITE_PICKAXE, 20);
    }

    public static void ManualPlayerVelocity(Player player) {
        Spears.VELOCITIES.put(player.getUniqueId(), Spears.getPlayerManualVelocity(player));
        Spears.UpdateLastXZ(player);
    }

    public static double GetRelativeVelocity(Player player, LivingEntity living, double power) {
        // Power is scaled by one eighth, so a stored power of 8 gives a factor of 1.
        power = power * 0.125;
        Vector2d horizontalSpeed = Spears.GetManualVelocity(player);
        Vector2d foeHorizontalSpeed;
        if (living instanceof Player oplayer)
            foeHorizontalSpeed = Spears.GetManualVelocity(oplayer);
        else
            foeHorizontalSpeed = new Vector2d(living.getVelocity().getX(), living.getVelocity().getZ());
        // Players use the tracked velocity, while other entities use their own getVelocity X and
        // Z.
        Vector2d relativeSpeed = horizontalSpeed.sub(foeHorizontalSpeed);
        Vector2d forward = new Vector2d(player.getLocation().getDirection().toVector3d().x, player.getLocation().getDirection().toVector3d().z);
        // The magnitude is taken here because JOML normalize changes relativeSpeed in place on the
        // next steps.
        double magnitude = relativeSpeed.length();
        // Zero relative speed returns 0 before normalizing, which would otherwise divide by zero.
        // This also skips the floor added below.
        if (relativeSpeed.distance(new Vector2d(0, 0)) <= 0)
            return 0;
        Vector2d normalizedSpeed = relativeSpeed.normalize();
        // Only the part of the motion along the look direction counts. Moving sideways or
        // backwards gives 0, and the unnormalized forward vector shrinks when looking up or down.
        double forwarding = Math.max(normalizedSpeed.dot(forward), 0);
        // Multiplying by 20 turns per-tick speed into per-second speed.
        double base_add = (Math.max(magnitude, 0) * 20 * forwarding);
        if (Spears.PLUGIN.getConfig().getBoolean("linear_damage"))
            return base_add * Spears.PLUGIN.getConfig().getDouble("spear_charge_damage") * power;
        double def_val = (Math.max((base_add * 7.5),0));
        // This adds a floor that fades out as speed rises. At base_add 0 it gives 0 plus 2, giving
        // 2. At base_add 1 it gives 7.5 plus 0.5, giving 8. From base_add 4/3 upward, where
        // def_val reaches 10, the result is plain 7.5 times base_add.
        double close_to_zero = Math.max(10 - def_val, 0);
        def_val += (close_to_zero * 0.2f);
        return def_val * Spears.PLUGIN.getConfig().getDouble("spear_charge_damage") * power;
    }

    public static void SpearUpdate(Player player) {
        if (!Spears.IsHoldingSpear(player)) return;
        player.getInventory().getItemInMainHand().setData(DataComponentTypes.CUSTOM_MODEL_DATA, CustomModelData.customModelData().addFloat(Spears.GetSpearTime(player)).build());
    }
    public static void SpearRelease(Player player, int slot) {
        if (!player.getInventory().getItemInMainHand().hasItemMeta()) return;
        // The given slot is reset rather than the main hand, because the caller passes the slot
        // being left.
        Objects.requireNonNull(player.getInventory().getItem(slot)).setData(DataComponentTypes.CUSTOM_MODEL_DATA, CustomModelData.customModelData().addFloat(0).build());
    }

    public static void KnockbackDamage(Player source, LivingEntity target, float speedMultiplier, double power) {
        if (Spears.GetSpearTime(source) < (Spears.SPEAR_USE_TICKS * Spears.getSpeedMult(power)))
            return;
        // Dismounting runs before the creative check, so a creative player in a vehicle is still
        // thrown off.
        if (Spears.GetSpearTime(source) > (Spears.SPEAR_DISMOUNT_TICKS * Spears.getSpeedMult(power)) && target.isInsideVehicle())
            target.leaveVehicle();
        // Past this charge time horizontal knockback is dropped, leaving only the 0.2 upward push.
        if (Spears.GetSpearTime(source) > (Spears.SPEAR_KB_TICKS * Spears.getSpeedMult(power)))
            speedMultiplier = 0.0f;
        if (target instanceof Player oplayer)
            if (oplayer.getGameMode().equals(GameMode.CREATIVE))
                return;
        source.getWorld().playSound(target.getLocation(), Sound.ITEM_TRIDENT_HIT_GROUND, 1.0f, 0.6f);
        source.getWorld().playSound(target.getLocation(), Sound.ITEM_MACE_SMASH_AIR, 0.5f, 1.2f);
        double relativeVelocity = GetRelativeVelocity(source, target, power);
        // Total damage is the attacker's attack damage attribute plus the velocity bonus.
        double damage = Objects.requireNonNull(source.getAttribute(Attribute.ATTACK_DAMAGE)).getValue() + relativeVelocity;
        if (Spears.PLUGIN.getConfig().getBoolean("debug_damage"))
            source.sendActionBar(Component.text("Extra Spear Damage: " + (int)relativeVelocity));
        target.damage(damage, DamageSource.builder(DamageType.PLAYER_ATTACK).withDirectEntity(source).build());
        // Knockback points from attacker to target, scaled by speedMultiplier, with the Y
        // component overwritten to a fixed 0.2 lift.
        Vector dir = target.getLocation().toVector().subtract(source.getLocation().toVector()).normalize().multiply(speedMultiplier).setY(0.2f);
        target.setVelocity(dir);
    }
}
