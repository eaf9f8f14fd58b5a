// Stand-in for the Paper server.
package org.bukkit.enchantments;

public enum Enchantment {
    UNBREAKING, MENDING
}
