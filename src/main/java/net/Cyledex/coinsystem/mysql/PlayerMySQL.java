/*
 * Keeps player records in a Player table keyed by UUID, each holding a name and a coin balance.
 * Every method builds SQL text, passes names through escape, and sends writes to MySQL.update and
 * reads to MySQL.getResult. Lookups print any SQLException and then return false or null.
 */
package net.Cyledex.coinsystem.mysql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

public class PlayerMySQL {

    // Escapes backslashes and single quotes so a value can be embedded in a quoted SQL literal
    private static String escape(String value) {
        if (value == null) {
            // A null name is concatenated as the bare word null inside quotes.
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    public static void Register(String playername, UUID uuid, int coins) {
        String qry = "INSERT INTO Player (Player, UUID, Coins) VALUES ('" + escape(playername) + "','" + uuid + "','" + coins + "')";
        MySQL.update(qry);
    }

    public static boolean isInDataName(String name) {
        ResultSet rs = MySQL.getResult("SELECT * FROM Player WHERE Player='" + escape(name) + "'");
        try {
            return rs.next();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setName(UUID uuid, String name) {
        MySQL.update("UPDATE Player SET Player='" + escape(name) + "'WHERE UUID='" + uuid + "'");
    }

    public static void checkForName(UUID uuid, String name) {
        ResultSet rs = MySQL.getResult("SELECT * FROM Player WHERE UUID='" + uuid.toString() + "'");
        try {
            while (rs.next()) {
                // Runs once per row with this UUID, so each row whose name differs triggers an
                // update.
                if (!rs.getString("Player").equals(name)) {
                    setName(uuid, name);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static boolean isInDataUUID(UUID uuid) {
        ResultSet rs = MySQL.getResult("SELECT * FROM Player WHERE UUID='" + uuid + "'");
        try {
            return rs.next();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static Long getCoins(UUID uuid) {
        ResultSet rs = MySQL.getResult("SELECT * FROM Player WHERE UUID='" + uuid + "'");
        try {
            if (rs.next()) {
                return rs.getLong("Coins");
            } else {
                // Null separates an unknown player from a stored balance of zero.
                return null;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void updateCoins(UUID uuid, long coins) {
        // Overwrites the balance rather than adding to it, so updateCoins(u, 50) leaves 50
        // whatever was stored before.
        MySQL.update("UPDATE Player SET Coins='" + coins + "'WHERE UUID='" + uuid + "'");
    }
}
