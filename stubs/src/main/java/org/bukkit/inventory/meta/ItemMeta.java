// Stand-in for the Paper server: it keeps what is set on it so it can be read back.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.components.ToolComponent;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {
    private final Map<Attribute, List<AttributeModifier>> modifiers = new EnumMap<>(Attribute.class);
    private final Map<Enchantment, Integer> enchants = new EnumMap<>(Enchantment.class);
    private final PersistentDataContainer data = new PersistentDataContainer();
    private NamespacedKey itemModel;
    private Component itemName;
    private ToolComponent tool;

    public ItemMeta(ToolComponent tool) {
        this.tool = tool;
    }

    public NamespacedKey getItemModel() {
        return itemModel;
    }

    public void setItemModel(NamespacedKey itemModel) {
        this.itemModel = itemModel;
    }

    public Component itemName() {
        return itemName;
    }

    public void itemName(Component itemName) {
        this.itemName = itemName;
    }

    public ToolComponent getTool() {
        return tool;
    }

    public void setTool(ToolComponent tool) {
        this.tool = tool;
    }

    public boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier) {
        return modifiers.computeIfAbsent(attribute, a -> new ArrayList<>()).add(modifier);
    }

    /**
     * Returns an empty list when none are set, where Bukkit gives null.
     */
    public List<AttributeModifier> getAttributeModifiers(Attribute attribute) {
        return modifiers.getOrDefault(attribute, List.of());
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    /**
     * Neither level nor ignoreLevelRestriction is checked; Bukkit refuses a level above the
     * maximum unless restrictions are ignored.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        enchants.put(enchantment, level);
        return true;
    }

    public int getEnchantLevel(Enchantment enchantment) {
        return enchants.getOrDefault(enchantment, 0);
    }
}
