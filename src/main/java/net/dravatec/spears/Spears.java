/*
 * Plugin entry point and shared state for spear combat: it builds spear items, registers the
 * listener and the two commands, and keeps per-player state in public static maps keyed by UUID.
 * onLoad fetches the ProtocolLib manager first, so that onEnable can add packet listeners that
 * refresh cached velocities from client movement packets. Charge time, the hold countdown, the
 * teleport countdown and the XZ baseline change only when other code calls the matching Set, Add,
 * Update or Tick helpers; nothing here schedules them. Config changes made at runtime stay in
 * memory until onDisable saves them.
 */
package net.dravatec.spears;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import io.papermc.paper.datacomponent.DataComponentTypes;

import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.dravatec.spears.cmds.SpearAttack;
import net.dravatec.spears.cmds.SpearCommand;
import net.dravatec.spears.events.SpearListener;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.joml.Vector2d;

public final class Spears extends JavaPlugin {
    /**
     * Null until onEnable; getSpearItem and the config reads in this document dereference it, so
     * they work only after the plugin is enabled.
     */
    public static Plugin PLUGIN = null;
    /**
     * Marks an item as a spear and holds its integer level; IsHoldingSpear tests only that the key
     * is present, while SpearAttack reads it as an INTEGER.
     */
    public static final NamespacedKey PLUGIN_DATA_ID = new NamespacedKey("spears", "spear_power");
    public static final int SPEAR_WEAR_DOWN_TICKS = 62; //Tick size of spear weardown animation
    public static final int SPEAR_DISMOUNT_TICKS = 20;  //Tick size of spear dismount animation
    public static final int SPEAR_KB_TICKS = 40;        //The number of ticks to pause a player on attacking
    /**
     * Only a starting value: onEnable replaces it with spear_hold_delay_ticks from the config, and
     * /spear hold_delay sets it.
     */
    public static int SPEAR_USE_TICKS = 2;    // The number of ticks before spear can do damage again

    /**
     * Grows through AddSpearTime; GetSpearTime seeds a missing player with 0.
     */
    public static HashMap<UUID, Integer> SPEAR_TIME = new HashMap<>();   // The current prep of the player's spear, determines if the player hits or misses
    /**
     * Holds a countdown rather than a flag: 7 after SetHoldSpear(true), lowered by
     * UpdateHoldSpear, and treated as holding while above 0.
     */
    public static HashMap<UUID, Integer> SPEAR_HOLDING = new HashMap<>(); // Players that are positioning a spear to strike
    public static HashMap<UUID, Vector2d> LAST_XZ = new HashMap<>(); // The last XZ coords of the player, used to calculate true velocity of the player
    public static HashMap<UUID, Vector2d> VELOCITIES = new HashMap<>(); // Stored velocities for manual velocity caching
    /**
     * Only values above 0 count as teleporting; TickTPTICKSDown never takes an entry below 0.
     */
    public static HashMap<UUID, Integer> TELEPORT_TICKS = new HashMap<>(); // Ticks remaining in which the player counts as teleporting

    /**
     * Assigned in onLoad so it exists before onEnable registers packet listeners.
     */
    public static ProtocolManager protocolManager;

    @Override
    public void onLoad(){
        protocolManager = ProtocolLibrary.getProtocolManager();

    }

    @Override
    public void onEnable(){
        PLUGIN = this;
        // POSITION packets refresh only players that already have a cached velocity whose length
        // is exactly 0; players without an entry, or with a nonzero cached value, are skipped.
        protocolManager.addPacketListener(
            new PacketAdapter(this, ListenerPriority.MONITOR, PacketType.Play.Client.POSITION) {
                @Override
                public void onPacketReceiving(PacketEvent e){
                    if (!VELOCITIES.containsKey(e.getPlayer().getUniqueId())){
                        return;
                    }
                    if (VELOCITIES.get(e.getPlayer().getUniqueId()).length() != 0){
                        return;
                    }
                    SpearListener.ManualPlayerVelocity(e.getPlayer());
                }
            }
        );
        // Vehicle movement packets refresh the velocity on every packet, with no cache check.
        protocolManager.addPacketListener(
            new PacketAdapter(this, ListenerPriority.MONITOR, PacketType.Play.Client.VEHICLE_MOVE) {
                @Override
                public void onPacketReceiving(PacketEvent e){
                    SpearListener.ManualPlayerVelocity(e.getPlayer());
                }
            }
        );
        // With replace set to false, neither call overwrites an existing config.yml, so edits made
        // on disk survive.
        saveResource("config.yml", false);
        saveDefaultConfig();
        getServer().getPluginManager().registerEvents(new SpearListener(), this);

        registerCommand("spear", new SpearCommand());
        registerCommand("spear_attack", new SpearAttack());

        // Read last, once the config file is in place, replacing the field's starting value.
        SPEAR_USE_TICKS = this.getConfig().getInt("spear_hold_delay_ticks");
    }

    @Override
    public void onDisable() {
        // Writes back to config.yml the values changed through /spear, which only touch the
        // in-memory config.
        saveConfig();
    }

    public static boolean IsHoldingSpear(Player p){
        // Empty hands (air) have no meta, so this guard returns false before the container is
        // read.
        if (p.getInventory().getItemInMainHand().getItemMeta() == null){
            return false;
        }
        return p.getInventory().getItemInMainHand().getItemMeta().getPersistentDataContainer().has(PLUGIN_DATA_ID);
    }

    public static void SetSpearTime(Player p, int delay){
        SPEAR_TIME.put(p.getUniqueId(), delay);
    }

    /**
     * Adds delay to the player's charge; a player with no entry is only seeded with 0, and the
     * delay from that first call is not added.
     */
    public static void AddSpearTime(Player p, int delay){
        if (SPEAR_TIME.containsKey(p.getUniqueId())) {
            SPEAR_TIME.put(p.getUniqueId(), SPEAR_TIME.get(p.getUniqueId()) + delay);
        }
        else{
            SPEAR_TIME.put(p.getUniqueId(), 0);
        }
    }

    /**
     * Lowers the teleport countdown by one per call and stops at 0; players with no entry are left
     * without one.
     */
    public static void TickTPTICKSDown(Player p){
        if (!TELEPORT_TICKS.containsKey(p.getUniqueId())){
            return;
        }
        int time = TELEPORT_TICKS.get(p.getUniqueId());
        if (time <= 0){
            return;
        }
        TELEPORT_TICKS.put(p.getUniqueId(), TELEPORT_TICKS.get(p.getUniqueId()) -1);
    }

    public static boolean isTeleporting(Player p){
        if (!TELEPORT_TICKS.containsKey(p.getUniqueId())){
            return false;
        }
        return TELEPORT_TICKS.get(p.getUniqueId()) > 0;
    }

    /**
     * Reading also creates a 0 entry for a new player, so later AddSpearTime calls accumulate from
     * there.
     */
    public static int GetSpearTime(Player p){
        if (SPEAR_TIME.containsKey(p.getUniqueId())) {
            return SPEAR_TIME.get(p.getUniqueId());
        }
        else{
            SPEAR_TIME.put(p.getUniqueId(), 0);
        }
        return 0;
    }

    /**
     * Sets the baseline that getPlayerManualVelocity measures from; Y is ignored.
     */
    public static void UpdateLastXZ(Player p){
        LAST_XZ.put(p.getUniqueId(), new Vector2d(p.getLocation().x(), p.getLocation().z()));
    }

    /**
     * Horizontal (X, Z) displacement since the last UpdateLastXZ; this does not move the baseline.
     * On a player's first call the baseline is seeded from the current spot, so the result is (0,
     * 0).
     */
    public static Vector2d getPlayerManualVelocity(Player p){
        if (!LAST_XZ.containsKey(p.getUniqueId())){
            UpdateLastXZ(p);
        }

        return new Vector2d(p.getLocation().x(), p.getLocation().z()).sub(LAST_XZ.get(p.getUniqueId()));
    }

    /**
     * True starts a seven-step hold countdown; false ends it at once.
     */
    public static void SetHoldSpear(Player p, boolean bool){
        SPEAR_HOLDING.put(p.getUniqueId(), bool ? 7 : 0);
    }

    /**
     * One step of the hold countdown, taken only while a spear is in the main hand, so switching
     * items freezes the count. Example: after SetHoldSpear(p, true), seven calls take 7 down to 0,
     * after which GetHoldSpear is false. A player with no entry gets 0.
     */
    public static void UpdateHoldSpear(Player p){
        if (!Spears.IsHoldingSpear(p)){
            return;
        }

        if (SPEAR_HOLDING.containsKey(p.getUniqueId())){
            int n = SPEAR_HOLDING.get(p.getUniqueId());
            if (n > 0){
                SPEAR_HOLDING.put(p.getUniqueId(), n - 1);
            }
        }
        else{
            SetHoldSpear(p, false);
        }
    }

    /**
     * A scaled copy of the cached velocity: by teleport_damage while the player is teleporting and
     * by 1.0 otherwise; (0, 0) when nothing is cached.
     */
    public static Vector2d GetManualVelocity(Player p){
        double mp = 1.0;
        if (isTeleporting(p))
            mp = Spears.PLUGIN.getConfig().getDouble("teleport_damage");
        // Copying first keeps mul from scaling the cached vector in place.
        if (VELOCITIES.containsKey(p.getUniqueId())) {
            return new Vector2d(VELOCITIES.get(p.getUniqueId())).mul(mp);
        }
        else return new Vector2d(0, 0);
    }

    /**
     * False whenever no spear is in the main hand, whatever the stored count.
     */
    public static boolean GetHoldSpear(Player p){
        if (!Spears.IsHoldingSpear(p)){
            return false;
        }

        if (SPEAR_HOLDING.containsKey(p.getUniqueId())){
            return SPEAR_HOLDING.get(p.getUniqueId()) > 0;
        }
        return false;
    }

    /**
     * Multiplier on the charge threshold: level 8 gives 1/(0.4+0.6) = 1.0, level 6 gives 1/0.8 =
     * 1.25 and level 4 gives 1/0.6 ≈ 1.67, so lower levels must charge longer.
     */
    public static double getSpeedMult(double level){
        return 1.0F / ((level - 4.0) * 0.1 + 0.6);
    }

    /**
     * Spear items are netherite pickaxes carrying a custom item model, the diamond sword's tool
     * component, attribute modifiers and the level under PLUGIN_DATA_ID; the level is both the
     * added attack damage and the stored value.
     */
    public static ItemStack getSpearItem(String item_model, String name, int level){
        ItemStack SPEAR = new ItemStack(Material.NETHERITE_PICKAXE, 1);
        var META = SPEAR.getItemMeta();

        //Set Item Model ID
        META.setItemModel(new NamespacedKey("spear", item_model));
        META.itemName(Component.text(name));
        // Copying the sword's tool rules makes the item mine as a diamond sword does rather than
        // as a pickaxe.
        META.setTool(Objects.requireNonNull(Material.DIAMOND_SWORD.asItemType()).createItemStack(1).getItemMeta().getTool());

        //Modify Attributes
        NamespacedKey ATTACK = new NamespacedKey(PLUGIN, "attribute_attack_damage");
        NamespacedKey SPEED = new NamespacedKey(PLUGIN, "attribute_attack_speed");
        NamespacedKey REACH = new NamespacedKey(PLUGIN, "attribute_attack_reach");
        // The modifier keys are namespaced by PLUGIN, so this needs onEnable to have run; all
        // three are flat additions to the holder's base attributes.
        META.addAttributeModifier(Attribute.ATTACK_DAMAGE, new AttributeModifier(ATTACK, level, AttributeModifier.Operation.ADD_NUMBER));
        META.addAttributeModifier(Attribute.ATTACK_SPEED, new AttributeModifier(SPEED, -2.8, AttributeModifier.Operation.ADD_NUMBER));
        META.addAttributeModifier(Attribute.ENTITY_INTERACTION_RANGE, new AttributeModifier(REACH, 0.8, AttributeModifier.Operation.ADD_NUMBER));
        META.getPersistentDataContainer().set(PLUGIN_DATA_ID, PersistentDataType.INTEGER, level);

        //Add enchants
        META.addEnchant(Enchantment.UNBREAKING, 3, true);
        META.addEnchant(Enchantment.MENDING,1,true);

        SPEAR.setItemMeta(META);

        // Durability follows the model name; any other model keeps the netherite pickaxe's own
        // maximum damage.
        switch (item_model) {
            case "netherite_spear" -> {
                SPEAR.setData(DataComponentTypes.MAX_DAMAGE, 2031);
            }
            case "diamond_spear" -> {
                SPEAR.setData(DataComponentTypes.MAX_DAMAGE, 1561);
            }
            case "iron_spear" -> {
                SPEAR.setData(DataComponentTypes.MAX_DAMAGE, 250);
            }
            case "stone_spear" -> {
                SPEAR.setData(DataComponentTypes.MAX_DAMAGE, 131);
            }
            case "golden_spear" -> {
                SPEAR.setData(DataComponentTypes.MAX_DAMAGE, 32);
            }
            case "wooden_spear" ->
            {
                SPEAR.setData(DataComponentTypes.MAX_DAMAGE, 59);
            }
        }

        return SPEAR;
    }
}
