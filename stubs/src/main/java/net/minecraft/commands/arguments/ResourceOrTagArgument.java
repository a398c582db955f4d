// Stand-in for Minecraft: every well-formed id is known.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.datafixers.util.Either;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public record ResourceOrTagArgument<T>(ResourceKey<? extends Registry<T>> registryKey) implements ArgumentType<ResourceOrTagArgument.Result<T>> {
    public static <T> ResourceOrTagArgument<T> resourceOrTag(CommandBuildContext context, ResourceKey<? extends Registry<T>> registryKey) {
        return new ResourceOrTagArgument<>(registryKey);
    }

    @SuppressWarnings("unchecked")
    public static <T> Result<T> getResourceOrTag(CommandContext<CommandSourceStack> context, String name, ResourceKey<Registry<T>> registryKey) {
        return context.getArgument(name, Result.class);
    }

    @Override
    public Result<T> parse(StringReader reader) throws CommandSyntaxException {
        // Takes the reader's entire string and leaves the cursor where it was, where Minecraft
        // reads one id starting at the cursor.
        final var text = reader.getString();
        final boolean tag = text.startsWith("#");
        final var id = Identifier.read(tag ? text.substring(1) : text).result()
            .orElseThrow(() -> new CommandSyntaxException(Component.translatable("argument.id.invalid")));
        return new Result<>(tag
            ? Either.right(new HolderSet.Named<>(new TagKey<>(registryKey, id)))
            : Either.left(new Holder.Reference<>(new ResourceKey<>(id))));
    }

    public record Result<T>(Either<Holder.Reference<T>, HolderSet.Named<T>> unwrap) {
    }
}
