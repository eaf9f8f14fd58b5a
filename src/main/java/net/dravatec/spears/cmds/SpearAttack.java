/*
 * Runs a spear strike when a player issues a command naming the target entity's UUID, and only
 * while allow_optimization is on. Each check returns silently on failure: no argument or a
 * malformed UUID, a target that is not a living entity in the player's world, the player themself,
 * no line of sight, or a held item without a spear level. A strike then needs enough charge, a
 * target with no damage immunity left and a target in range before SpearListener.KnockbackDamage
 * applies it.
 */
package net.dravatec.spears.cmds;

import io.papermc.paper.command.brigadier.BasicCommand;
import io.papermc.paper.command.brigadier.CommandSourceStack;

import java.util.UUID;

import net.dravatec.spears.Spears;
import net.dravatec.spears.events.SpearListener;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

public class SpearAttack implements BasicCommand {
    @Override
    public void execute(CommandSourceStack commandSourceStack, String @NotNull [] strings) {
        if (!(commandSourceStack.getExecutor() instanceof Player player)) {
            return;
        }
        if (strings.length == 0){
            return;
        }

        UUID targetId;
        try {
            targetId = UUID.fromString(strings[0]);
        } catch (IllegalArgumentException ex) {
            return;
        }

        Entity ENTITY = player.getWorld().getEntity(targetId);
        if (ENTITY == null || !(ENTITY instanceof LivingEntity living)){
            return;
        }
        if (living.equals(player) || !player.hasLineOfSight(living)){
            return;
        }

        if (!Spears.PLUGIN.getConfig().getBoolean("allow_optimization")){
            return;
        }

        if (!player.getInventory().getItemInMainHand().hasItemMeta()){
            return;
        }

        Integer storedLevel = player.getInventory().getItemInMainHand().getItemMeta().getPersistentDataContainer().get(Spears.PLUGIN_DATA_ID, PersistentDataType.INTEGER);
        if (storedLevel == null){
            return;
        }
        double level = storedLevel;
        // The charge needed scales with level: with SPEAR_USE_TICKS at 2, a level 6 spear needs 2
        // × 1.25 = 2.5, so a time of 3, while level 8 needs 2.
        if (Spears.GetSpearTime(player) >= Spears.SPEAR_USE_TICKS * Spears.getSpeedMult(level) && living.getNoDamageTicks() == 0) {
            // Fast movement extends the reach by one block
            double range_limit = Spears.GetManualVelocity(player).length() > 1.5 ? 6 : 5;
            if (player.getLocation().distance(living.getLocation()) < range_limit) {
                SpearListener.KnockbackDamage(player, living, 0.8F, level);
            }
        }
    }
}
