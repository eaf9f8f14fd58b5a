// Stand-in for the Paper server.
package org.bukkit.persistence;

public record PersistentDataType<T>(Class<T> complexType) {
    public static final PersistentDataType<Integer> INTEGER = new PersistentDataType<>(Integer.class);
}
