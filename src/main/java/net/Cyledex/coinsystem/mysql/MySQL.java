/*
 * Keeps one static JDBC connection to MySQL, built from the static settings fields, and runs plain
 * SQL text on it. connect must have set con before CreateTable, update or getResult is called,
 * because all three use con directly.
 */
package net.Cyledex.coinsystem.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

public class MySQL {

    // Set by Yaml.readYaml from the MySQL section of Coins.yml.
    public static String host;
    public static String database;
    public static String username;
    public static String password;
    public static String port;

    public static Connection con;

    public static void connect() {
        try {
            // A failed attempt only prints the stack trace and leaves con as it was, which is null
            // on a first try, so isConnected then reports false.
            con = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, username, password);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static boolean isConnected() {
        return con != null;
    }

    public static void CreateTable() {
        update("CREATE TABLE IF NOT EXISTS Player (Player VARCHAR(16), UUID VARCHAR(36), Coins BIGINT)");
    }

    public static void update(String qry) {
        try {
            con.createStatement().executeUpdate(qry);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static ResultSet getResult(String qry) {
        try {
            return con.createStatement().executeQuery(qry);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A failed query gives null rather than an exception, so a caller has to check the result
        // before reading rows.
        return null;
    }
}
