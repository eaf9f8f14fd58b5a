// Stand-in for the Paper server.
package org.bukkit.event.block;

/**
 * Bukkit also has block clicks and PHYSICAL.
 */
public enum Action {
    LEFT_CLICK_AIR, RIGHT_CLICK_AIR;

    public boolean isLeftClick() {
        return this == LEFT_CLICK_AIR;
    }

    public boolean isRightClick() {
        return this == RIGHT_CLICK_AIR;
    }
}
