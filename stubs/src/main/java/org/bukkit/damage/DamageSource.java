// Stand-in for the Paper server.
package org.bukkit.damage;

import org.bukkit.entity.Entity;

public record DamageSource(DamageType damageType, Entity directEntity) {
    public static Builder builder(DamageType damageType) {
        return new Builder(damageType);
    }

    public static class Builder {
        private final DamageType damageType;
        private Entity directEntity;

        private Builder(DamageType damageType) {
            this.damageType = damageType;
        }

        public Builder withDirectEntity(Entity entity) {
            directEntity = entity;
            return this;
        }

        public DamageSource build() {
            return new DamageSource(damageType, directEntity);
        }
    }
}
