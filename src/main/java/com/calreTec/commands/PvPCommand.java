/*
 * Handles /pvp for players only. Exactly one argument picks on, off or status, and anything else
 * prints the help text. On and off first read the current flag and return early when it already
 * matches. Otherwise they write the new value, which hands back a future, and report its boolean
 * result to the player through FoliaCompatibility.runTask. Tab completion offers the three
 * keywords that start with what was typed so far.
 */
package com.calreTec.commands;

import com.calreTec.storage.PvPStorage;
import com.calreTec.utils.FoliaCompatibility;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PvPCommand implements CommandExecutor, TabCompleter {

    private final Plugin plugin;
    private final PvPStorage storage;

    public PvPCommand(Plugin plugin, PvPStorage storage) {
        this.plugin = plugin;
        this.storage = storage;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, 
                           String label, String[] args) {
        
        // Console and command-block senders are refused because status is kept per player UUID.
        // Returning true marks the command as handled, so Bukkit does not also print the
        // plugin.yml usage line.
        if (!(sender instanceof Player)) {
            sender.sendMessage("§cThis command can only be executed by players!");
            return true;
        }

        Player player = (Player) sender;
        
        // No arguments, or extra ones such as "/pvp on now", fall through to the help text instead
        // of being partly parsed.
        if (args.length != 1) {
            sendUsage(player);
            return true;
        }

        // Lower-casing lets "ON" or "Status" match the cases below.
        String action = args[0].toLowerCase();
        
        switch (action) {
            case "on":
                enablePvP(player);
                break;
            case "off":
                disablePvP(player);
                break;
            case "status":
                showStatus(player);
                break;
            default:
                sendUsage(player);
                break;
        }

        return true;
    }

    private void enablePvP(Player player) {
        // 检查当前状态
        boolean currentStatus = storage.getPvPStatus(player.getUniqueId());
        // Skipping the write when the flag already matches avoids a needless store update and
        // gives a clearer message.
        if (currentStatus) {
            player.sendMessage("§eYour PvP is already enabled!");
            return;
        }

        // 直接启用PvP
        storage.setPvPStatus(player, true).thenAccept(success -> {
            // The future's callback may run off the player's thread, so the chat message is
            // scheduled back through runTask with the player as context.
            FoliaCompatibility.runTask(plugin, player, () -> {
                if (success) {
                    player.sendMessage("§aPvP enabled! You can fight players who also enabled PvP.");
                } else {
                    player.sendMessage("§cFailed to enable PvP. Please contact an administrator.");
                }
            });
        });
    }

    /**
     * Mirrors enablePvP with the check inverted and false written.
     */
    private void disablePvP(Player player) {
        // 检查当前状态
        boolean currentStatus = storage.getPvPStatus(player.getUniqueId());
        if (!currentStatus) {
            player.sendMessage("§eYour PvP is already disabled!");
            return;
        }

        // 禁用PvP
        storage.setPvPStatus(player, false).thenAccept(success -> {
            FoliaCompatibility.runTask(plugin, player, () -> {
                if (success) {
                    player.sendMessage("§cPvP disabled! You can no longer engage in PvP.");
                } else {
                    player.sendMessage("§cFailed to disable PvP. Please contact an administrator.");
                }
            });
        });
    }

    private void showStatus(Player player) {
        boolean currentStatus = storage.getPvPStatus(player.getUniqueId());
        // The § colour codes show green text for enabled and red for disabled.
        String statusText = currentStatus ? "§aEnabled" : "§cDisabled";
        
        player.sendMessage("§7Your current PvP status: " + statusText);
        player.sendMessage("§7Use §e/pvp on §7to enable PvP, and §e/pvp off §7to disable");
    }

    private void sendUsage(Player player) {
        player.sendMessage("§7=== CalreTecEN Command Help ===");
        player.sendMessage("§e/pvp on §7- Enable PvP");
        player.sendMessage("§e/pvp off §7- Disable PvP");
        player.sendMessage("§e/pvp status §7- Show current PvP status");
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command,
                                    String alias, String[] args) {
        // Only the first argument is completed. For example, "O" is lower-cased to "o" and matches
        // "on" and "off", while "s" matches only "status".
        if (args.length == 1) {
            List<String> options = Arrays.asList("on", "off", "status");
            String input = args[0].toLowerCase();
            return options.stream()
                    .filter(option -> option.startsWith(input))
                    .collect(Collectors.toList());
        }
        // Returning null makes Bukkit use its default completion for any later argument position.
        return null;
    }
}
