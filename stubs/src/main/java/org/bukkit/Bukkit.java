// Stand-in for the Paper server: ProtocolLib reads the server's version here.
package org.bukkit;

public final class Bukkit {
    public static String getVersion() {
        return "stand-in (MC: 1.21.4)";
    }
}
