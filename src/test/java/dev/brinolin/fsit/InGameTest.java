/*
 * Runs the mod's commands and network payloads inside one game built once for the whole class,
 * then checks what the game prints and what state it keeps. start() hands the game a JUnit temp
 * directory through a system property, redirects standard output into a shared buffer, boots Main
 * with owner permission and takes the server's first player. Tests act through game.run or by
 * sending payloads in either direction, then compare printed() against expected lines or read back
 * pose, config and key state. The game, player, mod config and buffer are shared by all tests, so
 * output a test leaves unread stays in the buffer until the next printed() call.
 */
package dev.brinolin.fsit;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.brinolin.fsit.api.FSitPoseHolder;
import dev.brinolin.fsit.api.PlayerSettings;
import dev.brinolin.fsit.client.FSitModClient;
import dev.brinolin.fsit.config.ConfigData;
import dev.brinolin.fsit.network.protocol.game.ClientboundPlayerPosePayload;
import dev.brinolin.fsit.network.protocol.game.ClientboundPlayerSettingsPayload;
import dev.brinolin.fsit.network.protocol.game.ClientboundServerConfigPayload;
import dev.brinolin.fsit.network.protocol.game.ServerboundPlayerConfigPayload;
import dev.brinolin.fsit.network.protocol.game.ServerboundPlayerPosePayload;
import dev.brinolin.fsit.server.network.ServerModPacketListener;
import dev.brinolin.fsit.world.entity.FSitPose;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static dev.brinolin.fsit.ConsoleTest.assertPrints;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Jobs that need a hand inside the running game: one stand-in game in this JVM.
 */
class InGameTest {
    /**
     * Collects everything written to System.out after start(); printed() drains it.
     */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    @TempDir
    static Path dir;
    static Main game;
    static ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("standin.dir", dir.toString());
        // Autoflush pushes each print into OUT at once, and UTF-8 here must match the decoding in
        // printed() so text such as the degree sign in "Mount angle: 45°" survives.
        System.setOut(new PrintStream(OUT, true, UTF_8));
        game = new Main(PermissionLevel.OWNERS);
        // getFirst throws if the list is empty, so the game must start with at least one player
        // connected.
        player = game.server.getPlayerList().getPlayers().getFirst();
    }

    // What was printed since the last call.
    static String printed() {
        final var text = OUT.toString(UTF_8);
        // Clearing after each read keeps a later call from repeating text that was already
        // checked.
        OUT.reset();
        return text;
    }

    @Test
    void reloadReplacesTheConfigOnlyWhenTheFileParses() throws Exception {
        // The file sits under the temp directory handed to the game in start(); this valid config
        // sets the yaw to 45.
        Files.writeString(dir.resolve("config/fsit.yml"), "use_server: true\nriding_minimum_yaw: 45\n");
        game.run("/fsit reload");
        // A non-numeric yaw makes the second reload fail, so the query below must still report 45
        // from the first file.
        Files.writeString(dir.resolve("config/fsit.yml"), "riding_minimum_yaw: abc\n");
        game.run("/fsit reload");
        game.run("/fsit set query");
        assertPrints(printed(), "[FSit] Reloading!", "S2C ClientboundServerConfigPayload[useServer=true]", "Reload failed; keeping old data", "Mount angle: 45°");
    }

    @Test
    void aPoseFromTheClientIsStoredAndEchoed() {
        // The position travels only from client to server; the echo carries the pose alone, as the
        // expected S2C line shows.
        ClientPlayNetworking.send(new ServerboundPlayerPosePayload(FSitPose.CRAWLING, new Vec3(1, 2, 3)));
        assertPrints(printed(), "C2S ServerboundPlayerPosePayload[pose=CRAWLING, position=Vec3[x=1.0, y=2.0, z=3.0]]", "S2C ClientboundPlayerPosePayload[pose=CRAWLING]");
        assertEquals(FSitPose.CRAWLING, FSitPoseHolder.get(player));
    }

    @Test
    void thePlayersConfigIsKeptUnlessTheServersIsInForce() {
        final var mod = FSitMod.getInstance();
        // Resetting to DEFAULT first undoes any config another test left on the shared mod
        // instance, such as the reload test's.
        mod.setConfig(ConfigData.DEFAULT);
        // A fresh player that never sent its own config gets the client part of the server's
        // config.
        assertEquals(ConfigData.DEFAULT.makeClientConfig(), ServerModPacketListener.getPlayerConfig(new ServerPlayer(UUID.randomUUID())));
        final var own = ConfigData.DEFAULT.withRidingMinimumYaw(12).makeClientConfig();
        ClientPlayNetworking.send(new ServerboundPlayerConfigPayload(own));
        assertEquals(own, ServerModPacketListener.getPlayerConfig(player));
        // Once this config is set on the mod, it must win over the yaw-12 config the player sent.
        final var server = new ConfigData(true, own.seatsTrait(), false, false, List.of(), 7, ConfigData.DEFAULT.ridingTeleportMode(), 0, 0, false, ConfigData.DEFAULT.commands());
        mod.setConfig(server);
        assertEquals(server.makeClientConfig(), ServerModPacketListener.getPlayerConfig(player));
    }

    @Test
    void handsCommandsRefuseDuplicatesMissingEntriesAndNonPlayers() {
        // "dirt" is stored as minecraft:dirt, so the next line adds a duplicate and is refused;
        // "#dirt" is a different entry that was never added.
        game.run("/fsit hands add dirt");
        game.run("/fsit hands add minecraft:dirt");
        game.run("/fsit hands remove #dirt");
        assertPrints(printed(), "Added minecraft:dirt", "That entry is already in your list", "That entry is not in your list");
        // Runs straight on the dispatcher with the server's own source, which is not a player, so
        // the command throws instead of printing.
        final var error = assertThrows(CommandSyntaxException.class,
            () -> game.server.getCommands().getDispatcher().execute("fsit hands list", game.server.createCommandSourceStack()));
        assertEquals("A player is required to run this command here", error.getMessage());
    }

    @Test
    void aPoseFromTheServerTurnsALayingBodyAndPutsTheKeysUpWhenItChanges() {
        final var client = Minecraft.getInstance().player;
        final var sitKey = FSitModClient.getInstance().getOptions().sitKey;
        // Sets a known yaw before the LAYING pose arrives; the body rotation it produces must come
        // out as -70.
        client.setYRot(200);
        FSitPoseHolder.set(client, FSitPose.STANDING);
        sitKey.setDown(true);
        ServerPlayNetworking.send(player, new ClientboundPlayerPosePayload(FSitPose.LAYING));
        assertEquals(-70F, client.yBodyRot);
        assertFalse(sitKey.isDown());
        // A second LAYING is no change of pose, so the key pressed again must stay down.
        sitKey.setDown(true);
        ServerPlayNetworking.send(player, new ClientboundPlayerPosePayload(FSitPose.LAYING));
        assertTrue(sitKey.isDown());
    }

    @Test
    void theServerConfigFlagAndPlayerSettingsReachTheClient() {
        final var modClient = FSitModClient.getInstance();
        final var settings = new PlayerSettings(List.of());
        // Set false first so the true checked below can only have come from the payload.
        modClient.getOptions().useServerRemote = false;
        ServerPlayNetworking.send(player, new ClientboundServerConfigPayload(true));
        ServerPlayNetworking.send(player, new ClientboundPlayerSettingsPayload(settings));
        assertTrue(modClient.getOptions().useServerRemote);
        assertEquals(settings, modClient.getPlayerSettings());
    }
}
