// Stand-in for the game's EntityArgumentType (online players by name).
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;

public class class_2186 implements ArgumentType<String> {
    private static final SimpleCommandExceptionType NOT_FOUND = new SimpleCommandExceptionType(class_2561.method_43470("No player was found"));

    public static class_2186 method_9305() { return new class_2186(); }

    public static class_3222 method_9315(CommandContext<class_2168> ctx, String name) throws CommandSyntaxException {
        class_3222 p = ctx.getSource().method_9211().method_3760().method_14566(ctx.getArgument(name, String.class));
        if (p == null) throw NOT_FOUND.create();
        return p;
    }

    @Override public String parse(StringReader reader) throws CommandSyntaxException { return reader.readUnquotedString(); }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> ctx, SuggestionsBuilder builder) {
        return ctx.getSource() instanceof class_2168 s
                ? class_2172.method_9265(s.method_9211().method_3760().names(), builder) : Suggestions.empty();
    }
}
