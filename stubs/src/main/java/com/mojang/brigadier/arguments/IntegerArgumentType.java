// Stand-in for Mojang's brigadier.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record IntegerArgumentType(int minimum, int maximum) implements ArgumentType<Integer> {
    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        final int result = reader.readInt();
        if (result < minimum) throw new CommandSyntaxException(() -> "Integer must not be less than " + minimum + ", found " + result);
        if (result > maximum) throw new CommandSyntaxException(() -> "Integer must not be more than " + maximum + ", found " + result);
        return result;
    }
}
