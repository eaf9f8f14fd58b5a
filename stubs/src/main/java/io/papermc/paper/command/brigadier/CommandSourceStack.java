// Stand-in for the Paper server: who runs a command; null for the console.
package io.papermc.paper.command.brigadier;

import org.bukkit.entity.Entity;

public class CommandSourceStack {
    private final Entity executor;

    public CommandSourceStack(Entity executor) {
        this.executor = executor;
    }

    public Entity getExecutor() {
        return executor;
    }
}
