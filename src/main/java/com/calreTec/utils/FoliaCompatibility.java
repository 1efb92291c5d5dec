/*
 * Detects Folia by whether its region-server class loads, then runs a task on the player's entity
 * scheduler under Folia or on the Bukkit scheduler otherwise. isFolia repeats the class lookup on
 * every call.
 */
package com.calreTec.utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public final class FoliaCompatibility {

    public static boolean isFolia() {
        try {
            Class.forName("io.papermc.paper.threadedregions.RegionizedServer");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static void runTask(Plugin plugin, Player player, Runnable task) {
        if (isFolia()) {
            player.getScheduler().run(plugin, scheduledTask -> task.run(), null);
        } else {
            Bukkit.getScheduler().runTask(plugin, task);
        }
    }
}
