// Stand-in for the Paper server: each item type with the tool rules its items start with.
package org.bukkit;

import java.util.Map;

import org.bukkit.inventory.ItemType;
import org.bukkit.inventory.meta.components.ToolComponent;

public enum Material {
    AIR(null),
    NETHERITE_PICKAXE(new ToolComponent(1, 1, Map.of("#mineable/pickaxe", 9f))),
    DIAMOND_SWORD(new ToolComponent(1, 2, Map.of("minecraft:cobweb", 15f, "#sword_efficient", 1.5f)));

    private final ToolComponent tool;

    Material(ToolComponent tool) {
        this.tool = tool;
    }

    public ToolComponent getDefaultTool() {
        return tool;
    }

    public ItemType asItemType() {
        return new ItemType(this);
    }
}
