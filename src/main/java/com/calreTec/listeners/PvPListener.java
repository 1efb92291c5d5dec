/*
 * Enforces opt-in PvP from the stored flags. On join it sets up the player's status and sends a
 * hint. On every entity-to-entity hit it resolves a projectile to its shooter and cancels the
 * damage unless both the attacker and the target have PvP enabled. The attacker is told which side
 * blocked the fight, and allowed hits are logged.
 */
package com.calreTec.listeners;

import com.calreTec.storage.PvPStorage;

import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;

public class PvPListener implements Listener {

    private final Plugin plugin;
    private final PvPStorage storage;

    public PvPListener(Plugin plugin, PvPStorage storage) {
        this.plugin = plugin;
        this.storage = storage;
    }

    /**
     * MONITOR runs after every other priority, so this fires once other plugins have handled the
     * join.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        
        // 初始化玩家PvP状态
        storage.initializePlayerStatus(player);
        
        // 发送欢迎消息
        player.sendMessage("§7[CalreTecEN] §eWelcome! Use §a/pvp status §e to check your PvP status");
    }

    /**
     * HIGHEST runs after most other handlers, so this cancel decision comes late, and
     * ignoreCancelled skips hits that are already cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        // 检查是否是玩家对玩家的战斗
        Object damager = event.getDamager() instanceof Projectile projectile ? projectile.getShooter() : event.getDamager();
        // Hits from mobs or their arrows, hits on non-players, and a player hurting themselves,
        // such as with their own arrow, are left untouched.
        if (!(damager instanceof Player) || !(event.getEntity() instanceof Player) || damager == event.getEntity()) {
            return; // 不是玩家对玩家，不处理
        }

        Player attacker = (Player) damager;
        Player target = (Player) event.getEntity();

        // 检查双方的PvP状态
        boolean attackerPvPEnabled = storage.getPvPStatus(attacker.getUniqueId());
        boolean targetPvPEnabled = storage.getPvPStatus(target.getUniqueId());

        // 双方都必须开启PvP才能战斗
        if (!attackerPvPEnabled) {
            // 攻击者未开启PvP，阻止战斗
            event.setCancelled(true);
            // The attacker is checked first, so when neither side has PvP enabled only this
            // message is shown.
            attacker.sendMessage("§cPvP blocked: You have not enabled PvP!");
            return;
        }

        if (!targetPvPEnabled) {
            // 目标未开启PvP，阻止战斗
            event.setCancelled(true);
            // Only the attacker is told. The target gets no message about the blocked hit.
            attacker.sendMessage("§cPvP blocked: " + target.getName() + " has not enabled PvP!");
            return;
        }

        // 双方都开启了PvP，允许战斗继续
        plugin.getLogger().info(String.format("PvP combat: %s attacked %s", attacker.getName(), target.getName()));
    }
}
