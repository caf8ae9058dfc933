/*
 * End-to-end tests that start the built Coins.jar inside the stub server as a child JVM, write
 * console lines to it (join, quit, op, player or console commands, reload, stop), and then check
 * two things: the chat messages it printed and the rows left in the Player table. newServerFolder
 * gives each test a wiped folder and an emptied table. Most tests then call configure, which boots
 * the server once so the plugin writes Coins.yml and then points that file at the test database.
 * run closes the server's input after the last line, which ends it like a stop, so the plugin is
 * disabled before table() reads the rows.
 */
package net.Cyledex.coinsystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;
import org.yaml.snakeyaml.Yaml;

/**
 * Runs the packaged plugin in the stand-in server from stubs/, against the MariaDB database and
 * user that .ci/run makes, each test in its own server folder under target/it.
 */
class CoinsIT {

    /**
     * newServerFolder sets this to target/it plus the test method's name, and every helper that
     * touches files resolves paths against it.
     */
    Path folder;

    @BeforeEach
    void newServerFolder(TestInfo test) throws Exception {
        folder = Path.of("target/it", test.getTestMethod().get().getName());
        if (Files.exists(folder)) {
            try (var files = Files.walk(folder)) {
                // Reverse path order deletes children before their folders, since File.delete
                // fails on a directory that is not empty; the results of the deletes are ignored.
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        Files.createDirectories(folder.resolve("plugins"));
        // Files.copy without options fails if the target already exists, which the deletion above
        // prevents; the jar has to be built at target/Coins.jar before the tests run.
        Files.copy(Path.of("target/Coins.jar"), folder.resolve("plugins/Coins.jar"));
        // Dropping the table keeps rows from an earlier test out of this test's assertions.
        sql("DROP TABLE IF EXISTS Player");
    }

    Process start(String... lines) throws Exception {
        // Finds the jar on the test classpath that holds the stub org.bukkit.Server, so that the
        // child JVM can run it with -jar.
        Path server = Path.of(org.bukkit.Server.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // Uses the JVM that runs the tests and pins the locale to en-US, so that numbers such as
        // 1,000 get the comma the expected messages assume. It starts in the test folder so
        // plugins/ and usercache.properties are found there, and it merges stderr into stdout so
        // stack traces land in the captured output.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Duser.language=en", "-Duser.country=US", "-jar", server.toString())
                .directory(folder.toFile()).redirectErrorStream(true).start();
        // The input stays open after these lines, so a caller can send more later, as the reload
        // test does.
        send(process, lines);
        return process;
    }

    void send(Process process, String... lines) throws IOException {
        for (String line : lines) {
            process.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
        }
        // Without the flush the lines could stay buffered on this side while the server waits for
        // them.
        process.getOutputStream().flush();
    }

    /** Runs the server on the console lines and returns what it printed. */
    String run(String... lines) throws Exception {
        Process process = start(lines);
        // Closing the input ends the server's read loop the same way as stop, so it disables the
        // plugins and exits; readAllBytes then returns once the process closes its output.
        process.getOutputStream().close();
        return new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The messages sent to players, without colour codes. */
    static List<String> messages(String output) {
        // Strips each § together with the character after it (for example §6Bank becomes Bank),
        // then keeps only the lines starting with [, which is how the server prints a message to a
        // player or to the console.
        return output.replaceAll("§.", "").lines().filter(line -> line.startsWith("[")).toList();
    }

    Path config() {
        return folder.resolve("plugins/Coins/Coins.yml");
    }

    /** A first start writes the template; then its MySQL settings are pointed at the test database. */
    void configure() throws Exception {
        // A run with no lines starts the server and stops it at once, which is enough for the
        // plugin to write its Coins.yml template.
        run();
        // Each search text must match a template line exactly, or the setting silently stays
        // unchanged; Port keeps its 3306 default, which is the port database() uses.
        Files.writeString(config(), Files.readString(config()).replace("Host: Host", "Host: localhost")
                .replace("Database: Database", "Database: coins").replace("Username: Username", "Username: coins")
                .replace("Password: Password", "Password: coins"));
    }

    static Connection database() throws Exception {
        // These are the same database, user and password that configure writes into Coins.yml, so
        // the test reads the very rows the plugin wrote.
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/coins", "coins", "coins");
    }

    static void sql(String statement, Object... values) throws Exception {
        try (Connection connection = database(); PreparedStatement sql = connection.prepareStatement(statement)) {
            // JDBC parameters count from 1, so values[0] binds the first ?.
            for (int i = 0; i < values.length; i++) {
                sql.setObject(i + 1, values[i]);
            }
            sql.executeUpdate();
        }
    }

    /** The Player table as name to coins. */
    static Map<String, Long> table() throws Exception {
        // Map equality ignores order, so the TreeMap's sorting does not matter to the assertions;
        // a name that appears in two rows would keep only the last row's coins.
        Map<String, Long> rows = new TreeMap<>();
        try (Connection connection = database(); ResultSet rs = connection.createStatement().executeQuery("SELECT * FROM Player")) {
            while (rs.next()) {
                rows.put(rs.getString("Player"), rs.getLong("Coins"));
            }
        }
        return rows;
    }

    /** The UUID that the server gives a player of this name. */
    static String uuid(String name) {
        // Matches Server.offlineUUID, a name-based UUID of "OfflinePlayer:" plus the name, so a
        // test can insert a row, or address a player, by the UUID the server will give that name.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
    }

    @Test
    void firstStartWritesTheTemplateAndAnswersNothing() throws Exception {
        // With the template settings unchanged, the plugin prints only the setup note, and the
        // /coins command gets no reply.
        String output = run("join Alice", "Alice /coins");
        assertTrue(output.contains("NOTE: YOU HAVE TO SETUP YOUR MYSQL CONNECTION"));
        assertEquals(List.of(), messages(output));
        Map<String, Map<String, Object>> template = new Yaml().load(Files.readString(config()));
        assertEquals(Map.of("Host", "Host", "Database", "Database", "Username", "Username", "Password", "Password",
                "Port", "3306"), template.get("MySQL"));
        // Adding or removing a message key in the plugin's template changes this count.
        assertEquals(15, template.get("Messages").size());
    }

    @Test
    void wrongSettingsAnswerNothingAndAReloadWithRightOnesLoadsTheOnlinePlayers() throws Exception {
        configure();
        Files.writeString(config(), Files.readString(config()).replace("Password: coins", "Password: wrong"));
        Process server = start("join Bob", "Bob /coins");
        BufferedReader console = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        String output = "";
        // Reading stops at the setup note, so the password is corrected after the failed connect
        // and before the reload; reading further would block, because the server's input is still
        // open.
        for (String line; !output.contains("NOTE") && (line = console.readLine()) != null; ) {
            output += line + "\n";
        }
        Files.writeString(config(), Files.readString(config()).replace("Password: wrong", "Password: coins"));
        // The reload disables the plugin and enables it again with the right password; only the
        // /coins sent after it can produce the single expected message.
        send(server, "reload", "Bob /coins");
        server.getOutputStream().close();
        // console.lines() ends when the server exits after its input closes.
        output += String.join("\n", console.lines().toList());
        assertEquals(List.of("[Bob] Bank » Du hast 1,000 Coins."), messages(output));
        // Bob joined before the connection worked, so his row has to come from the plugin being
        // enabled again while he is online.
        assertEquals(Map.of("Bob", 1000L), table());
    }

    @Test
    void joinRegistersANewPlayerWith1000Coins() throws Exception {
        configure();
        // With an explicit stop the loop ends the same way as when the input closes; the table is
        // read only after the process has exited.
        assertEquals(List.of("[Alice] Bank » Du hast 1,000 Coins."), messages(run("join Alice", "Alice /coins", "stop")));
        assertEquals(Map.of("Alice", 1000L), table());
    }

    @Test
    void joinRefreshesAKnownPlayersName() throws Exception {
        configure();
        // The first run kept the template settings, so this run with the real settings is needed
        // for the Player table to exist before the INSERT.
        run();
        // The row carries Alice's server UUID under another name, so the join has to find her by
        // UUID, keep her 50 coins and rename the row.
        sql("INSERT INTO Player (Player, UUID, Coins) VALUES (?, ?, ?)", "OldAlice", uuid("Alice"), 50);
        assertEquals(List.of("[Alice] Bank » Du hast 50 Coins."), messages(run("join Alice", "Alice /coins")));
        assertEquals(Map.of("Alice", 50L), table());
    }

    @Test
    void quitSavesTheBalanceChangedWhileOnline() throws Exception {
        configure();
        // Alice is op'd first because only operators have any permission, and /addcoins needs one;
        // her quit has to write 1000 + 5 = 1005.
        run("join Alice", "op Alice", "Alice /addcoins Alice 5", "quit Alice");
        assertEquals(Map.of("Alice", 1005L), table());
    }

    @Test
    void stopSavesEveryOnlineBalance() throws Exception {
        configure();
        // Both players are still online when the input ends, so 990 and 1010 can only reach the
        // table through the save on shutdown.
        run("join Alice", "join Bob", "Alice /pay Bob 10");
        assertEquals(Map.of("Alice", 990L, "Bob", 1010L), table());
    }

    @Test
    void coinsShowsAnothersBalanceOnlyWithThePermission() throws Exception {
        configure();
        // Carol joins and quits first, so she is known but offline, and her balance is set and
        // read through the database. Zed never joined, so his lookup is refused. Bob lacks the
        // permission, so /coins Alice shows him only his own balance.
        assertEquals(List.of(
                "[Alice] Bank » Bob besitzt nun 20 Coins.",
                "[Alice] Bank » Carol besitzt nun 30 Coins.",
                "[Alice] Bank » Bob hat 20 Coins.",
                "[Alice] Bank » Carol hat 30 Coins.",
                "[Alice] Bank » Dieser Spieler war noch nie Online.",
                "[CONSOLE] Bank » Carol hat 30 Coins.",
                "[Bob] Bank » Du hast 20 Coins."),
                messages(run("join Carol", "quit Carol", "join Alice", "join Bob", "op Alice", "Alice /setcoins Bob 20",
                        "Alice /setcoins Carol 30", "Alice /coins Bob", "Alice /coins Carol", "Alice /coins Zed",
                        "/coins Carol", "Bob /coins Alice", "quit Bob")));
        // Alice's balance never changed; Bob's 20 is saved by his quit and Carol's 30 by the
        // offline /setcoins.
        assertEquals(Map.of("Alice", 1000L, "Bob", 20L, "Carol", 30L), table());
    }

    @Test
    void payMovesTheWholeBalanceAndTellsBoth() throws Exception {
        configure();
        // The lower-case bob still finds Bob, because online lookup ignores case; paying the whole
        // 1000 is allowed and leaves Alice with 0 and Bob with 2000.
        assertEquals(List.of(
                "[Alice] Bank » Du hast Bob erfolgreich 1,000 Coins gegeben.",
                "[Bob] Bank » Alice besitzt nun 1,000 Coins mehr.",
                "[Alice] Bank » Du hast 0 Coins.",
                "[Bob] Bank » Du hast 2,000 Coins."),
                messages(run("join Alice", "join Bob", "Alice /pay bob 1000", "Alice /coins", "Bob /coins")));
    }

    @Test
    void payRefusesWhatItChecks() throws Exception {
        configure();
        String notEnough = "[Alice] Bank » Du hast nicht genügend Coins oder der Vorgang ist unnötig.";
        // The refusals come in this order: paying oneself, an offline name, 1001 against a balance
        // of 1000, an amount of 0, a non-number, then a missing amount. The table check below
        // shows that none of them moved any coins.
        assertEquals(List.of(
                "[Alice] Bank » Du kannst dir keine Coins selber Überweisen.",
                "[Alice] Bank » Dieser Spieler ist nicht Online.",
                notEnough,
                notEnough,
                "[Alice] Bank » Bitte verwende einen gültigen Wert.",
                "[Alice] Bank » Verwende /pay <name> <amount>"),
                messages(run("join Alice", "join Bob", "Alice /pay Alice 1", "Alice /pay Zed 1", "Alice /pay Bob 1001",
                        "Alice /pay Bob 0", "Alice /pay Bob x", "Alice /pay Bob")));
        assertEquals(Map.of("Alice", 1000L, "Bob", 1000L), table());
    }

    @Test
    void adminCommandsChangeOnlineAndOfflineBalancesByNameAndUUID() throws Exception {
        configure();
        // Bob gets 1000 + 5, then is set to 500, then has 3 taken by UUID to give 497, and the
        // console adds 2 for 499. Offline Carol gets 1000 + 10 by UUID and − 4 by name, giving
        // 1006.
        assertEquals(List.of(
                "[Alice] Bank » Bob besitzt nun 5 Coins mehr.",
                "[Alice] Bank » Bob besitzt nun 500 Coins.",
                "[Alice] Bank » Bob besitzt nun 3 Coins weniger.",
                "[Alice] Bank » Carol besitzt nun 10 Coins mehr.",
                "[Alice] Bank » Carol besitzt nun 4 Coins weniger.",
                "[CONSOLE] Bank » Bob besitzt nun 2 Coins mehr."),
                messages(run("join Carol", "quit Carol", "join Alice", "join Bob", "op Alice", "Alice /addcoins Bob 5",
                        "Alice /setcoins Bob 500", "Alice /removecoins " + uuid("Bob") + " 3",
                        "Alice /addcoins " + uuid("Carol") + " 10", "Alice /removecoins Carol 4", "/addcoins Bob 2")));
        assertEquals(Map.of("Alice", 1000L, "Bob", 499L, "Carol", 1006L), table());
    }

    @Test
    void adminCommandsRefuseWithoutPermissionBelowZeroAndForWrongInput() throws Exception {
        configure();
        // Edits one message in Coins.yml before the server starts, so the expected text proves the
        // plugin prints the configured message.
        Files.writeString(config(), Files.readString(config()).replace("Es ist nicht möglich", "Edited: nicht möglich"));
        String noPermission = "[Bob] Bank » Du hast keine Rechte für diesen Befehl.";
        // Taking 1001 would put Bob below zero, x is not a number, and Zed is not online; Bob is
        // not op, so all three of his admin commands are refused.
        assertEquals(List.of(
                "[Alice] Bank » Edited: nicht möglich das Guthaben in den Minus bereich zusetzten.",
                "[Alice] Bank » Bitte verwende einen gültigen Wert.",
                "[Alice] Bank » Dieser Spieler ist nicht Online.",
                noPermission,
                noPermission,
                noPermission),
                messages(run("join Alice", "join Bob", "op Alice", "Alice /removecoins Bob 1001", "Alice /addcoins Bob x",
                        "Alice /setcoins Zed 1", "Bob /addcoins Bob 1", "Bob /removecoins Bob 1", "Bob /setcoins Bob 1")));
        assertEquals(Map.of("Alice", 1000L, "Bob", 1000L), table());
    }
}
