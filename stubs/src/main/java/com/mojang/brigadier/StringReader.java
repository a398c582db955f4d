// Stand-in for Mojang's library, not the real one.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class StringReader {
    private final String string;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public int readInt() throws CommandSyntaxException {
        try {
            return Integer.parseInt(string);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException(() -> "Invalid integer '" + string + "'");
        }
    }
}
