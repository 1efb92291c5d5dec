/*
 * Loads players' PvP flags from the data folder into memory through initialize and answers every
 * status query from that map alone. setPvPStatus changes the map at once, then rewrites the whole
 * file on a background thread; its future tells whether the write worked.
 */
package com.calreTec.storage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

// Player UUID -> true or false in pvp.properties; Properties is thread-safe, as Folia needs.
public class PvPStorage {

    private final Plugin plugin;
    private final Path file;
    private final Properties statuses = new Properties();

    public PvPStorage(Plugin plugin) {
        this.plugin = plugin;
        this.file = plugin.getDataFolder().toPath().resolve("pvp.properties");
    }

    public boolean initialize() {
        try {
            Files.createDirectories(file.getParent());
            // A missing file means a first run: the map starts empty, and the first save creates
            // the file.
            if (Files.isRegularFile(file)) {
                try (var reader = Files.newBufferedReader(file)) {
                    statuses.load(reader);
                }
            }
            return true;
        } catch (IOException e) {
            plugin.getLogger().severe(e.toString());
            // The caller gets false, for example when the data folder path is an existing plain
            // file.
            return false;
        }
    }

    // PvP is opt-in: no status means disabled.
    public boolean getPvPStatus(UUID uuid) {
        return Boolean.parseBoolean(statuses.getProperty(uuid.toString()));
    }

    public void initializePlayerStatus(Player player) {
        // An existing value is kept, so rejoining never resets it; the new entry stays in memory
        // until a save.
        statuses.putIfAbsent(player.getUniqueId().toString(), "false");
    }

    public CompletableFuture<Boolean> setPvPStatus(Player player, boolean enabled) {
        statuses.setProperty(player.getUniqueId().toString(), String.valueOf(enabled));
        // The map is already changed even if the write fails, so false only means the file lags
        // behind.
        return CompletableFuture.supplyAsync(this::save);
    }

    private synchronized boolean save() {
        try (var writer = Files.newBufferedWriter(file)) {
            statuses.store(writer, null);
            return true;
        } catch (IOException e) {
            plugin.getLogger().severe(e.toString());
            return false;
        }
    }
}
