// Stand-in for the Paper server: ProtocolLib's classes need Player to be an OfflinePlayer.
package org.bukkit;

public interface OfflinePlayer {
}
