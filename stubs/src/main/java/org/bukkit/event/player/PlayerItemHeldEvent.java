// Stand-in for the Paper server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Lacks Bukkit's getNewSlot.
 */
public class PlayerItemHeldEvent extends PlayerEvent {
    private final int previousSlot;

    public PlayerItemHeldEvent(Player player, int previousSlot) {
        super(player);
        this.previousSlot = previousSlot;
    }

    public int getPreviousSlot() {
        return previousSlot;
    }
}
