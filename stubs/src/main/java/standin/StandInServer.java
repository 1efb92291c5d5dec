// Stand-in Minecraft server with a console.
package standin;

import io.papermc.paper.threadedregions.scheduler.*;
import java.io.*;
import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.*;
import java.util.logging.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.*;
import org.bukkit.scheduler.*;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private final boolean folia = ClassLoader.getSystemResource("io/papermc/paper/threadedregions/RegionizedServer.class") != null;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();
    private final Map<String, Entity> players = new TreeMap<>();
    private final PrintStream out;
    private JavaPlugin plugin;

    public StandInServer(File pluginsFolder, PrintStream out) throws Exception {
        // supplyAsync then runs in the pool that drain() waits for.
        System.setProperty("java.util.concurrent.ForkJoinPool.common.parallelism", "2");
        this.out = out;
        Bukkit.server = this;
        Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        String name = (String) yml.get("name");
        if (folia && !Boolean.TRUE.equals(yml.get("folia-supported"))) {
            out.println(name + " does not support Folia");
            return;
        }
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        for (Object command : ((Map<?, ?>) yml.get("commands")).keySet()) plugin.commands.put((String) command, new PluginCommand());
        plugin.dataFolder = new File(pluginsFolder, name);
        plugin.logger = new Logger(name, null) {
            public void log(LogRecord record) { out.println("[" + name + "] " + record.getMessage()); }
        };
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        new StandInServer(new File("plugins"), System.out).run(new InputStreamReader(System.in));
    }

    public void run(Reader input) throws Exception {
        BufferedReader in = new BufferedReader(input);
        for (String line; drain() && (line = in.readLine()) != null && !line.equals("stop"); ) {
            String[] words = line.split(" ", -1);
            if (words[0].equals("join")) {
                call(new PlayerJoinEvent((Player) players.computeIfAbsent(words[1], StandInPlayer::new)));
                continue;
            }
            if (words[0].matches("hit|shoot")) {
                // Each call returns a new random UUID, unlike a real entity's fixed one.
                Entity mob = UUID::randomUUID;
                Entity damager = words[0].equals("hit") ? players.getOrDefault(words[1], mob) : new Arrow((Player) players.get(words[1]));
                var hit = new EntityDamageByEntityEvent(damager, players.getOrDefault(words[2], mob));
                call(hit);
                out.println(hit.cancelled ? "hit cancelled" : "hit lands");
                continue;
            }
            int at = 0;
            while (!words[at].startsWith("/")) at++;
            CommandSender sender = at == 0 ? message -> out.println("[CONSOLE] " + message) : (Player) players.get(words[at - 1]);
            String label = words[at].substring(1);
            String[] args = Arrays.copyOfRange(words, at + 1, words.length);
            PluginCommand command = plugin == null ? null : plugin.commands.get(label);
            if (command == null) {
                sender.sendMessage("Unknown command");
            } else if (!words[0].equals("tab")) {
                command.executor.onCommand(sender, command, label, args);
            } else {
                out.println("tab " + ((TabCompleter) command.executor).onTabComplete(sender, command, label, args));
            }
        }
        if (plugin != null) disablePlugin(plugin);
        drain();
    }

    private boolean drain() {
        // Waits up to a minute for async saves, then runs queued tasks on this thread rather than
        // on a later tick.
        ForkJoinPool.commonPool().awaitQuiescence(1, TimeUnit.MINUTES);
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        return true;
    }

    private void call(Object event) throws Exception {
        for (EventPriority priority : EventPriority.values()) {
            for (Method method : handlers.keySet()) {
                EventHandler handler = method.getAnnotation(EventHandler.class);
                // ignoreCancelled is honoured only for damage events here; Bukkit honours it for
                // every cancellable event.
                if (handler.priority() == priority && method.getParameterTypes()[0].isInstance(event)
                        && !(handler.ignoreCancelled() && event instanceof EntityDamageByEntityEvent hit && hit.cancelled)) {
                    method.invoke(handlers.get(method), event);
                }
            }
        }
    }

    public PluginManager getPluginManager() { return this; }

    public BukkitScheduler getScheduler() {
        if (folia) throw new UnsupportedOperationException();
        return this;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found; Bukkit also registers non-public declared handlers.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.put(method, listener);
        }
    }

    public void disablePlugin(Plugin plugin) {
        // Ignores the argument and disables the one loaded plugin.
        this.plugin.onDisable();
        this.plugin = null;
    }

    public void runTask(Plugin plugin, Runnable task) { tasks.add(task); }

    private record Arrow(Player getShooter) implements Projectile {
        public UUID getUniqueId() { return UUID.randomUUID(); }
    }

    private class StandInPlayer implements Player {
        final String name;
        StandInPlayer(String name) { this.name = name; }
        public UUID getUniqueId() { return UUID.nameUUIDFromBytes(name.getBytes()); }
        public String getName() { return name; }
        public void sendMessage(String message) { out.println("[" + name + "] " + message); }
        /**
         * Ignores the retired callback and passes null where Folia passes the ScheduledTask.
         */
        public EntityScheduler getScheduler() { return (plugin, task, retired) -> runTask(plugin, () -> task.accept(null)); }
    }
}
