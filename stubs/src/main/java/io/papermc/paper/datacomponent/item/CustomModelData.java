// Stand-in for the Paper server.
package io.papermc.paper.datacomponent.item;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds floats only; Paper's also has flags, strings and colours.
 */
public record CustomModelData(List<Float> floats) {
    public static Builder customModelData() {
        return new Builder();
    }

    public static class Builder {
        private final List<Float> floats = new ArrayList<>();

        public Builder addFloat(float value) {
            floats.add(value);
            return this;
        }

        public CustomModelData build() {
            return new CustomModelData(List.copyOf(floats));
        }
    }
}
