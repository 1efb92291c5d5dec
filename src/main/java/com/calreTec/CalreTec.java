/*
 * Plugin entry point: it logs which server type it found, then builds one PvP store and turns the
 * plugin off if that store fails to initialize. Only after the store is ready does it hand that
 * same object to the /pvp command handler and to the join and damage listener, so both read and
 * write the same PvP flags.
 */
package com.calreTec;

import com.calreTec.commands.PvPCommand;
import com.calreTec.listeners.PvPListener;
import com.calreTec.storage.PvPStorage;
import com.calreTec.utils.FoliaCompatibility;

import org.bukkit.plugin.java.JavaPlugin;

public final class CalreTec extends JavaPlugin {

    private PvPStorage storage;
    private PvPListener pvpListener;

    @Override
    public void onEnable() {
        // 启动信息
        getLogger().info("Author: ExampleDev | Contact for issues");
        
        // 检查Folia兼容性
        if (FoliaCompatibility.isFolia()) {
            getLogger().info("Folia detected. Enabling multi-thread compatible mode.");
        } else {
            getLogger().info("Paper/Spigot/Purpur detected. Using standard mode.");
        }

        // 初始化存储
        storage = new PvPStorage(this);
        // On failure the plugin disables itself and returns, so the command and listener are never
        // registered against an unready store.
        if (!storage.initialize()) {
            getLogger().severe("Storage initialization failed. Disabling plugin.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // 注册命令
        getCommand("pvp").setExecutor(new PvPCommand(this, storage));

        // 注册监听器
        pvpListener = new PvPListener(this, storage);
        // The listener and the command get the same storage object, which is how a toggle made
        // with /pvp can affect later damage checks.
        getServer().getPluginManager().registerEvents(pvpListener, this);

        getLogger().info("CalreTecEN is now enabled!");
    }

    @Override
    public void onDisable() {
        getLogger().info("CalreTecEN disabled.");
    }

    // Getter方法供其他类使用
    public PvPStorage getStorage() {
        // Returns null if called before onEnable has assigned the store.
        return storage;
    }
}
