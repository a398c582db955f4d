/*
 * A keyboard mapping that asks its mode supplier on every press and release how to treat the key.
 * Toggle flips on each press, and hold follows the physical key. Hybrid flips on press and opens a
 * window of ticks: a release inside the window keeps the key down, while a release after it lets
 * the key go. Each instance registers itself by name in a static map, so the static methods can
 * reach all of them. tickAll must run once per tick for the window to count down.
 */
package dev.brinolin.fsit.client.option;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;

public final class HybridKeyMapping extends KeyMapping {
    /**
     * Keyed by mapping name, so a later mapping with the same name replaces the earlier one here.
     */
    private static final Map<String, HybridKeyMapping> HYBRID = new HashMap<>();
    private final Supplier<Mode> modeGetter;
    private final IntSupplier windowGetter;
    /**
     * Ticks left in the hybrid window; zero means the window has closed.
     */
    private int toggleTicks = 0;

    public static void resetHybridKeys() {
        for (final var hybridKeyMapping : HYBRID.values()) hybridKeyMapping.reset();
    }

    public static void tickAll() {
        for (final var hybridKeyMapping : HYBRID.values()) hybridKeyMapping.consumeTick();
    }

    public HybridKeyMapping(String name, int value, Category category, Supplier<Mode> modeGetter, IntSupplier windowGetter) {
        super(name, InputConstants.Type.KEYBOARD, value, category);
        this.modeGetter = modeGetter;
        this.windowGetter = windowGetter;
        HYBRID.put(name, this);
    }

    private void consumeTick() {
        // Stops at zero, so the counter never goes negative.
        if (toggleTicks > 0) toggleTicks--;
    }

    @Override
    public void setDown(boolean pressed) {
        switch (modeGetter.get()) {
            case TOGGLE -> {
                // Releases are ignored, so only presses change the state.
                if (pressed) super.setDown(!isDown());
            }
            case HOLD -> super.setDown(pressed);
            case HYBRID -> {
                if (pressed) {
                    // With a window of 7, a press at tick 0 turns the key on with toggleTicks 7. A
                    // release at tick 3 (toggleTicks 4) keeps it on, like a toggle. After a
                    // 10-tick hold, toggleTicks is 0 at release and the key goes up, like hold. A
                    // window of 0 always behaves like hold.
                    super.setDown(!isDown());
                    // a release within this many ticks keeps the key toggled
                    if (isDown()) toggleTicks = windowGetter.getAsInt();
                } else if (toggleTicks == 0) {
                    super.setDown(false);
                }
            }
        }
    }

    @Override
    protected void release() {
        // Toggle mode, and hybrid mode while the window is open, defer to the base release.
        // Otherwise the key is set up directly, bypassing this class's setDown logic.
        switch (modeGetter.get()) {
            case TOGGLE -> super.release();
            case HOLD -> super.setDown(false);
            case HYBRID -> {
                if (toggleTicks > 0) super.release();
                else {
                    super.setDown(false);
                }
            }
        }
    }

    private void reset() {
        // Calls the base setDown, so the mode logic in the override cannot keep the key down.
        super.setDown(false);
    }

    public enum Mode implements StringRepresentable {
        TOGGLE("toggle", "options.key.toggle"), HOLD("hold", "options.key.hold"), HYBRID("hybrid", "option.fsit.key.hybrid");

        /**
         * Reads and writes each mode by its serialized name.
         */
        public static final Codec<Mode> CODEC = StringRepresentable.fromEnum(Mode::values);

        private final String serializedName;
        private final Component displayName;

        Mode(String serializedName, String key) {
            this.serializedName = serializedName;
            // The translatable component is built once per constant and shared by every label.
            this.displayName = Component.translatable(key);
        }

        @Override
        public String getSerializedName() {
            return this.serializedName;
        }

        public Component getDisplayName() {
            return this.displayName;
        }
    }
}
