// Stand-in for the Paper server: a mutable vector, worked by JOML.
package org.bukkit.util;

import org.joml.Vector3d;

/**
 * Equality is identity here; Bukkit's Vector compares coordinates within a small epsilon.
 */
public class Vector {
    private final Vector3d v;

    public Vector(double x, double y, double z) {
        v = new Vector3d(x, y, z);
    }

    public double getX() {
        return v.x;
    }

    public double getY() {
        return v.y;
    }

    public double getZ() {
        return v.z;
    }

    public Vector subtract(Vector other) {
        v.sub(other.v);
        return this;
    }

    public Vector normalize() {
        v.normalize();
        return this;
    }

    public Vector multiply(double factor) {
        v.mul(factor);
        return this;
    }

    public Vector setY(double y) {
        v.y = y;
        return this;
    }

    public Vector3d toVector3d() {
        return new Vector3d(v);
    }
}
