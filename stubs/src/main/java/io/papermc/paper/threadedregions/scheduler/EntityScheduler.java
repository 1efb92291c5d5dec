// Stand-in Folia API; Object stands for ScheduledTask.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;
import org.bukkit.plugin.Plugin;

public interface EntityScheduler {
    void run(Plugin plugin, Consumer<Object> task, Runnable retired);
}
