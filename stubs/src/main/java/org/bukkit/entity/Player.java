// Stand-in for the Paper server: a player with an inventory, cooldowns counted down by ticks, and an
// attack damage attribute of 1 plus the held item's modifiers.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class Player extends LivingEntity implements OfflinePlayer {
    private final String name;
    private final boolean op;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<Material, Integer> cooldowns = new EnumMap<>(Material.class);
    private final List<Component> actionBars = new ArrayList<>();
    private GameMode gameMode = GameMode.SURVIVAL;

    public Player(String name, boolean op, Location location) {
        super(location);
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public boolean hasCooldown(Material material) {
        return cooldowns.getOrDefault(material, 0) > 0;
    }

    public void setCooldown(Material material, int ticks) {
        cooldowns.put(material, ticks);
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.replaceAll((material, ticks) -> Math.max(0, ticks - 1));
    }

    /**
     * Only the main-hand item's modifiers count here, each added whatever its operation; on Paper
     * the value also includes other equipment and the player's own modifiers.
     */
    public AttributeInstance getAttribute(Attribute attribute) {
        double value = attribute.getDefaultValue();
        ItemMeta meta = inventory.getItemInMainHand().getItemMeta();
        if (meta != null) {
            for (AttributeModifier modifier : meta.getAttributeModifiers(attribute)) {
                value += modifier.amount();
            }
        }
        return new AttributeInstance(value);
    }

    public void sendActionBar(Component message) {
        actionBars.add(message);
    }

    public List<Component> getActionBars() {
        return actionBars;
    }
}
