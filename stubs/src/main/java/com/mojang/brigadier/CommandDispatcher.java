// Stand-in for the command library's dispatcher: command tree, parsing, running and completion.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.BuiltInExceptions;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.*;
import java.util.*;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true);

    public CommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException { return execute(parse(input, source)); }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        CommandContext<S> context = parse.getContext();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            throw (context.getNodes().isEmpty() ? BuiltInExceptions.UNKNOWN_COMMAND : BuiltInExceptions.UNKNOWN_ARGUMENT).createWithContext(reader);
        }
        if (context.getCommand() == null) throw BuiltInExceptions.UNKNOWN_COMMAND.createWithContext(reader);
        return context.getCommand().run(context);
    }

    public ParseResults<S> parse(String input, S source) { return parseNodes(root, new StringReader(input), new CommandContext<>(source, input)); }

    // Keeps the branch that read the most input, then the one without errors.
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader in, CommandContext<S> context) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        for (CommandNode<S> child : relevant(node, in)) {
            if (!child.canUse(context.getSource())) continue;
            StringReader reader = new StringReader(in);
            CommandContext<S> ctx = context.copy();
            try {
                // A RuntimeException thrown by parse escapes the whole parse here; Brigadier turns
                // it into a syntax error for this branch only.
                child.parse(reader, ctx);
                if (reader.canRead() && reader.peek() != ' ') throw BuiltInExceptions.EXPECTED_SEPARATOR.createWithContext(reader);
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            ctx.addNode(child, in.getCursor(), reader.getCursor());
            ParseResults<S> result;
            // No redirect is followed in this stub, unlike Brigadier, which checks for one at this
            // point.
            if (reader.canRead(2)) {
                reader.skip();
                result = parseNodes(child, reader, ctx);
            } else result = new ParseResults<>(ctx, reader, Map.of());
            if (best == null || rank(result) < rank(best)) best = result;
        }
        return best != null ? best : new ParseResults<>(context, in, errors);
    }

    private static int rank(ParseResults<?> p) { return (p.getReader().canRead() ? 2 : 0) + (p.getExceptions().isEmpty() ? 0 : 1); }

    // A literal named like the next word is the only candidate; otherwise every argument child is.
    private List<CommandNode<S>> relevant(CommandNode<S> node, StringReader reader) {
        String text = reader.getString();
        int end = text.indexOf(' ', reader.getCursor());
        CommandNode<S> literal = node.getChild(text.substring(reader.getCursor(), end < 0 ? text.length() : end));
        if (literal instanceof LiteralCommandNode) return List.of(literal);
        List<CommandNode<S>> args = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) if (child instanceof ArgumentCommandNode) args.add(child);
        return args;
    }

    // Completes the last word: the last parsed node's own text if it reaches the end (siblings offered), else what follows it.
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        CommandContext<S> context = parse.getContext();
        List<CommandContext.ParsedNode<S>> nodes = context.getNodes();
        CommandNode<S> parent = root;
        int start = 0, n = nodes.size();
        if (n > 0) {
            CommandContext.ParsedNode<S> last = nodes.get(n - 1);
            boolean atEnd = last.end() == context.getInput().length();
            parent = atEnd ? n > 1 ? nodes.get(n - 2).node() : root : last.node();
            start = atEnd ? last.start() : last.end() + 1;
        }
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(context.getSource())) continue;
            try {
                futures.add(child.listSuggestions(context, new SuggestionsBuilder(context.getInput(), start)));
            } catch (CommandSyntaxException ignored) {
            }
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0]))
                .thenApply(v -> Suggestions.merge(futures.stream().map(CompletableFuture::join).toList()));
    }
}
