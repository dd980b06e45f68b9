// Stand-in for the command library's command context: source, parsed arguments and nodes.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.*;

public class CommandContext<S> {
    public record ParsedNode<S>(CommandNode<S> node, int start, int end) {}

    private final S source;
    private final String input;
    private final Map<String, Object> arguments;
    private final List<ParsedNode<S>> nodes;
    private Command<S> command;

    public CommandContext(S source, String input) { this(source, input, Map.of(), List.of(), null); }

    private CommandContext(S source, String input, Map<String, Object> arguments, List<ParsedNode<S>> nodes, Command<S> command) {
        this.source = source;
        this.input = input;
        this.arguments = new LinkedHashMap<>(arguments);
        this.nodes = new ArrayList<>(nodes);
        this.command = command;
    }

    public CommandContext<S> copy() { return new CommandContext<>(source, input, arguments, nodes, command); }

    public S getSource() { return source; }
    public String getInput() { return input; }
    public Command<S> getCommand() { return command; }
    public List<ParsedNode<S>> getNodes() { return nodes; }

    public void putArgument(String name, Object value) { arguments.put(name, value); }

    public void addNode(CommandNode<S> node, int start, int end) { nodes.add(new ParsedNode<>(node, start, end)); command = node.getCommand(); }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // The cast is unchecked, so a wrong class fails later with ClassCastException at the
        // caller; the library checks the type and throws IllegalArgumentException.
        return (V) value;
    }
}
