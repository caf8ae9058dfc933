// Stand-in for a Minecraft server running Bukkit, written for this plugin: not a real server.
// Started in a server folder, it enables each jar in ./plugins by its plugin.yml and reads console
// lines: "join NAME", "quit NAME", "op NAME", "NAME /COMMAND ARGS...", "/COMMAND ARGS..." (run by the
// console, which has every permission), "reload" and "stop".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Writer;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    /** UUID to name of every player who has joined, kept in this file across restarts. */
    private static final File USER_CACHE = new File("usercache.properties");

    final Map<String, PluginCommand> commands = new HashMap<>();
    final Map<String, Player> online = new LinkedHashMap<>();
    final Properties users = new Properties();
    private final Set<String> ops = new HashSet<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private PluginManager pluginManager = new PluginManager();
    /**
     * All async tasks share this one thread, so they run one at a time in the order they were
     * submitted; Bukkit runs async tasks on a pool of threads.
     */
    private final ExecutorService async = Executors.newSingleThreadExecutor();
    private final Queue<Future<?>> tasks = new ConcurrentLinkedQueue<>();
    private final CommandSender console = new CommandSender() {
        public String getName() {
            return "CONSOLE";
        }

        public void sendMessage(String message) {
            System.out.println("[CONSOLE] " + message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        Server server = Bukkit.server = new Server();
        if (USER_CACHE.exists()) {
            try (FileReader in = new FileReader(USER_CACHE)) {
                server.users.load(in);
            }
        }
        server.enablePlugins();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.dispatch(line.trim().split(" +"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After each console line the loop blocks until every async task started so far has
            // finished, so work such as database writes is done before the next line is read;
            // Bukkit never waits for async tasks like this.
            server.finishTasks();
        }
        server.disablePlugins();
        System.exit(0);
    }

    /** The UUID that an offline-mode server gives the name. */
    static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public boolean isOp(String name) {
        return ops.contains(name.toLowerCase());
    }

    public void runAsync(Runnable task) {
        tasks.add(async.submit(task));
    }

    /** Waits for the tasks started so far, and for those that they start; a failure is printed. */
    private void finishTasks() throws InterruptedException {
        for (Future<?> task; (task = tasks.poll()) != null; ) {
            try {
                task.get();
            } catch (ExecutionException e) {
                e.getCause().printStackTrace();
            }
        }
    }

    private void dispatch(String[] words) throws Exception {
        int at = words[0].startsWith("/") ? 0 : 1;
        if (words.length > at && words[at].startsWith("/")) {
            CommandSender sender = at == 0 ? console : Bukkit.getPlayer(words[0]);
            PluginCommand command = Bukkit.getPluginCommand(words[at].substring(1));
            if (sender != null && command != null) {
                command.execute(sender, words[at].substring(1), Arrays.copyOfRange(words, at + 1, words.length));
                return;
            }
        } else if (words.length == 2 && words[0].equals("join") && Bukkit.getPlayer(words[1]) == null) {
            // Every joining player gets the offline-mode UUID whatever the server's mode, whereas
            // an online-mode Bukkit server uses the account's own UUID.
            Player player = new Player(words[1], offlineUUID(words[1]));
            online.put(words[1].toLowerCase(), player);
            users.setProperty(player.getUniqueId().toString(), player.getName());
            try (Writer out = new FileWriter(USER_CACHE)) {
                users.store(out, "players who have joined");
            }
            pluginManager.callEvent(new PlayerJoinEvent(player));
            return;
        } else if (words.length == 2 && words[0].equals("quit") && Bukkit.getPlayer(words[1]) != null) {
            pluginManager.callEvent(new PlayerQuitEvent(Bukkit.getPlayer(words[1])));
            online.remove(words[1].toLowerCase());
            return;
        } else if (words.length == 2 && words[0].equals("op")) {
            ops.add(words[1].toLowerCase());
            return;
        } else if (words.length == 1 && words[0].equals("reload")) {
            disablePlugins();
            enablePlugins();
            return;
        }
        System.out.println("Unknown command, or no such player online: " + String.join(" ", words));
    }

    /** Loads each jar in ./plugins by its plugin.yml, registers its commands and enables it. */
    @SuppressWarnings("unchecked")
    private void enablePlugins() throws Exception {
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
            Map<String, Object> description;
            try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
                description = new Yaml().load(in);
            }
            Map<String, Object> declared = (Map<String, Object>) description.get("commands");
            for (String name : declared == null ? new HashSet<String>() : declared.keySet()) {
                commands.put(name.toLowerCase(), new PluginCommand(name));
            }
            System.out.println("Enabling " + description.get("name") + " v" + description.get("version"));
            JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
            plugins.add(plugin);
            try {
                plugin.onEnable();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Waiting here also covers async work started by onEnable, which Bukkit would leave
            // running while the server carries on.
            finishTasks();
        }
    }

    /** Disables the plugins and drops their commands and listeners; the players stay online. */
    private void disablePlugins() throws InterruptedException {
        for (JavaPlugin plugin : plugins) {
            try {
                plugin.onDisable();
            } catch (Exception e) {
                e.printStackTrace();
            }
            finishTasks();
        }
        plugins.clear();
        commands.clear();
        pluginManager = new PluginManager();
    }
}
