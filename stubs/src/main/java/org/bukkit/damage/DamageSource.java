// Stand-in for the Paper server: nothing here reads a damage's source.
package org.bukkit.damage;

import org.bukkit.entity.Entity;

public class DamageSource {
    public static Builder builder(DamageType damageType) {
        return new Builder();
    }

    public static class Builder {
        public Builder withDirectEntity(Entity entity) {
            return this;
        }

        public DamageSource build() {
            return new DamageSource();
        }
    }
}
