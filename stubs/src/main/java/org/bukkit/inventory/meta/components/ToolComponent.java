// Stand-in for the Paper server: tool rules, each block or block tag with its mining speed.
package org.bukkit.inventory.meta.components;

import java.util.Map;

public record ToolComponent(float defaultMiningSpeed, int damagePerBlock, Map<String, Float> rules) {
}
