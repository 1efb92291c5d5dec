// Stand-in Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.*;
import java.util.logging.Logger;
import org.bukkit.*;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    public final Map<String, PluginCommand> commands = new HashMap<>();
    public Logger logger;
    public File dataFolder;

    public void onEnable() {}
    public void onDisable() {}
    public Server getServer() { return Bukkit.server; }
    public Logger getLogger() { return logger; }
    public File getDataFolder() { return dataFolder; }
    /**
     * An exact-case lookup; Bukkit lowercases the name first.
     */
    public PluginCommand getCommand(String name) { return commands.get(name); }
}
