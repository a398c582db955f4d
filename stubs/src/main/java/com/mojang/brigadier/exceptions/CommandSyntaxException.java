// Stand-in for Mojang's brigadier.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public final class CommandSyntaxException extends Exception {
    private final Message message;

    public CommandSyntaxException(Message message) {
        super(null, null, false, false);
        this.message = message;
    }

    @Override
    public String getMessage() {
        // Never appends the input position that brigadier adds.
        return message.getString();
    }
}
