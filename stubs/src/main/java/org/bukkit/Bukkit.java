// Stand-in Bukkit API.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    /**
     * This is a plain field; Bukkit's setServer refuses to replace an already set server.
     */
    public static Server server;

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
}
