package net.Cyledex.coinsystem;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;

/**
 * Runs the packaged plugin in the stand-in server from stubs/, against the MariaDB database and
 * user that .ci/run makes, each test in its own server folder under target/it.
 */
class CoinsIT {

    Path folder;

    @BeforeEach
    void newServerFolder(TestInfo test) throws Exception {
        folder = Path.of("target/it", test.getTestMethod().get().getName());
        if (Files.exists(folder)) {
            try (var files = Files.walk(folder)) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        Files.createDirectories(folder.resolve("plugins"));
        Files.copy(Path.of("target/Coins.jar"), folder.resolve("plugins/Coins.jar"));
        sql("DROP TABLE IF EXISTS Player");
    }

    Process start(String... lines) throws Exception {
        Path server = Path.of(org.bukkit.Server.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Duser.language=en", "-Duser.country=US", "-jar", server.toString())
                .directory(folder.toFile()).redirectErrorStream(true).start();
        send(process, lines);
        return process;
    }

    void send(Process process, String... lines) throws IOException {
        process.getOutputStream().write(String.join("", Arrays.stream(lines).map(line -> line + "\n").toList())
                .getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().flush();
    }

    /** Runs the server on the console lines and returns what it printed. */
    String run(String... lines) throws Exception {
        Process process = start(lines);
        process.getOutputStream().close();
        return new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The messages sent to players, without colour codes. */
    static List<String> messages(String output) {
        return output.replaceAll("§.", "").lines().filter(line -> line.startsWith("[")).toList();
    }

    Path config() {
        return folder.resolve("plugins/Coins/Coins.yml");
    }

    /** A first start writes the template; then its MySQL settings are pointed at the test database. */
    void configure() throws Exception {
        run();
        Files.writeString(config(), Files.readString(config()).replace("Host: Host", "Host: localhost")
                .replace("Database: Database", "Database: coins").replace("Username: Username", "Username: coins")
                .replace("Password: Password", "Password: coins"));
    }

    static Connection database() throws Exception {
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/coins", "coins", "coins");
    }

    static void sql(String statement, Object... values) throws Exception {
        try (Connection connection = database(); PreparedStatement sql = connection.prepareStatement(statement)) {
            for (int i = 0; i < values.length; i++) {
                sql.setObject(i + 1, values[i]);
            }
            sql.executeUpdate();
        }
    }

    /** The Player table as name to coins. */
    static Map<String, Long> table() throws Exception {
        Map<String, Long> rows = new TreeMap<>();
        try (Connection connection = database(); ResultSet rs = connection.createStatement().executeQuery("SELECT * FROM Player")) {
            while (rs.next()) {
                rows.put(rs.getString("Player"), rs.getLong("Coins"));
            }
        }
        return rows;
    }

    @Test
    void joinRegistersANewPlayerWith1000Coins() throws Exception {
        configure();
        assertEquals(List.of("[Alice] Bank » Du hast 1,000 Coins."), messages(run("join Alice", "Alice /coins", "stop")));
        assertEquals(Map.of("Alice", 1000L), table());
    }
}
