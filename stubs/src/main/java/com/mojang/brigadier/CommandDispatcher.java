// Stand-in for Mojang's brigadier.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        final Map<String, Object> arguments = new HashMap<>();
        var children = roots;
        ArgumentBuilder<S, ?> node = null;
        // Splits on runs of spaces, so no argument can contain a space, unlike brigadier, whose
        // reader walks one cursor over the input and handles quoted strings.
        for (final var word : input.strip().split(" +")) {
            node = find(children, word, source, arguments, input);
            children = node.getArguments();
        }
        final var command = node == null ? null : node.getCommand();
        if (command == null) throw unknown(input);
        return command.run(new CommandContext<>(source, arguments));
    }

    private ArgumentBuilder<S, ?> find(List<ArgumentBuilder<S, ?>> children, String word, S source, Map<String, Object> arguments, String input)
            throws CommandSyntaxException {
        for (final var child : children) {
            if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word) && child.getRequirement().test(source)) {
                return child;
            }
        }
        for (final var child : children) {
            // Takes the first argument child whose requirement passes and lets its parse error
            // propagate.
            if (child instanceof RequiredArgumentBuilder<?, ?> argument && child.getRequirement().test(source)) {
                arguments.put(argument.getName(), argument.getType().parse(new StringReader(word)));
                return child;
            }
        }
        throw unknown(input);
    }

    private static CommandSyntaxException unknown(String input) {
        return new CommandSyntaxException(() -> "Unknown or incomplete command: " + input);
    }
}
