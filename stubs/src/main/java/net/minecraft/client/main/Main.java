// Stand-in for Minecraft: a console that loads the mod, connects one player and reads lines.
package net.minecraft.client.main;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.PermissionLevel;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Unlike Minecraft's own Main, which parses launch options and opens the game window, this one
 * reads console lines and drives the other classes directly.
 */
public final class Main {
    public final MinecraftServer server = new MinecraftServer();
    private final Minecraft client = Minecraft.getInstance();
    private final List<ModMenuApi> modMenus;
    private final CommandSourceStack source;

    public Main(PermissionLevel level) throws Exception {
        final var mod = JsonParser.parseReader(new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), UTF_8)).getAsJsonObject();
        Language.load("minecraft");
        Language.load(mod.get("id").getAsString());
        final var entrypoints = mod.getAsJsonObject("entrypoints");
        entrypoints(entrypoints, "main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        entrypoints(entrypoints, "client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        modMenus = entrypoints(entrypoints, "modmenu", ModMenuApi.class);

        CommandRegistrationCallback.EVENT.invoker().register(server.getCommands().getDispatcher(), new CommandBuildContext() { }, Commands.CommandSelection.INTEGRATED);
        final var uuid = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(UTF_8));
        final var player = new ServerPlayer(uuid);
        server.getPlayerList().placeNewPlayer(player);
        client.singleplayerServer = server;
        client.player = new LocalPlayer(uuid);
        source = new CommandSourceStack(server, player, level);
        // Both join events fire once, here, before any console line is read, while the game fires
        // them on each connection.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new ServerGamePacketListenerImpl(player), payload -> ServerPlayNetworking.send(player, payload), server);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(new ClientPacketListener(), ClientPlayNetworking::send, client);
    }

    /**
     * Starts as an operator, or with the level the first argument names, and runs each line of standard input.
     */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, UTF_8));
        final var game = new Main(args.length > 0 ? PermissionLevel.valueOf(args[0]) : PermissionLevel.OWNERS);
        final var in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (var line = in.readLine(); line != null; line = in.readLine()) game.run(line.strip());
    }

    /**
     * Runs one line: {@code /<command>}, {@code key <name> down|up}, {@code tick [n]}, {@code options},
     * {@code set <caption key> <value>} or {@code close}. Errors are printed and the console goes on.
     */
    public void run(String line) {
        final var words = line.split(" +");
        try {
            if (line.startsWith("/")) {
                server.getCommands().getDispatcher().execute(line.substring(1), source);
                return;
            }
            switch (words[0]) {
                case "key" -> {
                    KeyMapping.set(words[1], words[2].equals("down"));
                    tick(1);
                }
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "options" -> {
                    client.setScreen(modMenus.getFirst().getModConfigScreenFactory().create(client.screen));
                    System.out.println(client.screen.getTitle().getString());
                    options().forEach(option -> System.out.println(option.getMessage().getString()));
                }
                case "set" -> {
                    final var option = options().stream().filter(o -> o.getCaptionKey().equals(words[1])).findFirst().orElseThrow();
                    if (!option.trySet(words[2])) System.out.println("Not a value of " + words[1] + ": " + words[2]);
                    System.out.println(option.getMessage().getString());
                }
                case "close" -> client.setScreen(null);
                default -> System.out.println("Unknown console line: " + line);
            }
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            System.out.println("Error: " + e);
        }
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    private List<OptionInstance<?>> options() {
        if (!(client.screen instanceof OptionsSubScreen screen)) throw new IllegalStateException("No options screen is open");
        return screen.list.options();
    }

    private static <T> List<T> entrypoints(JsonObject entrypoints, String name, Class<T> type) throws ReflectiveOperationException {
        final var result = new ArrayList<T>();
        for (final var className : entrypoints.getAsJsonArray(name)) {
            result.add(Class.forName(className.getAsString()).asSubclass(type).getDeclaredConstructor().newInstance());
        }
        return result;
    }
}
