// Stand-in for the command library's message interface.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
