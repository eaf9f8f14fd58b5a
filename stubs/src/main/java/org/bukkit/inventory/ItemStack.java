// Stand-in for the Paper server: an item (one a stack here) with its meta and data components.
package org.bukkit.inventory;

import io.papermc.paper.datacomponent.DataComponentType;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final Map<DataComponentType, Object> data = new HashMap<>();
    private ItemMeta meta;

    public ItemStack(Material type, int amount) {
        this.type = type;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /** Null for AIR; an item without meta gets a fresh one holding its type's tool rules. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) {
            return null;
        }
        return meta != null ? meta : new ItemMeta(type.getDefaultTool());
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    public <T> void setData(DataComponentType.Valued<T> type, T value) {
        data.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(DataComponentType.Valued<T> type) {
        return (T) data.get(type);
    }
}
