/*
 * Holds the MySQL connection settings and the player-facing messages, both backed by
 * plugins/Coins/Coins.yml. createYaml writes a template with placeholder connection values and
 * default messages. readYaml loads that file into MySQL's static fields and into this class's
 * message fields. The static defaults below apply until readYaml runs, and their colours and
 * wording differ slightly from the template's. Messages carry #PREFIX#, #PLAYER# and #COINS#
 * placeholders for callers to substitute, as Methoden does with #PREFIX#.
 */
package net.Cyledex.coinsystem.main;

import java.io.File;
import java.io.IOException;

import net.Cyledex.coinsystem.mysql.MySQL;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Yaml {

    public static YamlConfiguration yaml = new YamlConfiguration();

    /**
     * These defaults stay in force on first start, because Main then calls createYaml but not
     * readYaml.
     */
    public static String Prefix = "§b§lBank §8»";
    public static String noPerm = "#PREFIX# §cDu hast keine Rechte für diesen Befehl.";
    public static String notenoughCoins = "#PREFIX# §cDu hast nicht genügend §6Coins §coder der Vorgang ist unnötig.";
    public static String addCoins = "#PREFIX# §a#PLAYER# §7besitzt nun §e#COINS# §6Coins §amehr.";
    public static String setCoins = "#PREFIX# §a#PLAYER# besitzt nun §e#COINS# §6Coins§a.";
    public static String removeCoins = "#PREFIX# §a#PLAYER# besitzt nun §e#COINS# §6Coins §aweniger.";
    public static String paidCoins = "#PREFIX# §aDu hast #PLAYER# erfolgreich §e#COINS# §6Coins §agegeben.";
    public static String gotCoins = "#PREFIX# §a#PLAYER# §7besitzt nun §e#COINS# §6Coins §amehr.";
    public static String youCantPayCoinsYourSelf = "#PREFIX# §cDu kannst dir keine §6Coins §cselber Überweisen.";
    /**
     * Its default text is the same as wasneverOnline's, while the template written by createYaml
     * gives the two keys different texts.
     */
    public static String isnotOnline = "#PREFIX# §cDieser Spieler war noch nie auf unserem Netzwerk.";
    public static String wasneverOnline = "#PREFIX# §cDieser Spieler war noch nie auf unserem Netzwerk.";
    public static String cantgetNegativ = "#PREFIX# §cEs ist nicht möglich das Guthaben in den Minus bereich zusetzten.";
    public static String useNumbers = "#PREFIX# §cBitte verwende einen gültigen Wert.";
    public static String getCoins = "#PREFIX# §aDu hast §e#COINS# §6Coins§a.";
    public static String getOtherCoins = "#PREFIX# §a#PLAYER# hat §e#COINS# §6Coins§7.";

    /**
     * Builds the template from an empty configuration and saves it over the file path; Main calls
     * it only when that file does not exist.
     */
    public static void createYaml() {
        File file = new File("plugins/Coins/Coins.yml");
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

        // Each key first gets an empty section; the set calls below then replace every one of
        // those sections with a plain string value.
        cfg.createSection("MySQL");
        cfg.createSection("MySQL.Host");
        cfg.createSection("MySQL.Database");
        cfg.createSection("MySQL.Username");
        cfg.createSection("MySQL.Password");
        cfg.createSection("MySQL.Port");
        cfg.createSection("Messages");
        cfg.createSection("Messages.Prefix");
        cfg.createSection("Messages.NoPermissions");
        cfg.createSection("Messages.NotEnoughCoins");
        cfg.createSection("Messages.addCoins");
        cfg.createSection("Messages.setCoins");
        cfg.createSection("Messages.removeCoins");
        cfg.createSection("Messages.paidCoins");
        cfg.createSection("Messages.gotCoins");
        cfg.createSection("Messages.youCantPayCoinsYourSelf");
        cfg.createSection("Messages.isnotOnline");
        cfg.createSection("Messages.wasneverOnline");
        cfg.createSection("Messages.cantgetNegativ");
        cfg.createSection("Messages.useNumbers");
        cfg.createSection("Messages.getCoins");
        cfg.createSection("Messages.getOtherCoins");
        cfg.set("MySQL.Host", "Host");
        cfg.set("MySQL.Database", "Database");
        cfg.set("MySQL.Username", "Username");
        cfg.set("MySQL.Password", "Password");
        // The port is stored as a string, matching readYaml, which reads every key with getString.
        cfg.set("MySQL.Port", "3306");
        cfg.set("Messages.Prefix", "§b§lBank §8»");
        cfg.set("Messages.NoPermissions", "#PREFIX# §cDu hast keine Rechte für diesen Befehl.");
        cfg.set("Messages.NotEnoughCoins", "#PREFIX# §cDu hast nicht genügend §6Coins §coder der Vorgang ist unnötig.");
        cfg.set("Messages.addCoins", "#PREFIX# §a#PLAYER# §7besitzt nun §e#COINS# §6Coins §7mehr.");
        cfg.set("Messages.setCoins", "#PREFIX# §a#PLAYER# §7besitzt nun §e#COINS# §6Coins§7.");
        cfg.set("Messages.removeCoins", "#PREFIX# §a#PLAYER# §7besitzt nun §e#COINS# §6Coins §7weniger.");
        cfg.set("Messages.paidCoins", "#PREFIX# §7Du hast §a#PLAYER# §7erfolgreich §e#COINS# §6Coins §7gegeben.");
        cfg.set("Messages.gotCoins", "#PREFIX# §a#PLAYER# §7besitzt nun §e#COINS# §6Coins §7mehr.");
        cfg.set("Messages.youCantPayCoinsYourSelf", "#PREFIX# §cDu kannst dir keine §6Coins §cselber Überweisen.");
        cfg.set("Messages.isnotOnline", "#PREFIX# §cDieser Spieler ist nicht Online.");
        cfg.set("Messages.wasneverOnline", "#PREFIX# §cDieser Spieler war noch nie Online.");
        cfg.set("Messages.cantgetNegativ", "#PREFIX# §cEs ist nicht möglich das Guthaben in den Minus bereich zusetzten.");
        cfg.set("Messages.useNumbers", "#PREFIX# §cBitte verwende einen gültigen Wert.");
        cfg.set("Messages.getCoins", "#PREFIX# §7Du hast §e#COINS# §6Coins§7.");
        cfg.set("Messages.getOtherCoins", "#PREFIX# §a#PLAYER# §7hat §e#COINS# §6Coins§7.");
        // A failed save is only printed, so the plugin keeps running on the static defaults and
        // the template is tried again on the next start.
        try {
            cfg.save("plugins/Coins/Coins.yml");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every value is overwritten with whatever the file holds, so a key removed from the file
     * becomes null rather than falling back to the default above.
     */
    public static void readYaml() {
        File file = new File("plugins/Coins/Coins.yml");
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

        MySQL.host = cfg.getString("MySQL.Host");
        MySQL.database = cfg.getString("MySQL.Database");
        MySQL.username = cfg.getString("MySQL.Username");
        MySQL.password = cfg.getString("MySQL.Password");
        MySQL.port = cfg.getString("MySQL.Port");

        // Texts are stored raw, with their placeholders intact; each caller replaces #PREFIX# with
        // this Prefix when it sends a message.
        Prefix = cfg.getString("Messages.Prefix");
        noPerm = cfg.getString("Messages.NoPermissions");
        notenoughCoins = cfg.getString("Messages.NotEnoughCoins");
        addCoins = cfg.getString("Messages.addCoins");
        setCoins = cfg.getString("Messages.setCoins");
        removeCoins = cfg.getString("Messages.removeCoins");
        paidCoins = cfg.getString("Messages.paidCoins");
        gotCoins = cfg.getString("Messages.gotCoins");
        youCantPayCoinsYourSelf = cfg.getString("Messages.youCantPayCoinsYourSelf");
        isnotOnline = cfg.getString("Messages.isnotOnline");
        wasneverOnline = cfg.getString("Messages.wasneverOnline");
        cantgetNegativ = cfg.getString("Messages.cantgetNegativ");
        useNumbers = cfg.getString("Messages.useNumbers");
        getCoins = cfg.getString("Messages.getCoins");
        getOtherCoins = cfg.getString("Messages.getOtherCoins");

    }

}
