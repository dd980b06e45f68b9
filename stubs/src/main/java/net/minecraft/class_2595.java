// Stand-in for the game's container block entities (chest 27, barrel 27, dispenser/dropper 9 slots).
package net.minecraft;

public class class_2595 extends class_2586 implements class_1263 {
    private final class_1277 items;

    /**
     * Size is passed in; the game's chest holds 27.
     */
    public class_2595(class_2338 pos, class_2680 state, int size) {
        super(pos, state);
        items = new class_1277(size);
    }

    @Override public int method_5439() { return items.method_5439(); }
    @Override public class_1799 method_5438(int slot) { return items.method_5438(slot); }
    @Override public void method_5447(int slot, class_1799 stack) { items.method_5447(slot, stack); }
}
