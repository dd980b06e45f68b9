// Stand-in for the command library's literal-word node.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.BuiltInExceptions;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) { super(literal, command, requirement); }

    @Override
    public void parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        String text = reader.getString();
        int end = reader.getCursor() + getName().length();
        // A mismatch raises the incorrect-argument error where the library raises its
        // expected-literal error, and the node is not recorded in the context.
        if (!text.startsWith(getName(), reader.getCursor()) || end < text.length() && text.charAt(end) != ' ')
            throw BuiltInExceptions.UNKNOWN_ARGUMENT.createWithContext(reader);
        reader.setCursor(end);
    }

    @Override
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (getName().toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase())) builder.suggest(getName());
        return builder.buildFuture();
    }
}
