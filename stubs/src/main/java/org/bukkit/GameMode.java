// Stand-in for the Paper server.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE
}
