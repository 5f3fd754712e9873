/*
 * Drives the SyvoRia plug-in end to end through Server.run, whose returned text is everything that
 * one line printed. Each line joins, quits, ops, hurts or inspects a player, changes the world's
 * surface, or has a player type a slash command. Tests check substrings of that text with has, and
 * read positions back through where, which parses the info line. Every test begins with Ana and
 * Bob online and not opped, so commands needing permission fail until an op line runs. config
 * edits the written config.yml on disk and restarts, so the plug-in reads the new settings.
 */
package com.SyvoRia;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test starts the stand-in server with the build's classes as the plug-in jar, then types lines.
class SyvoRiaTest {
    /**
     * JUnit gives each test a new empty folder, so neither the link nor the plug-in's data folder
     * carries over between tests, while restarts within one test reuse both.
     */
    @TempDir
    Path plugins;
    Server server;

    @BeforeEach
    void start() throws Exception {
        // start runs again mid-test from config and the restart test, and making the link a second
        // time would throw FileAlreadyExistsException. File.toURI gives the linked folder a
        // trailing slash, so the class loader reads it as a folder of classes.
        if (Files.notExists(plugins.resolve("SyvoRia.jar")))
            Files.createSymbolicLink(plugins.resolve("SyvoRia.jar"), Path.of("target/classes").toAbsolutePath());
        // A new Server drops every player from before, which is why both joins follow.
        server = new Server(plugins.toFile());
        run("join Ana", "join Bob");
    }

    /**
     * Outputs are joined in order, so has finds a message from any of the lines but cannot tell
     * which line printed it.
     */
    String run(String... lines) throws Exception {
        String out = "";
        for (String line : lines) out += server.run(line);
        return out;
    }

    void has(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), out);
    }

    String where(String name) throws Exception {
        // info prints e.g. "Ana at world 0.0 65.0 0.0 0.0 0.0, health 20.0, ..."; splitting on "
        // at " or ", " leaves the location at index 1.
        return run("info " + name).split(" at |, ")[1];
    }

    void config(String from, String to) throws Exception {
        Path config = plugins.resolve("SyvoRia/config.yml");
        // A plain text replace, so from must match the file's exact text; otherwise the file is
        // rewritten unchanged and the old setting stays.
        Files.writeString(config, Files.readString(config).replace(from, to));
        start();
    }

    @Test
    void startWritesConfigAndCommandsAnswer() throws Exception {
        assertTrue(Files.readString(plugins.resolve("SyvoRia/config.yml")).contains("max-homes: 3"));
        has(run("Ana /trash"), "[Ana] \u00a78[\u00a7bSyvoRia\u00a78] \u00a7aTrash bin opened.");
    }

    @Test
    void healAndFeed() throws Exception {
        // hurt sets health 5 and food 5 and adds POISON, so this shows /feed restores only food.
        has(run("op Ana", "hurt Ana", "Ana /feed", "info Ana"), "You have been fed.", "health 5.0, food 20, effects [POISON]");
        // /heal also brings food back to 20 after hurt lowered it again, and clears the effect.
        has(run("hurt Ana", "Ana /heal", "info Ana"), "You have been healed.", "health 20.0, food 20, effects []");
    }

    @Test
    void invseeAndTrash() throws Exception {
        // The lower-case name still finds Bob because player lookup lowers names.
        has(run("op Ana", "Ana /invsee bob", "info Ana"), "open Bob's inventory (36 slots)");
        has(run("Ana /trash", "info Ana"), "open \u00a7cTrash Bin (36 slots)");
    }

    @Test
    void tpAndTpaRequests() throws Exception {
        // Bob leaves the join point first, so equal positions afterwards prove that Ana moved.
        run("op Ana", "Bob /rtp");
        has(run("Ana /tp Bob"), "Teleported to Bob.");
        assertEquals(where("Bob"), where("Ana"));
        run("Ana /rtp");
        has(run("Ana /tpa Bob", "Bob /tpaccept"), "[Bob] \u00a78[\u00a7bSyvoRia\u00a78] \u00a7eAna wants", "[Ana] \u00a78[\u00a7bSyvoRia\u00a78] \u00a7aBob accepted");
        assertEquals(where("Bob"), where("Ana"));
        // The first accept used up the request.
        has(run("Bob /tpaccept"), "no pending");
        has(run("Ana /tpa Bob", "Bob /tpdeny", "Bob /tpdeny"), "request denied", "no pending");
    }

    @Test
    void rtpLandsInsideTheRingsOneAboveTheSurface() throws Exception {
        run("Ana /rtp");
        String[] xyz = where("Ana").split(" ");
        // Index 0 is the world name, so 1 and 3 are x and z.
        for (int i : new int[] {1, 3}) {
            double d = Math.abs(Double.parseDouble(xyz[i]));
            assertTrue(d >= 500 && d < 3000, xyz[i]);
        }
        // The world's top block is at 64 everywhere, so landing one above it gives 65.0.
        assertEquals("65.0", xyz[2]);
        // Water on top leaves no safe spot, and the failed /rtp must not move Ana.
        has(run("surface WATER", "Ana /rtp"), "No safe spot found");
        assertEquals(String.join(" ", xyz), where("Ana"));
    }

    @Test
    void homesAreKeptAcrossARestart() throws Exception {
        String home = where("Ana");
        // Set as Base but answered as base, so home names are matched without case.
        has(run("Ana /sethome Base", "Ana /rtp", "Ana /home base"), "Home base set.", "Teleported to home base.");
        assertEquals(home, where("Ana"));
        // After the restart the same name gives the same id, so saved homes come back.
        start();
        has(run("Ana /homelist", "Ana /delhome base", "Ana /homelist"), "Your homes: base", "Home base deleted.", "You have no homes.");
        // /delhome with no name falls back to the name default.
        has(run("Ana /home base", "Ana /delhome"), "no home named base", "no home named default");
    }

    @Test
    void homeLimitIsForNewNamesAndNotForOps() throws Exception {
        // The fourth new name is refused at the limit of 3.
        has(run("Ana /sethome a", "Ana /sethome b", "Ana /sethome c", "Ana /sethome d"), "only have 3 homes");
        // Setting an existing name again passes at the limit, and as op a fourth name is allowed.
        has(run("Ana /sethome a", "op Ana", "Ana /sethome d", "Ana /homelist"), "Home a set.", "Your homes: a, b, c, d");
    }

    @Test
    void warpsAndSpawn() throws Exception {
        String start = where("Ana");
        // Both the warp and the spawn store Ana's join point, the position checked below.
        has(run("op Ana", "Ana /spawn", "Ana /warp x", "Ana /setwarp Spot", "Ana /setspawn"), "Spawn has not been set.", "Warp not found.", "Warp spot set.");
        run("Ana /rtp", "Ana /warp spot");
        assertEquals(start, where("Ana"));
        run("Ana /rtp", "Ana /spawn");
        assertEquals(start, where("Ana"));
    }

    @Test
    void timeSetsTheClockAndTheCycle() throws Exception {
        run("op Ana");
        // night sets the clock to 13000 and stops the cycle; start turns the cycle back on.
        has(run("Ana /time night", "info Ana"), "time 13000 {doDaylightCycle=false}");
        has(run("Ana /time start", "info Ana"), "{doDaylightCycle=true}");
        // day gives 1000, and stop after start leaves the cycle off.
        has(run("Ana /time day", "Ana /time start", "Ana /time stop", "info Ana"), "time 1000 {doDaylightCycle=false}");
        has(run("Ana /time"), "Usage: /time");
    }

    @Test
    void joinMessageFromConfigElseTheServers() throws Exception {
        has(run("join Cy"), "\u00a7eCy joined the server!");
        // With an empty join message in the config, the server's own message stays.
        config("'&e%player% joined the server!'", "''");
        has(run("join Cy"), "Cy joined the game");
    }

    @Test
    void consoleIsRefused() throws Exception {
        assertEquals("[CONSOLE] Only players can use this command!\n", run("/heal"));
    }

    @Test
    void commandRules() throws Exception {
        has(run("Ana /tp Bob", "Ana /heal"), "do not have permission");
        // Prefixed labels resolve in any case; heal still needs permission, trash needs none.
        has(run("Ana /syvoria:heal", "Ana /SyvoRia:trash"), "do not have permission", "Trash bin opened.");
        assertFalse(run("op Ana", "Ana /tp Bob", "Ana /heal").contains("permission"));
        config("trash: {enabled: true", "trash: {enabled: false");
        has(run("Ana /trash"), "This command is disabled.");
        // With the rtp-fail key renamed, the message shows its own key path instead.
        config("  rtp-fail:", "  gone:");
        has(run("surface LAVA", "Ana /rtp"), "[Ana] messages.rtp-fail");
    }

    @Test
    void missingArgumentsAndUnknownNames() throws Exception {
        run("op Ana");
        has(run("Ana /invsee", "Ana /tp"), "/invsee <player>", "/tp <player>");
        has(run("Ana /invsee Zed", "Ana /tp Zed", "Ana /tpa Zed"), "Player not found.");
        has(run("Ana /tpa ana"), "cannot teleport to yourself");
        // After Ana quits, the first accept cannot find her and the second finds no request left.
        has(run("Ana /tpa Bob", "quit Ana", "Bob /tpaccept", "Bob /tpaccept"), "Player not found.", "no pending");
    }
}
