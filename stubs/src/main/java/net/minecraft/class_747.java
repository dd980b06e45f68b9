// Stand-in for the game's SimpleNamedScreenHandlerFactory.
package net.minecraft;

public class class_747 implements class_3908 {
    /**
     * The game's class takes a separate ScreenHandlerFactory type, not a nested one.
     */
    public interface Factory { class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player); }

    private final Factory factory;
    private final class_2561 title;

    public class_747(Factory factory, class_2561 title) { this.factory = factory; this.title = title; }

    @Override public class_1703 createMenu(int syncId, class_1661 inv, class_1657 player) { return factory.createMenu(syncId, inv, player); }
    @Override public class_2561 method_5476() { return title; }
}
