// Stand-in for Minecraft: it holds no game options, only the labels.
package net.minecraft.client;

import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public final class Options {
    public static Component genericValueLabel(Component caption, Component value) {
        return Component.translatable("options.generic_value", caption, value);
    }

    public static Component genericValueLabel(Component caption, int value) {
        return genericValueLabel(caption, Component.literal(Integer.toString(value)));
    }

    public static Component genericValueOrOffLabel(Component caption, int value) {
        return value == 0 ? genericValueLabel(caption, CommonComponents.OPTION_OFF) : genericValueLabel(caption, value);
    }
}
