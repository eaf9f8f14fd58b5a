// Stand-in for the Paper server.
package io.papermc.paper.datacomponent;

import io.papermc.paper.datacomponent.item.CustomModelData;

public final class DataComponentTypes {
    /**
     * Bare markers here; Paper's come from its registry.
     */
    public static final DataComponentType.Valued<Integer> MAX_DAMAGE = new DataComponentType.Valued<>() {
    };
    public static final DataComponentType.Valued<CustomModelData> CUSTOM_MODEL_DATA = new DataComponentType.Valued<>() {
    };
}
