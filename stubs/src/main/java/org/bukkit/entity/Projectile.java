// Stand-in Bukkit API; Object stands for ProjectileSource.
package org.bukkit.entity;

public interface Projectile extends Entity {
    Object getShooter();
}
