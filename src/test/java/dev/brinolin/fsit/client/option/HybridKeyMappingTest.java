/*
 * Checks the three modes of HybridKeyMapping by pressing and letting go with setDown, forcing a
 * release, and advancing time with the static tickAll.
 */
package dev.brinolin.fsit.client.option;

import dev.brinolin.fsit.client.option.HybridKeyMapping.Mode;

import net.minecraft.client.KeyMapping;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HybridKeyMappingTest {
    // A key of the mode, with a window of three ticks.
    private static HybridKeyMapping key(Mode mode) {
        return new HybridKeyMapping("key.test." + mode.getSerializedName(), 0, KeyMapping.Category.MISC, () -> mode, () -> 3);
    }

    @Test
    void toggleFlipsOnPressesOnly() {
        final var key = key(Mode.TOGGLE);
        key.setDown(true);
        key.setDown(false);
        // In toggle mode neither letting go nor release undoes the press; only the next press
        // turns it off.
        key.release();
        assertTrue(key.isDown());
        key.setDown(true);
        assertFalse(key.isDown());
    }

    @Test
    void holdFollowsTheKey() {
        final var key = key(Mode.HOLD);
        key.setDown(true);
        assertTrue(key.isDown());
        key.setDown(false);
        assertFalse(key.isDown());
        key.setDown(true);
        // release forces a held key up even while it is still pressed.
        key.release();
        assertFalse(key.isDown());
    }

    @Test
    void hybridStaysDownOnlyWhenReleasedWithinTheWindow() {
        final var key = key(Mode.HYBRID);
        key.setDown(true);
        // Two ticks is inside the 3-tick window, so letting go and releasing leave the key latched
        // down until the next press.
        HybridKeyMapping.tickAll();
        HybridKeyMapping.tickAll();
        key.setDown(false);
        key.release();
        assertTrue(key.isDown());
        key.setDown(true);
        assertFalse(key.isDown());
        key.setDown(true);
        // Three ticks reaches the window, so letting go now puts the key up, as hold mode would.
        for (int i = 0; i < 3; i++) HybridKeyMapping.tickAll();
        key.setDown(false);
        assertFalse(key.isDown());
        key.setDown(true);
        // Past the window, release puts the key up as well.
        for (int i = 0; i < 3; i++) HybridKeyMapping.tickAll();
        key.release();
        assertFalse(key.isDown());
    }

    @Test
    void resetPutsEveryKeyUp() {
        final var key = key(Mode.TOGGLE);
        key.setDown(true);
        HybridKeyMapping.resetHybridKeys();
        assertFalse(key.isDown());
    }
}
