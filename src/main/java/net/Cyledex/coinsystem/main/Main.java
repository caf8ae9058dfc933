/*
 * Bukkit plugin entry point that reads or creates plugins/Coins/Coins.yml, connects to MySQL, and
 * registers its five commands and four listeners only when that connection succeeds. Balances of
 * online players are cached in the static coins map. On enable, each player already online is
 * looked up on an async task, registered with 1000 coins if their name is not yet in the database,
 * and then cached. On disable, the cached balance of every online player is written back by UUID.
 * If the file is missing or the connection fails, only a console note is printed and nothing is
 * registered.
 */
package net.Cyledex.coinsystem.main;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.Cyledex.coinsystem.commands.AddCoins_CMD;
import net.Cyledex.coinsystem.commands.Coins_CMD;
import net.Cyledex.coinsystem.commands.Pay_CMD;
import net.Cyledex.coinsystem.commands.RemoveCoins_CMD;
import net.Cyledex.coinsystem.commands.SetCoins_CMD;
import net.Cyledex.coinsystem.listener.PlayerCoinsChangeEvent_Listener;
import net.Cyledex.coinsystem.listener.PlayerJoinEvent_Listener;
import net.Cyledex.coinsystem.listener.PlayerPayPlayerEvent_Listener;
import net.Cyledex.coinsystem.listener.PlayerQuitEvent_Listener;
import net.Cyledex.coinsystem.mysql.MySQL;
import net.Cyledex.coinsystem.mysql.PlayerMySQL;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin {

    /**
     * Cached balances of online players, keyed by the Player object; onDisable writes these
     * entries back to the database. Async tasks and the main thread both use it.
     */
    public static ConcurrentHashMap<Player, Long> coins = new ConcurrentHashMap<>();

    /**
     * Relative to the server's working directory; Yaml hard-codes the same path when it writes and
     * reads the file.
     */
    public File file = new File("plugins/Coins/Coins.yml");
    public FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

    public static Main instance;

    public void onEnable() {
        instance = this;
        // On first start only the template is written, so no connection, commands or listeners
        // exist until the plugin is enabled again with a filled-in file.
        if (!file.exists()) {
            Yaml.createYaml();
            System.out.println("NOTE: YOU HAVE TO SETUP YOUR MYSQL CONNECTION");
        } else {
            // readYaml fills MySQL's host, database, username, password and port fields, which is
            // why it runs before connect.
            Yaml.readYaml();
            MySQL.connect();

            // The table is created before any command or listener is registered, so no handler
            // runs against a missing table.
            if (MySQL.isConnected()) {
                MySQL.CreateTable();

                Bukkit.getPluginCommand("pay").setExecutor(new Pay_CMD());
                Bukkit.getPluginCommand("setcoins").setExecutor(new SetCoins_CMD());
                Bukkit.getPluginCommand("coins").setExecutor(new Coins_CMD());
                Bukkit.getPluginCommand("addcoins").setExecutor(new AddCoins_CMD());
                Bukkit.getPluginCommand("removecoins").setExecutor(new RemoveCoins_CMD());
                Bukkit.getPluginManager().registerEvents(new PlayerJoinEvent_Listener(), this);
                Bukkit.getPluginManager().registerEvents(new PlayerQuitEvent_Listener(), this);
                Bukkit.getPluginManager().registerEvents(new PlayerCoinsChangeEvent_Listener(), this);
                Bukkit.getPluginManager().registerEvents(new PlayerPayPlayerEvent_Listener(), this);

                // Players already on the server when the plugin enables, for example after a
                // reload, get no join event, so their balances are loaded here.
                for (Player all : Bukkit.getOnlinePlayers()) {
                    // UUID and name are captured on the main thread before the task is scheduled,
                    // so the async code does not have to query the Player for them.
                    final UUID uuid = all.getUniqueId();
                    final String name = all.getName();

                    // Database work runs off the main thread, so a player's map entry appears only
                    // once this task finishes.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            // Registration is checked by name but the balance is read by UUID; a
                            // new player starts at 1000 coins.
                            if (!PlayerMySQL.isInDataName(name)) {
                                PlayerMySQL.Register(name, uuid, 1000);
                            }
                            long coins = PlayerMySQL.getCoins(uuid);
                            Main.coins.put(all, coins);
                        }
                    }.runTaskAsynchronously(instance);

                }

            } else {
                System.out.println("NOTE: YOU HAVE TO SETUP YOUR MYSQL CONNECTION");
            }
        }
    }

    /**
     * Runs synchronously while the plugin shuts down, writing one database update per online
     * player from the cache.
     */
    public void onDisable() {
        for (Player all : Bukkit.getOnlinePlayers()) {
            PlayerMySQL.updateCoins(all.getUniqueId(), coins.get(all));
        }
    }
}
