// Stand-in for the game's DoorInteractGoal: a mob's goal aimed at the door at doorPos.
package net.minecraft;

public abstract class class_1343 {
    protected class_1308 field_6413;
    protected class_2338 field_6414 = class_2338.method_49637(0, 0, 0);

    public class_1343(class_1308 mob) { this.field_6413 = mob; }

    /** The door the mob stands next to, as the game's path check would find it. */
    public void setDoor(class_2338 pos) { field_6414 = pos; }

    public boolean method_6264() {
        return field_6413.method_37908().method_8320(field_6414).method_26204() instanceof class_2323;
    }
}
