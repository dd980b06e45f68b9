// Stand-in for the game's DropperBlock: moves one item into the container it faces (else drops it).
package net.minecraft;

public class class_2325 extends class_2315 {
    public class_2325(class_4970.class_2251 settings) { super(settings); }

    @Override
    public void method_10012(class_3218 world, class_2680 state, class_2338 pos) {
        class_2338 front = pos.method_10093(state.method_11654(field_10918));
        if (world.method_8321(pos) instanceof class_1263 inv && world.method_8321(front) instanceof class_1263 target) class_2614.moveOne(inv, target);
        else super.method_10012(world, state, pos);
    }
}
