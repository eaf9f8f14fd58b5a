// Stand-in for the Paper server.
package io.papermc.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class PrePlayerAttackEntityEvent extends PlayerEvent {
    /**
     * Takes no attacked entity, unlike Paper's event.
     */
    public PrePlayerAttackEntityEvent(Player player) {
        super(player);
    }
}
