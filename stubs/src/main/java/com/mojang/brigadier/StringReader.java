// Stand-in for Mojang's brigadier.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record StringReader(String string) {
    public String getString() {
        return string;
    }

    public int readInt() throws CommandSyntaxException {
        try {
            // Parses the whole string; brigadier reads from a cursor.
            return Integer.parseInt(string);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException(() -> "Invalid integer '" + string + "'");
        }
    }
}
