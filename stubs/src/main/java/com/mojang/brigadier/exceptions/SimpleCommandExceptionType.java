// Stand-in for Mojang's library, not the real one.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public final class SimpleCommandExceptionType {
    private final Message message;

    public SimpleCommandExceptionType(Message message) {
        this.message = message;
    }

    public CommandSyntaxException create() {
        return new CommandSyntaxException(message);
    }
}
