// Stand-in for the Paper server: handlers run in this order.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, NORMAL
}
