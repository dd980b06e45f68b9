// Stand-in for the game's BreakDoorGoal: starts only next to a door.
package net.minecraft;

public class class_1339 extends class_1343 {
    public class_1339(class_1308 mob) { super(mob); }

    @Override
    public boolean method_6264() { return super.method_6264(); }
}
