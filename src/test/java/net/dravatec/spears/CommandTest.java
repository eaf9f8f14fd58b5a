/*
 * Checks the /spear command as sent by an op and by a non-op. It covers what give puts in an
 * inventory, how each setting is stored in the config and answered, the refusals and their usage
 * line, tab suggestions, and /spear_attack. Each test enables a fresh server and config, with Bob,
 * who is not an op, standing 2 blocks to Alex's side.
 */
package net.dravatec.spears;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import io.papermc.paper.datacomponent.DataComponentTypes;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandTest extends HostTest {
    /**
     * The red reply to /spear with no arguments, with a missing value or with an unknown property.
     */
    static final String USAGE = "Usage: /spear give <Player> ~ /spear property <value>";
    Player bob;

    @BeforeEach
    void start() throws Exception {
        enable();
        bob = server.join("Bob", false, at(2, 0, 0));
    }

    FileConfiguration config() {
        return plugin.getConfig();
    }

    @Test
    void giveHandsTheNamedPlayerSixSpears() {
        server.dispatch(alex, "/spear give Bob");
        assertTold(alex, "Spears were given to: Bob", GREEN);
        // Slots 0 to 5 hold the tiers in this order. The level is stored in the item's persistent
        // data and used as its attack damage, and it is 4 for both Golden and Wooden.
        String[] tiers = {"Netherite", "Diamond", "Iron", "Stone", "Golden", "Wooden"};
        int[] levels = {8, 7, 6, 5, 4, 4};
        int[] maxDamage = {2031, 1561, 250, 131, 32, 59};
        for (int i = 0; i < 6; i++) {
            ItemStack spear = bob.getInventory().getItem(i);
            ItemMeta meta = spear.getItemMeta();
            assertEquals(tiers[i] + " Spear", text(meta.itemName()));
            assertEquals(new NamespacedKey("spear", tiers[i].toLowerCase() + "_spear"), meta.getItemModel());
            assertEquals(levels[i], meta.getPersistentDataContainer().get(Spears.PLUGIN_DATA_ID, PersistentDataType.INTEGER));
            assertEquals(levels[i], meta.getAttributeModifiers(Attribute.ATTACK_DAMAGE).get(0).amount());
            assertEquals(-2.8, meta.getAttributeModifiers(Attribute.ATTACK_SPEED).get(0).amount());
            assertEquals(0.8, meta.getAttributeModifiers(Attribute.ENTITY_INTERACTION_RANGE).get(0).amount());
            assertEquals(List.of(3, 1), List.of(meta.getEnchantLevel(Enchantment.UNBREAKING), meta.getEnchantLevel(Enchantment.MENDING)));
            assertEquals(maxDamage[i], spear.getData(DataComponentTypes.MAX_DAMAGE));
            // Each spear's tool rules equal a diamond sword's defaults.
            assertEquals(Material.DIAMOND_SWORD.getDefaultTool(), meta.getTool());
        }
        assertNull(bob.getInventory().getItem(6));
        // An unknown player name gets no reply at all: Alex still has only the one message from
        // the first give.
        server.dispatch(alex, "/spear give Nobody");
        assertEquals(1, alex.getMessages().size());
    }

    @Test
    void numbersAreStoredAndTheHoldDelayGovernsChargingAtOnce() {
        server.dispatch(alex, "/spear damage 1.5");
        assertTold(alex, "Set Spear Damage Factor to: 1.5", GREEN);
        server.dispatch(alex, "/spear teleport_damage 0.5");
        assertTold(alex, "Set TP Spear Damage Factor to: 0.5", GREEN);
        server.dispatch(alex, "/spear hold_delay 4");
        // The delay prints as a decimal but is stored as the whole number 4.
        assertTold(alex, "Set Spear Holding Delay to 4.0 ticks", GREEN);
        assertEquals(List.of(1.5, 0.5, 4), List.of(config().getDouble("spear_charge_damage"), config().getDouble("teleport_damage"), config().getInt("spear_hold_delay_ticks")));

        server.dispatch(alex, "/spear give Alex");
        LivingEntity zombie = new LivingEntity(at(0, 3, 0));
        click(Action.RIGHT_CLICK_AIR);
        // With a 4-tick delay the strike waits for the fifth tick, one past the delay as with the
        // default 2, and still takes health from 20 to 11.
        tick(4);
        assertEquals(20, zombie.getHealth());
        tick(1);
        assertEquals(11, zombie.getHealth());
    }

    @Test
    void switchesTakeOnlyTheirTwoValues() {
        // Each row gives the arguments, the config key, the stored value and the green reply.
        String[][] cases = {
            {"cooldown all_hits", "cooldown_on_all_hits", "true", "Cooldown Activated for All Spear Hits"},
            {"cooldown melee_only", "cooldown_on_all_hits", "false", "Cooldown Activated for Only Melee Spear Hits"},
            {"formula linear", "linear_damage", "true", "Speed-Damage Formula set to LINEAR"},
            {"formula decreasing", "linear_damage", "false", "Speed-Damage Formula set to SCALING DOWN"},
            {"allow_optimizer_mod on", "allow_optimization", "true", "Optimization mod enabled"},
            {"allow_optimizer_mod off", "allow_optimization", "false", "Optimization mod disabled"},
            {"debug on", "debug_damage", "true", "Extra Damage Debugging Activated"},
            {"debug off", "debug_damage", "false", "Extra Damage Debugging Deactivated"}};
        for (String[] c : cases) {
            server.dispatch(alex, "/spear " + c[0]);
            assertEquals(Boolean.parseBoolean(c[2]), config().getBoolean(c[1]), c[0]);
            assertTold(alex, c[3], GREEN);
        }
        // A value other than a switch's two, such as true, gets no reply, so the count stays at
        // one message per row.
        for (String name : List.of("cooldown", "formula", "allow_optimizer_mod", "debug")) {
            server.dispatch(alex, "/spear " + name + " true");
        }
        assertEquals(cases.length, alex.getMessages().size());
    }

    @Test
    void guardsRefuseNonOpsAndShowUsage() {
        // A non-op is refused in red, and the config keeps its default of false.
        server.dispatch(bob, "/spear debug on");
        assertTold(bob, "You don't have permission", RED);
        assertFalse(config().getBoolean("debug_damage"));
        // A switch with no value and an unknown property each get exactly one usage reply, as the
        // count of 2 shows.
        server.dispatch(alex, "/spear debug");
        assertTold(alex, USAGE, RED);
        server.dispatch(alex, "/spear sharpen 3");
        assertEquals(2, alex.getMessages().size());
        assertTold(alex, USAGE, RED);
    }

    @Test
    void suggestionsFollowTheFirstArgument() {
        assertEquals(List.of("damage", "hold_delay", "formula", "cooldown", "give", "debug", "teleport_damage", "allow_optimizer_mod"),
                server.suggest(alex, "/spear"));
        assertEquals(List.of("linear", "decreasing"), server.suggest(alex, "/spear formula"));
        assertEquals(List.of("all_hits", "melee_only"), server.suggest(alex, "/spear cooldown"));
        assertEquals(List.of("on", "off"), server.suggest(alex, "/spear debug"));
        // Suggestions depend only on the first argument; the partial li does not filter them.
        assertEquals(List.of("on", "off"), server.suggest(alex, "/spear allow_optimizer_mod li"));
        // give suggests online players in join order.
        assertEquals(List.of("Alex", "Bob"), server.suggest(alex, "/spear give"));
        assertEquals(List.of(), server.suggest(alex, "/spear damage"));
    }

    @Test
    void spearAttackStrikesWhenAllowedWithAChargedSpear() {
        server.dispatch(alex, "/spear give Alex");
        // Beside the line of view, so the charge itself misses it.
        LivingEntity zombie = new LivingEntity(at(2, 1, 0));
        String attack = "/spear_attack " + zombie.getUniqueId();
        server.dispatch(alex, "/spear allow_optimizer_mod on");
        // Without a charged spear the attack does nothing, even with the optimizer mod allowed.
        server.dispatch(alex, attack);
        assertEquals(20, zombie.getHealth());

        click(Action.RIGHT_CLICK_AIR);
        tick(3);
        // Targeting Alex himself, or an entity 5 blocks away, is refused without a sound.
        server.dispatch(alex, "/spear_attack " + alex.getUniqueId());
        server.dispatch(alex, "/spear_attack " + new LivingEntity(at(5, 0, 0)).getUniqueId());
        assertEquals(List.of(), server.getWorld().getSounds());
        // The zombie off to the side is struck as a charge would strike it, with 9 damage and both
        // sounds.
        server.dispatch(alex, attack);
        assertEquals(11, zombie.getHealth());
        assertEquals(List.of(Sound.ITEM_TRIDENT_HIT_GROUND, Sound.ITEM_MACE_SMASH_AIR), server.getWorld().getSounds());

        // Once the optimizer mod is disallowed, a fresh charge no longer lets the command strike.
        server.dispatch(alex, "/spear allow_optimizer_mod off");
        tick(20);
        click(Action.RIGHT_CLICK_AIR);
        tick(3);
        server.dispatch(alex, attack);
        assertEquals(11, zombie.getHealth());
    }
}
