// Stand-in for the Paper server.
package com.destroystokyo.paper.event.server;

import org.bukkit.event.Event;

public class ServerTickEndEvent extends Event {
}
