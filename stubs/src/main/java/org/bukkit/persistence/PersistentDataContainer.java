// Stand-in for the Paper server.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new HashMap<>();

    public boolean has(NamespacedKey key) {
        return values.containsKey(key);
    }

    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) {
        values.put(key, value);
    }

    /**
     * Type mismatch throws ClassCastException here, IllegalArgumentException on Paper.
     */
    public <T> T get(NamespacedKey key, PersistentDataType<T> type) {
        return type.complexType().cast(values.get(key));
    }
}
