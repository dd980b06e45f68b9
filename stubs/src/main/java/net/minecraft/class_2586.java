// Stand-in for the game's BlockEntity: data attached to one block position.
package net.minecraft;

public abstract class class_2586 {
    protected final class_2338 pos;
    protected class_1937 world;

    protected class_2586(class_2338 pos, class_2680 state) { this.pos = pos; }

    public class_2338 method_11016() { return pos; }
}
