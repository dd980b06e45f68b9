// Stand-in for the command library's built-in errors (dispatcher and reader).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

public final class BuiltInExceptions {

    private static SimpleCommandExceptionType simple(String text) { return new SimpleCommandExceptionType(new LiteralMessage(text)); }
    private static DynamicCommandExceptionType dynamic(String format) { return new DynamicCommandExceptionType(v -> new LiteralMessage(String.format(format, v instanceof Object[] a ? a : new Object[]{v}))); }

    /**
     * This text differs from the library's "Unknown command", and the library supplies these
     * errors through methods, not static fields.
     */
    public static final SimpleCommandExceptionType UNKNOWN_COMMAND = simple("Unknown or incomplete command");
    public static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = simple("Incorrect argument for command");
    public static final SimpleCommandExceptionType EXPECTED_SEPARATOR = simple("Expected whitespace to end one argument, but found trailing data");
    public static final SimpleCommandExceptionType EXPECTED_INT = simple("Expected integer");
    public static final DynamicCommandExceptionType INVALID_INT = dynamic("Invalid integer '%s'");
    public static final DynamicCommandExceptionType EXPECTED_SYMBOL = dynamic("Expected '%s'");
    public static final DynamicCommandExceptionType INTEGER_TOO_LOW = dynamic("Integer must not be less than %2$s, found %1$s");
    public static final DynamicCommandExceptionType INTEGER_TOO_HIGH = dynamic("Integer must not be more than %2$s, found %1$s");
}
