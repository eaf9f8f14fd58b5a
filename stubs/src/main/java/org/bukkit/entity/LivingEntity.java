// Stand-in for the Paper server: a living entity 0.6 wide and 1.8 tall with its eyes at 1.62; damage
// lowers its health and starts a 20-tick immunity window.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.damage.DamageSource;
import org.bukkit.util.RayTraceResult;
import org.joml.Intersectiond;
import org.joml.Vector2d;
import org.joml.Vector3d;

public class LivingEntity extends Entity {
    private static final double WIDTH = 0.6, HEIGHT = 1.8, EYE_HEIGHT = 1.62;
    private double health = 20;
    private int noDamageTicks;

    public LivingEntity(Location location) {
        super(location);
    }

    public double getHealth() {
        return health;
    }

    public int getNoDamageTicks() {
        return noDamageTicks;
    }

    public void damage(double amount, DamageSource source) {
        health = Math.max(0, health - amount);
        noDamageTicks = 20;
    }

    /** Host side: one server tick. */
    public void tick() {
        noDamageTicks = Math.max(0, noDamageTicks - 1);
    }

    /** The stand-in's worlds hold no blocks. */
    public boolean hasLineOfSight(Entity other) {
        return other.getWorld() == getWorld();
    }

    /** The nearest other entity whose box the line of view from the eyes crosses within maxDistance. */
    public RayTraceResult rayTraceEntities(int maxDistance) {
        Location eye = getLocation();
        Vector3d dir = eye.getDirection().toVector3d();
        Vector2d hit = new Vector2d();
        Entity nearest = null;
        double nearestDistance = maxDistance;
        for (Entity entity : getWorld().getEntities()) {
            Location at = entity.getLocation();
            if (entity != this && Intersectiond.intersectRayAab(eye.x(), eye.y() + EYE_HEIGHT, eye.z(), dir.x, dir.y, dir.z,
                    at.x() - WIDTH / 2, at.y(), at.z() - WIDTH / 2, at.x() + WIDTH / 2, at.y() + HEIGHT, at.z() + WIDTH / 2, hit)
                    && hit.x <= nearestDistance) {
                nearest = entity;
                nearestDistance = hit.x;
            }
        }
        return nearest == null ? null : new RayTraceResult(nearest);
    }
}
