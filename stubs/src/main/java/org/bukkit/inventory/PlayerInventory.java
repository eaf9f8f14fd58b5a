// Stand-in for the Paper server: 36 slots, the first nine the hotbar.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] items = new ItemStack[36];
    private int heldSlot;

    public ItemStack getItemInMainHand() {
        return items[heldSlot] != null ? items[heldSlot] : new ItemStack(Material.AIR, 1);
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public int getHeldItemSlot() {
        return heldSlot;
    }

    public void setHeldItemSlot(int slot) {
        heldSlot = slot;
    }

    /** Fills the first free slots; what does not fit is returned by its index in the arguments. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            int free = Arrays.asList(items).indexOf(null);
            if (free < 0) {
                leftover.put(i, stacks[i]);
            } else {
                items[free] = stacks[i];
            }
        }
        return leftover;
    }
}
