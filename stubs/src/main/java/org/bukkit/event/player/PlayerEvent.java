// Stand-in for the Paper server: every player event here can be cancelled.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Bukkit's PlayerEvent is not Cancellable; only some subclasses are.
 */
public abstract class PlayerEvent extends Event implements Cancellable {
    private final Player player;
    private boolean cancelled;

    protected PlayerEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
