// Stand-in for the Paper server: a world without blocks; it keeps its entities and the sounds played in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Entity;

public class World {
    private final List<Entity> entities = new ArrayList<>();
    private final List<Sound> sounds = new ArrayList<>();

    public List<Entity> getEntities() {
        return entities;
    }

    public Entity getEntity(UUID id) {
        return entities.stream().filter(e -> e.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
    }

    public List<Sound> getSounds() {
        return sounds;
    }
}
