// Stand-in for the Paper server: each attribute with a player's base value.
package org.bukkit.attribute;

public enum Attribute {
    ATTACK_DAMAGE(1), ATTACK_SPEED(4), ENTITY_INTERACTION_RANGE(3);

    private final double defaultValue;

    Attribute(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() {
        return defaultValue;
    }
}
