// Stand-in for the game's ClickEvent and its Action.
package net.minecraft;

public class class_2558 {
    private final String value;

    public class_2558(class_2559 action, String value) {
        this.value = value;
    }

    public String getValue() { return value; }

    public enum class_2559 { field_11750 }
}
