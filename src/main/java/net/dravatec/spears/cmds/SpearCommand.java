/*
 * Operator-only /spear command that tunes spear settings and hands out spears, plus tab completion
 * for it. Each subcommand takes one value and edits the in-memory config, which Spears.onDisable
 * later writes to disk; hold_delay also updates Spears.SPEAR_USE_TICKS. Replies go to the
 * executor, red for errors and green for success, and an unknown subcommand prints the usage line.
 */
package net.dravatec.spears.cmds;

import io.papermc.paper.command.brigadier.BasicCommand;
import io.papermc.paper.command.brigadier.CommandSourceStack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;
import net.dravatec.spears.Spears;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class SpearCommand implements BasicCommand {

    @Override
    public void execute(CommandSourceStack commandSourceStack, String @NotNull [] strings) {
        // The executor, not the sender, is checked, and it receives every reply.
        if (!Objects.requireNonNull(commandSourceStack.getExecutor()).isOp()){
            commandSourceStack.getExecutor().sendMessage(Component.text("You don't have permission").color(TextColor.color(1.0F, 0.0F, 0.0F)));
            return;
        }

        // Every subcommand needs a value, so fewer than two words only shows usage.
        if (strings.length < 2){
            usage(commandSourceStack);
            return;
        }

        if (strings[0].equals("damage")){
            // A non-numeric value makes parseFloat throw before anything is set. Parsing as a
            // float and then widening stores the float's exact value, so 1.1 becomes
            // 1.100000023841858.
            Spears.PLUGIN.getConfig().set("spear_charge_damage", (double)Float.parseFloat(strings[1]));
            success(commandSourceStack, "Set Spear Damage Factor to: " + (double)Float.parseFloat(strings[1]));
            return;
        }
        if (strings[0].equals("hold_delay")){
            // parseInt rejects fractional values such as 2.5. The new delay governs charging at once.
            Spears.SPEAR_USE_TICKS = Integer.parseInt(strings[1]);
            // Stored as a double, while onEnable reads it back with getInt; the reply formats the
            // value as a double, so 3 shows as 3.0.
            Spears.PLUGIN.getConfig().set("spear_hold_delay_ticks", (double)Integer.parseInt(strings[1]));
            success(commandSourceStack, "Set Spear Holding Delay to " + (double)Float.parseFloat(strings[1]) + " ticks");
            return;
        }
        if (strings[0].equals("give")){
            // An unknown or offline name gets no reply.
            Player target = Spears.PLUGIN.getServer().getPlayer(strings[1]);
            if (target != null) {
                // Six items at levels 8 down to 4; the golden and wooden spears share level 4, so
                // they differ only in model, name and durability.
                target.getInventory().addItem(Spears.getSpearItem("netherite_spear", "Netherite Spear", 8));
                target.getInventory().addItem(Spears.getSpearItem("diamond_spear", "Diamond Spear", 7));
                target.getInventory().addItem(Spears.getSpearItem("iron_spear", "Iron Spear", 6));
                target.getInventory().addItem(Spears.getSpearItem("stone_spear", "Stone Spear", 5));
                target.getInventory().addItem(Spears.getSpearItem("golden_spear", "Golden Spear", 4));
                target.getInventory().addItem(Spears.getSpearItem("wooden_spear", "Wooden Spear", 4));
                success(commandSourceStack, "Spears were given to: " + strings[1]);
            }
            return;
        }
        if (strings[0].equals("cooldown")){
            // Here and in the other two-choice switches below, an unrecognised value changes
            // nothing and sends no reply.
            if (strings[1].equals("all_hits")){
                Spears.PLUGIN.getConfig().set("cooldown_on_all_hits", true);
                success(commandSourceStack, "Cooldown Activated for All Spear Hits");
            }
            if (strings[1].equals("melee_only")){
                Spears.PLUGIN.getConfig().set("cooldown_on_all_hits", false);
                success(commandSourceStack, "Cooldown Activated for Only Melee Spear Hits");
            }
            return;
        }
        if (strings[0].equals("formula")) {
            if (strings[1].equals("linear")){
                Spears.PLUGIN.getConfig().set("linear_damage", true);
                success(commandSourceStack, "Speed-Damage Formula set to LINEAR");
            }
            if (strings[1].equals("decreasing")){
                Spears.PLUGIN.getConfig().set("linear_damage", false);
                success(commandSourceStack, "Speed-Damage Formula set to SCALING DOWN");
            }
            return;
        }
        // Gates SpearAttack, which returns early while allow_optimization is false.
        if (strings[0].equals("allow_optimizer_mod")) {
            if (strings[1].equals("on")){
                Spears.PLUGIN.getConfig().set("allow_optimization", true);
                success(commandSourceStack, "Optimization mod enabled");
            }
            if (strings[1].equals("off")){
                Spears.PLUGIN.getConfig().set("allow_optimization", false);
                success(commandSourceStack, "Optimization mod disabled");
            }
            return;
        }
        if (strings[0].equals("debug")){
            if (strings[1].equals("on")){
                Spears.PLUGIN.getConfig().set("debug_damage", true);
                success(commandSourceStack, "Extra Damage Debugging Activated");
            }
            if (strings[1].equals("off")){
                Spears.PLUGIN.getConfig().set("debug_damage", false);
                success(commandSourceStack, "Extra Damage Debugging Deactivated");
            }
            return;
        }
        if (strings[0].equals("teleport_damage")){
            // Same float parsing as damage; GetManualVelocity multiplies the cached velocity by
            // this value while a player is teleporting.
            Spears.PLUGIN.getConfig().set("teleport_damage", (double)Float.parseFloat(strings[1]));
            success(commandSourceStack, "Set TP Spear Damage Factor to: " + (double)Float.parseFloat(strings[1]));
            return;
        }
        usage(commandSourceStack);
    }

    /**
     * Shared by the too-few-words path and the unknown-subcommand path.
     */
    private void usage(CommandSourceStack commandSourceStack){
        Objects.requireNonNull(commandSourceStack.getExecutor())
                .sendMessage(Component.text("Usage: /spear give <Player> ~ /spear property <value>")
                .color(TextColor.color(1.0F, 0.0F, 0.0F)));
    }
    private void success(CommandSourceStack commandSourceStack, String msg){
        Objects.requireNonNull(commandSourceStack.getExecutor())
                .sendMessage(Component.text(msg)
                .color(TextColor.color(0.0F, 0.9F, 0.2F)));
    }

    @Override
    public @NotNull Collection<String> suggest(final @NotNull CommandSourceStack commandSourceStack, String[] args) {
        Collection<String> result = new ArrayList<>();
        if (args.length == 0){
            result.add("damage");
            result.add("hold_delay");
            result.add("formula");
            result.add("cooldown");
            result.add("give");
            result.add("debug");
            result.add("teleport_damage");
            result.add("allow_optimizer_mod");
        }
        if (args.length >= 1){
            if (args[0].equals("formula")){
                result.add("linear");
                result.add("decreasing");
            }
            if (args[0].equals("cooldown")){
                result.add("all_hits");
                result.add("melee_only");
            }
            if (args[0].equals("debug")){
                result.add("on");
                result.add("off");
            }
            if (args[0].equals("allow_optimizer_mod")){
                result.add("on");
                result.add("off");
            }
            if (args[0].equals("give")){
                for (Player player : Spears.PLUGIN.getServer().getOnlinePlayers()){
                    result.add(player.getName());
                }
            }
        }

        return result;
    }
}
