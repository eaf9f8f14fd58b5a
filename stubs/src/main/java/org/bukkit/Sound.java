// Stand-in for the Paper server.
package org.bukkit;

public enum Sound {
    ITEM_TRIDENT_HIT_GROUND, ITEM_MACE_SMASH_AIR
}
