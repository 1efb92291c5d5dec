// Stand-in Bukkit API.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

/**
 * Unlike Bukkit's Plugin, this one does not extend TabExecutor.
 */
public interface Plugin {
    Logger getLogger();
    File getDataFolder();
}
