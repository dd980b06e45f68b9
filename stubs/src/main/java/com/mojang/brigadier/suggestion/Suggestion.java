// Stand-in for the command library's single completion: text replacing the input from a position.
package com.mojang.brigadier.suggestion;

public record Suggestion(int start, String text) {
    @Override public String toString() { return text; }
}
