// Stand-in for Minecraft.
package net.minecraft.client;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;

import org.jspecify.annotations.Nullable;

public final class OptionInstance<T> {
    private static final Enum<Boolean> BOOLEAN_VALUES = new Enum<>(List.of(true, false), Codec.BOOL);
    private final String captionKey;
    private final Component caption;
    private final CaptionBasedToString<T> toString;
    private final ValueSet<T> values;
    private final Consumer<T> onValueUpdate;
    private T value;

    /**
     * The tooltip argument is dropped, while Minecraft keeps it to show on the option's widget.
     */
    public OptionInstance(String captionKey, TooltipSupplier<T> tooltip, CaptionBasedToString<T> toString, ValueSet<T> values,
            T initialValue, Consumer<T> onValueUpdate) {
        this.captionKey = captionKey;
        this.caption = Component.translatable(captionKey);
        this.toString = toString;
        this.values = values;
        this.onValueUpdate = onValueUpdate;
        this.value = initialValue;
    }

    public static OptionInstance<Boolean> createBoolean(String captionKey, TooltipSupplier<Boolean> tooltip, boolean initialValue, Consumer<Boolean> onValueUpdate) {
        return new OptionInstance<>(captionKey, tooltip, (caption, value) -> value ? CommonComponents.OPTION_ON : CommonComponents.OPTION_OFF,
            BOOLEAN_VALUES, initialValue, onValueUpdate);
    }

    public static <T> TooltipSupplier<T> noTooltip() {
        return value -> null;
    }

    public static <T> TooltipSupplier<T> cachedConstantTooltip(Component message) {
        final var tooltip = Tooltip.create(message);
        return value -> tooltip;
    }

    public T get() {
        return value;
    }

    /**
     * An invalid value is ignored here, while Minecraft logs an error and sets the initial value
     * instead.
     */
    public void set(T value) {
        if (values.validateValue(value).isPresent() && !value.equals(this.value)) {
            this.value = value;
            onValueUpdate.accept(value);
        }
    }

    public boolean trySet(String text) {
        final var parsed = values.fromString(text);
        parsed.ifPresent(this::set);
        return parsed.isPresent();
    }

    public String getCaptionKey() {
        return captionKey;
    }

    public Component getMessage() {
        final var shown = toString.toString(caption, value);
        return values instanceof Enum<T> ? Options.genericValueLabel(caption, shown) : shown;
    }

    @FunctionalInterface
    public interface TooltipSupplier<T> {
        @Nullable Tooltip apply(T value);
    }

    @FunctionalInterface
    public interface CaptionBasedToString<T> {
        Component toString(Component caption, T value);
    }

    public interface ValueSet<T> {
        Optional<T> validateValue(T value);

        Optional<T> fromString(String text);
    }

    public record Enum<T>(List<T> values, Codec<T> codec) implements ValueSet<T> {
        @Override
        public Optional<T> validateValue(T value) {
            return values.contains(value) ? Optional.of(value) : Optional.empty();
        }

        @Override
        public Optional<T> fromString(String text) {
            return values.stream().filter(v -> (v instanceof StringRepresentable named ? named.getSerializedName() : v.toString()).equals(text)).findFirst();
        }
    }

    public record IntRange(int minInclusive, int maxInclusive) implements ValueSet<Integer> {
        @Override
        public Optional<Integer> validateValue(Integer value) {
            return value >= minInclusive && value <= maxInclusive ? Optional.of(value) : Optional.empty();
        }

        @Override
        public Optional<Integer> fromString(String text) {
            try {
                return validateValue(Integer.parseInt(text));
            } catch (NumberFormatException e) {
                return Optional.empty();
            }
        }
    }
}
