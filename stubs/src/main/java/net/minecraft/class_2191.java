// Stand-in for the game's GameProfileArgumentType: online players by name, else the user cache.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.server.MinecraftServer;

public class class_2191 implements ArgumentType<String> {
    private static final SimpleCommandExceptionType UNKNOWN = new SimpleCommandExceptionType(class_2561.method_43470("That player does not exist"));

    public static class_2191 method_9329() { return new class_2191(); }

    public static Collection<GameProfile> method_9330(CommandContext<class_2168> ctx, String name) throws CommandSyntaxException {
        String player = ctx.getArgument(name, String.class);
        MinecraftServer server = ctx.getSource().method_9211();
        class_3222 online = server.method_3760().method_14566(player);
        if (online != null) return List.of(online.method_7334());
        return List.of(server.method_3793().method_14515(player).orElseThrow(UNKNOWN::create));
    }

    /**
     * Reads a bare name only; the game's argument also accepts selectors.
     */
    @Override public String parse(StringReader reader) throws CommandSyntaxException { return reader.readUnquotedString(); }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> ctx, SuggestionsBuilder builder) {
        return ctx.getSource() instanceof class_2168 s
                ? class_2172.method_9265(s.method_9211().method_3760().names(), builder) : Suggestions.empty();
    }
}
