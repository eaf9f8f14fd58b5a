// Stand-in for the Paper server.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemType {
    private final Material material;

    public ItemType(Material material) {
        this.material = material;
    }

    /**
     * Amount is ignored here, unlike Paper.
     */
    public ItemStack createItemStack(int amount) {
        return new ItemStack(material, amount);
    }
}
