// Stand-in for the Paper server: a spot in a world with a facing (yaw and pitch in degrees).
package org.bukkit;

import org.bukkit.util.Vector;
import org.joml.Vector3d;

public record Location(World world, double x, double y, double z, float yaw, float pitch) {
    public Vector getDirection() {
        double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
        return new Vector(-Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad), Math.cos(yawRad) * Math.cos(pitchRad));
    }

    public double distance(Location other) {
        return new Vector3d(x, y, z).distance(other.x, other.y, other.z);
    }

    public Vector toVector() {
        return new Vector(x, y, z);
    }
}
