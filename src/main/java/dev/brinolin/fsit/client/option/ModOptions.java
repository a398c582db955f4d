/*
 * Holds the mod's client option instances and the sit and crawl key mappings. load copies the
 * client's ConfigData into the options. save builds a new ConfigData from them, carrying
 * ridingTeleportMode and commands over from the current config because no option here edits them.
 * Every change callback is empty, so edits reach the config only through save. The key mappings
 * read their mode and hybrid window through method references, so a changed option applies on the
 * next key event.
 */
package dev.brinolin.fsit.client.option;

import dev.brinolin.fsit.client.FSitModClient;
import dev.brinolin.fsit.config.ConfigData;
import dev.brinolin.fsit.config.SeatTrait;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.Options;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ExtraCodecs;

public final class ModOptions {
    public static final Component USE_SERVER_TOOLTIP = Component.translatable("option.fsit.use_server.tooltip");
    /**
     * Defaults to false until load copies the stored value.
     */
    public final OptionInstance<Boolean> useServer = OptionInstance.createBoolean(
        "option.fsit.use_server",
        OptionInstance.cachedConstantTooltip(USE_SERVER_TOOLTIP),
        false,
        value -> {}
    );
    /**
     * Value announced by the server, set by the server config packet handler. load and save never
     * touch it, so it stays separate from the user's own useServer choice.
     */
    public boolean useServerRemote = false;

    public static final Component SEATS_TRAIT_STATIC_TOOLTIP = Component.translatable("option.fsit.seats_trait.static.tooltip");
    public static final Component SEATS_TRAIT_ATTACHED_TOOLTIP = Component.translatable("option.fsit.seats_trait.attached.tooltip");
    public static final Component SEATS_TRAIT_MOVEABLE_TOOLTIP = Component.translatable("option.fsit.seats_trait.moveable.tooltip");
    public final OptionInstance<SeatTrait> seatsTrait = new OptionInstance<>(
        "option.fsit.seats_trait",
        option -> switch (option) {
            case STATIC -> Tooltip.create(SEATS_TRAIT_STATIC_TOOLTIP);
            case ATTACHED -> Tooltip.create(SEATS_TRAIT_ATTACHED_TOOLTIP);
            case MOVEABLE -> Tooltip.create(SEATS_TRAIT_MOVEABLE_TOOLTIP);
        },
        (caption, value) -> Component.translatable("option.fsit.seats_trait." + value.getSerializedName()),
        new OptionInstance.Enum<>(Arrays.asList(SeatTrait.values()), SeatTrait.CODEC),
        SeatTrait.MOVEABLE,
        value -> {}
    );

    public static final Component SEATS_CENTERED_TOOLTIP = Component.translatable("option.fsit.seats_centered.tooltip");
    public final OptionInstance<Boolean> seatsCentered = OptionInstance.createBoolean(
        "option.fsit.seats_centered",
        OptionInstance.cachedConstantTooltip(SEATS_CENTERED_TOOLTIP),
        false,
        value -> {}
    );
    public static final Component BLOCK_INTERACTION_TOOLTIP = Component.translatable("option.fsit.block_interaction.tooltip");
    public final OptionInstance<Boolean> blockInteraction = OptionInstance.createBoolean(
        "option.fsit.block_interaction",
        OptionInstance.cachedConstantTooltip(BLOCK_INTERACTION_TOOLTIP),
        true,
        value -> {}
    );
    public static final Component USABLE_BLOCKS_TOOLTIP = Component.translatable("option.fsit.block_interaction_ids.tooltip");
    /**
     * This is a plain list rather than an option. load replaces its contents, and save hands a
     * copy of it to ConfigData.
     */
    public final List<ExtraCodecs.TagOrElementLocation> blockInteractionIds = new ArrayList<>();

    public static final Component RIDING_MINIMUM_YAW_TOOLTIP = Component.translatable("option.fsit.riding_minimum_yaw.tooltip");
    public final OptionInstance<Integer> ridingMinimumYaw = new OptionInstance<>(
        "option.fsit.riding_minimum_yaw",
        OptionInstance.cachedConstantTooltip(RIDING_MINIMUM_YAW_TOOLTIP),
        (caption, value) -> switch (value) {
            // Range 0 to 180 with default 180. The two ends show Off and On instead of a number.
            case 0 -> Options.genericValueLabel(caption, CommonComponents.OPTION_OFF);
            case 180 -> Options.genericValueLabel(caption, CommonComponents.OPTION_ON);
            default -> Options.genericValueLabel(caption, value);
        },
        new OptionInstance.IntRange(0, 180),
        180,
        value -> {}
    );

    public static final Component SNEAK_WINDOW_TOOLTIP = Component.translatable("option.fsit.sneak_window.tooltip");
    public final OptionInstance<Integer> sneakWindow = new OptionInstance<>(
        "option.fsit.sneak_window",
        OptionInstance.cachedConstantTooltip(SNEAK_WINDOW_TOOLTIP),
        (caption, value) -> value == 0
            ? Options.genericValueLabel(caption, CommonComponents.OPTION_OFF)
            : Options.genericValueLabel(caption, value),
        new OptionInstance.IntRange(0, 20),
        10,
        value -> {}
    );

    public static final Component SNEAK_MINIMUM_PITCH_TOOLTIP = Component.translatable("option.fsit.sneak_minimum_pitch.tooltip");
    public final OptionInstance<Integer> sneakMinimumPitch = new OptionInstance<>(
        "option.fsit.sneak_minimum_pitch",
        OptionInstance.cachedConstantTooltip(SNEAK_MINIMUM_PITCH_TOOLTIP),
        (caption, value) -> switch (value) {
            // Range -90 to 90 with default 60. Both ends get their own labels instead of numbers.
            case -90 -> Options.genericValueLabel(caption, Component.translatable("option.fsit.sneak_minimum_pitch.min"));
            case 90 -> Options.genericValueLabel(caption, Component.translatable("option.fsit.sneak_minimum_pitch.max"));
            default -> Options.genericValueLabel(caption, value);
        },
        new OptionInstance.IntRange(-90, 90),
        60,
        value -> {}
    );

    public static final Component SNEAK_CRAWLING_TOOLTIP = Component.translatable("option.fsit.sneak_crawling.tooltip");
    public final OptionInstance<Boolean> sneakCrawling = OptionInstance.createBoolean(
        "option.fsit.sneak_crawling",
        OptionInstance.cachedConstantTooltip(SNEAK_CRAWLING_TOOLTIP),
        true,
        value -> {}
    );

    // Hybrid
    public final OptionInstance<Integer> hybridKeyWindow = new OptionInstance<>(
        "option.fsit.hybrid_window",
        OptionInstance.noTooltip(),
        Options::genericValueOrOffLabel,
        new OptionInstance.IntRange(0, 10),
        7,
        value -> {}
    );
    /**
     * Uses the same translation key as the sit key mapping. It defaults to hybrid, and the crawl
     * option below mirrors it.
     */
    public final OptionInstance<HybridKeyMapping.Mode> hybridSit = new OptionInstance<>(
        "key.fsit.sit",
        OptionInstance.noTooltip(),
        (caption, value) -> value.getDisplayName(),
        new OptionInstance.Enum<>(Arrays.asList(HybridKeyMapping.Mode.values()), HybridKeyMapping.Mode.CODEC),
        HybridKeyMapping.Mode.HYBRID,
        value -> {}
    );
    public final OptionInstance<HybridKeyMapping.Mode> hybridCrawl = new OptionInstance<>(
        "key.fsit.crawl",
        OptionInstance.noTooltip(),
        (caption, value) -> value.getDisplayName(),
        new OptionInstance.Enum<>(Arrays.asList(HybridKeyMapping.Mode.values()), HybridKeyMapping.Mode.CODEC),
        HybridKeyMapping.Mode.HYBRID,
        value -> {}
    );

    /**
     * Constructing this registers the mapping in HybridKeyMapping's static map by name. A second
     * ModOptions would replace these entries. The mode comes from hybridSit and the window from
     * hybridKeyWindow, which ranges from 0 to 10 ticks with default 7.
     */
    public final HybridKeyMapping sitKey = new HybridKeyMapping(
        "key.fsit.sit",
        228,
        KeyMapping.Category.MISC,
        hybridSit::get,
        hybridKeyWindow::get
    );
    /**
     * Shares hybridKeyWindow with the sit key but reads its own mode option.
     */
    public final HybridKeyMapping crawlKey = new HybridKeyMapping(
        "key.fsit.crawl",
        230,
        KeyMapping.Category.MISC,
        hybridCrawl::get,
        hybridKeyWindow::get
    );

    private final FSitModClient modClient;

    public ModOptions(FSitModClient modClient) {
        this.modClient = modClient;
    }

    /**
     * Each getConfig call reads the client's current config.
     */
    public void load() {
        useServer.set(modClient.getConfig().useServer());
        seatsTrait.set(modClient.getConfig().seatsTrait());
        seatsCentered.set(modClient.getConfig().seatsCentered());
        blockInteraction.set(modClient.getConfig().blockInteraction());
        // Cleared first so repeated loads mirror the config instead of appending duplicates.
        blockInteractionIds.clear();
        blockInteractionIds.addAll(modClient.getConfig().blockInteractionIds());
        ridingMinimumYaw.set(modClient.getConfig().ridingMinimumYaw());
        sneakWindow.set(modClient.getConfig().sneakWindow());
        sneakMinimumPitch.set(modClient.getConfig().sneakMinimumPitch());
        sneakCrawling.set(modClient.getConfig().sneakCrawling());
    }

    /**
     * List.copyOf snapshots the ids, so later edits to blockInteractionIds do not reach the saved
     * record. It throws if the list holds a null element.
     */
    public void save() {
        modClient.setConfig(
            new ConfigData(
                useServer.get(),
                seatsTrait.get(),
                seatsCentered.get(),
                blockInteraction.get(),
                List.copyOf(blockInteractionIds),
                ridingMinimumYaw.get(),
                modClient.getConfig().ridingTeleportMode(),
                sneakWindow.get(),
                sneakMinimumPitch.get(),
                sneakCrawling.get(),
                modClient.getConfig().commands()
            )
        );

        // Runs after setConfig, so the new record is in place when saving starts.
        modClient.saveConfig();
    }
}
