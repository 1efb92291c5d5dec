// Stand-in Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /**
     * Returns nothing here; Bukkit returns a BukkitTask.
     */
    void runTask(Plugin plugin, Runnable task);
}
