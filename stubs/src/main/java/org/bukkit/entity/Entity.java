// Stand-in for the Paper server: an entity placed in its location's world; it keeps the messages sent to it.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
    private final UUID id = UUID.randomUUID();
    private final List<Component> messages = new ArrayList<>();
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private Entity vehicle;

    public Entity(Location location) {
        this.location = location;
        location.world().getEntities().add(this);
    }

    public UUID getUniqueId() {
        return id;
    }

    public Location getLocation() {
        return location;
    }

    /** Host side: the entity moves, as a client's movement or a teleport would move it. */
    public void moveTo(Location to) {
        location = to;
    }

    public World getWorld() {
        return location.world();
    }

    public Vector getVelocity() {
        return velocity;
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    public boolean addPassenger(Entity passenger) {
        passenger.vehicle = this;
        return true;
    }

    public boolean isInsideVehicle() {
        return vehicle != null;
    }

    public boolean leaveVehicle() {
        boolean wasInside = isInsideVehicle();
        vehicle = null;
        return wasInside;
    }

    public boolean isOp() {
        return false;
    }

    public void sendMessage(Component message) {
        messages.add(message);
    }

    public List<Component> getMessages() {
        return messages;
    }
}
