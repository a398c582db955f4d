/*
 * Runs the game's console main class in a separate JVM on a temporary game directory, feeds it
 * lines such as commands, key events and options-screen actions, and checks the printed output and
 * the written fsit.yml. Each console call starts a new process on the same directory, so a file
 * written by one call is read by the next one within a test. The level field is passed as the
 * program argument and must be set before the call that uses it.
 */
package dev.brinolin.fsit;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Each job as a user runs it: the stand-in game console in a JVM of its own, on a fresh game directory.
 */
class ConsoleTest {
    /**
     * JUnit gives each test a fresh directory, so every test starts with no config file.
     */
    @TempDir
    Path dir;
    /**
     * OWNERS by default; the plain-player test sets ALL before it starts the console.
     */
    private String level = "OWNERS";

    // Starts the console with a player of the level, feeds it the lines and returns all it printed.
    private String console(String... lines) throws Exception {
        // Reuses the running JVM's java executable and class path, and merges stderr into stdout
        // so errors show up in the output that is checked.
        final var process = new ProcessBuilder(ProcessHandle.current().info().command().orElseThrow(), "-Dstandin.dir=" + dir,
            "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main", level).redirectErrorStream(true).start();
        // Closing the stream after writing marks the end of input for the console; readAllBytes
        // then waits until the process closes its output.
        try (var in = process.getOutputStream()) {
            in.write((String.join("\n", lines) + "\n").getBytes(UTF_8));
        }
        return new String(process.getInputStream().readAllBytes(), UTF_8);
    }

    private String config() throws Exception {
        // Reads the file left by the last console run; it throws when no run has written one.
        return Files.readString(dir.resolve("config/fsit.yml"));
    }

    // Fails unless the output holds each text, in this order.
    static void assertPrints(String output, String... texts) {
        // Each search starts where the previous text was found, not after it, so a text that also
        // occurs inside the previous match can match at that same spot.
        int from = 0;
        for (final var text : texts) {
            from = output.indexOf(text, from);
            assertTrue(from >= 0, "no '" + text + "' in order in:\n" + output);
        }
    }

    // The pose payloads printed, as direction and pose.
    private static List<String> poses(String output) {
        // Keeps the first token and the pose field, e.g. "C2S
        // ServerboundPlayerPosePayload[pose=SITTING, ...]" becomes "C2S SITTING".
        return output.lines().filter(line -> line.contains("PosePayload[")).map(line -> line.replaceAll("(\\S+) \\w+\\[pose=(\\w+).*", "$1 $2")).toList();
    }

    @Test
    void firstStartWritesTheDefaultsAndTheNextReadsThem() throws Exception {
        // On the first run there is no file, so the defaults are written and the query shows 180
        // as any side.
        assertPrints(console("/fsit set query"), "[FSit] Mount angle: 180° (any side)");
        // The expected block-style YAML, with the keys in the order of the codec fields.
        assertEquals("""
            use_server: false
            seats_trait: moveable
            seats_centered: false
            block_interaction: true
            block_interaction_ids:
            - '#minecraft:slabs'
            - '#minecraft:stairs'
            riding_minimum_yaw: 180
            riding_teleport_mode: dismount
            sneak_window: 10
            sneak_minimum_pitch: 60
            sneak_crawling: true
            commands:
              root: fsit
            """, config());
        // The second process rereads the edited file and reports 33.
        Files.writeString(dir.resolve("config/fsit.yml"), config().replace("riding_minimum_yaw: 180", "riding_minimum_yaw: 33"));
        assertPrints(console("/fsit set query"), "[FSit] Mount angle: 33°");
    }

    @Test
    void aFailingLinePrintsTheErrorAndTheConsoleGoesOn() throws Exception {
        // Later lines still run after a failing one; 200 is refused by the range limit, so the yaw
        // stays 180.
        assertPrints(console("/fsit nope", "/fsit set riding-angle 200", "/fsit set query"),
            "Unknown or incomplete command: fsit nope", "Integer must not be more than 180, found 200", "Mount angle: 180°");
    }

    @Test
    void ridingAngleIsSavedAndSentToThePlayer() throws Exception {
        // The join sends the server config payload before any command output; a value of 0 reads
        // as mounting disabled.
        assertPrints(console("/fsit set riding-angle 90", "/fsit set query", "/fsit set riding-angle 0", "/fsit set query"),
            "S2C ClientboundServerConfigPayload[useServer=false]", "[FSit] Mount angle set to 90°", "Mount angle: 90°\n", "Mount angle: 0° (mounting disabled)");
        // The last value set is the one written to the file.
        assertTrue(config().contains("riding_minimum_yaw: 0\n"));
    }

    @Test
    void teleportModeIsQueriedAndSaved() throws Exception {
        // The default reads as Dismount, and Carry is saved under its lowercase serialized name.
        assertPrints(console("/fsit teleport", "/fsit teleport carry"), "Riding teleport mode: Dismount", "[FSit] Riding teleport mode set to Carry");
        assertTrue(config().contains("riding_teleport_mode: carry\n"));
    }

    @Test
    void theCommandsRootNamesTheRootCommand() throws Exception {
        // The directory is made here because no earlier run in this test has created it.
        Files.createDirectories(dir.resolve("config"));
        // A file with only the commands section loads with defaults for the rest; the empty root
        // registers no command, so /fsit is unknown.
        Files.writeString(dir.resolve("config/fsit.yml"), "commands:\n  root: ''\n");
        assertPrints(console("/fsit set query"), "Not registering root command!", "Unknown or incomplete command");
        // The next run rereads the file, so /sit now reaches the same commands.
        Files.writeString(dir.resolve("config/fsit.yml"), "commands:\n  root: sit\n");
        assertPrints(console("/sit set query"), "Mount angle: 180°");
    }

    @Test
    void aPlainPlayerMayOnlyUseTheHandsCommands() throws Exception {
        // At level ALL the three admin commands are reported as unknown, while hands list still
        // works and shows the default stick.
        level = "ALL";
        assertPrints(console("/fsit reload", "/fsit set riding-angle 9", "/fsit teleport carry", "/fsit hands list"), "command: fsit reload",
            "command: fsit set riding-angle 9", "command: fsit teleport carry", "Idle hand items (1): minecraft:stick");
    }

    @Test
    void onJoinTheServerAndTheClientSendTheirParts() throws Exception {
        // With no input lines there is only join traffic: the server config, then the player
        // settings, then the client's config.
        assertPrints(console(), "S2C ClientboundServerConfigPayload[useServer=false]",
            "S2C ClientboundPlayerSettingsPayload[settings=PlayerSettings[idleHandItems=[minecraft:stick]]]", "C2S ServerboundPlayerConfigPayload[");
    }

    @Test
    void handsCommandsEditTheIdleHandList() throws Exception {
        // Each hands edit prints the settings payload before its confirmation line, e.g.
        // "idleHandItems=[]" before "Idle-hand list cleared"; an item and a tag with the same id
        // count as two entries, and reset restores the stick.
        assertPrints(console("/fsit hands clear", "/fsit hands list", "/fsit hands add minecraft:oak_log", "/fsit hands add #minecraft:oak_log",
                "/fsit hands list", "/fsit hands remove #minecraft:oak_log", "/fsit hands reset"),
            "idleHandItems=[]]]\n[FSit] Idle-hand list cleared", "Idle-hand list is empty", "Added minecraft:oak_log",
            "idleHandItems=[minecraft:oak_log, #minecraft:oak_log]", "Idle hand items (2): minecraft:oak_log, #minecraft:oak_log",
            "idleHandItems=[minecraft:oak_log]]]\n[FSit] Removed #minecraft:oak_log", "idleHandItems=[minecraft:stick]]]\n[FSit] Idle-hand list reset");
    }

    @Test
    void aTapOfTheSitKeyTogglesAndAHoldEndsOnRelease() throws Exception {
        // Two taps turn sitting on and off, and a press held over 10 ticks ends sitting on
        // release.
        final var output = console("key key.fsit.sit down", "key key.fsit.sit up", "key key.fsit.sit down", "key key.fsit.sit up",
            "key key.fsit.sit down", "tick 10", "key key.fsit.sit up");
        // Each of the four requests is echoed by the server, which gives eight entries.
        assertEquals(List.of("C2S SITTING", "S2C SITTING", "C2S STANDING", "S2C STANDING", "C2S SITTING", "S2C SITTING", "C2S STANDING", "S2C STANDING"), poses(output));
    }

    @Test
    void holdAndToggleModesChosenOnTheOptionsScreen() throws Exception {
        // With sit set to hold and crawl set to toggle, sitting ends when the key is released and
        // each crawl tap flips the pose.
        final var output = console("options", "set key.fsit.sit hold", "set key.fsit.crawl toggle", "close", "key key.fsit.sit down", "key key.fsit.sit up",
            "key key.fsit.crawl down", "key key.fsit.crawl up", "key key.fsit.crawl down", "key key.fsit.crawl up");
        assertEquals(List.of("C2S SITTING", "S2C SITTING", "C2S STANDING", "S2C STANDING", "C2S CRAWLING", "S2C CRAWLING", "C2S STANDING", "S2C STANDING"), poses(output));
    }

    @Test
    void theOptionsScreenListsAndSavesTheOptions() throws Exception {
        // The list is printed in addOptions order with the yaw 180 shown as ON, then the set
        // prints 90, and a player config payload follows.
        assertPrints(console("options", "set option.fsit.riding_minimum_yaw 90", "close", "options", "close", "options", "close"),
            "FSit Options\nUse Server Config: OFF\nSeats: Moveable\nCentered Seats: OFF\nBlock Interaction: ON\nMount Angle: ON\nSneak Window: 10\n"
                + "Sneak Pitch: 60\nSneak Crawling: ON\nHybrid Window: 7\nSit: Hybrid\nCrawl: Hybrid\nMount Angle: 90\nC2S ServerboundPlayerConfigPayload[");
        // The value set on the screen reaches the file once the screen is closed.
        assertTrue(config().contains("ids:\n- '#minecraft:slabs'\n- '#minecraft:stairs'\nriding_minimum_yaw: 90\n"));
    }
}
