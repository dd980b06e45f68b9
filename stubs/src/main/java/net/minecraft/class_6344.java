// Stand-in for the game's EmptyEntityRenderer.
package net.minecraft;

public class class_6344<T extends class_1297> extends class_897<T> {
    public class_6344(class_5617.class_5618 context) { super(context); }
}
