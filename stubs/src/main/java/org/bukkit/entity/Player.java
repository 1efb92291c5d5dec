// Stand-in Bukkit API.
package org.bukkit.entity;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;
import org.bukkit.command.CommandSender;

public interface Player extends Entity, CommandSender {
    String getName();
    /**
     * Paper declares getScheduler on Entity, but this stub only has it on Player.
     */
    EntityScheduler getScheduler();
}
