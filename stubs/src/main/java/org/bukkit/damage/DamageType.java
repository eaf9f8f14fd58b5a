// Stand-in for the Paper server.
package org.bukkit.damage;

public enum DamageType {
    PLAYER_ATTACK
}
