// Stand-in for the Paper server.
package org.bukkit.attribute;

import org.bukkit.NamespacedKey;

public record AttributeModifier(NamespacedKey key, double amount, Operation operation) {
    public enum Operation {
        ADD_NUMBER
    }
}
