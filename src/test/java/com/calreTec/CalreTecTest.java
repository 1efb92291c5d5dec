/*
 * Runs the plugin inside StandInServer: each test types console lines and checks that the given
 * messages appear, in order, in the captured output. Every expect call starts a fresh server on
 * the same temp plugins folder, so a later call sees the files an earlier one wrote.
 */
package com.calreTec;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class CalreTecTest {

    @TempDir
    File plugins;

    // Types the lines on the stand-in's console; each part must follow the one before.
    private void expect(String lines, String... parts) {
        var output = new ByteArrayOutputStream();
        assertDoesNotThrow(() -> new StandInServer(plugins, new PrintStream(output, true)).run(new StringReader(lines)));
        int at = 0;
        for (String part : parts) {
            // A missing part gives indexOf -1, so at becomes 0 and the assert fails; a match makes
            // the next search start one character after where that match began.
            at = output.toString().indexOf(part, at) + 1;
            assertTrue(at > 0, part + " missing: " + output);
        }
    }

    @Test
    void onOffStatus() {
        expect("join A\nA /pvp status\nA /pvp ON\nA /pvp on\nA /pvp status\nA /pvp off\nA /pvp off",
                "Disabled", "PvP enabled!", "already enabled", "Enabled", "PvP disabled!", "already disabled");
    }

    @Test
    void usage() {
        expect("join A\nA /pvp\nA /pvp fight", "Help", "Help", "Show current PvP status");
    }

    @Test
    void consoleRefused() {
        expect("/pvp on", "[CONSOLE]", "only be executed by players");
    }

    @Test
    void tabCompletion() {
        expect("join A\ntab A /pvp O\ntab A /pvp on B", "tab [on, off]", "tab null");
    }

    @Test
    void greetsOnJoin() {
        expect("join A", "Author: ExampleDev", "Paper/Spigot/Purpur detected", "now enabled!", "[A]", "Welcome!");
    }

    @Test
    void damageNeedsBothOptedIn() {
        // A self-shot lands, A is refused while opted out, B's opt-out blocks A's arrow, a hit
        // with both opted in lands with a log line, and a mob's hit is never checked.
        expect("join A\njoin B\nshoot A A\nhit A B\nA /pvp on\nshoot A B\nB /pvp on\nhit A B\nhit Zombie A",
                "hit lands", "You have not enabled PvP!", "hit cancelled", "B has not enabled PvP!", "hit cancelled",
                "PvP combat: A attacked B", "hit lands", "hit lands");
    }

    @Test
    void statusSurvivesRestart() {
        expect("join A\nA /pvp on");
        expect("join A\nA /pvp status", "Enabled");
    }

    @Test
    void failedStorageDisablesPlugin() throws IOException {
        assertTrue(new File(plugins, "CalreTecEN").createNewFile());
        expect("join A\nA /pvp on", "Storage initialization failed. Disabling plugin.", "[A] Unknown command");
    }

    @Test
    void failedSaveTellsPlayer() {
        // Loading skips a directory, but saving into it fails.
        assertTrue(new File(plugins, "CalreTecEN/pvp.properties").mkdirs());
        expect("join A\nA /pvp on", "Failed to enable PvP.");
    }

    @Test
    @Tag("folia")
    void runsOnFolia() {
        expect("join A\nA /pvp on", "Folia detected.", "PvP enabled!");
    }
}
