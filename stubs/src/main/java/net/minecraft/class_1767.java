// Stand-in for the game's DyeColor: the 16 dye colours.
package net.minecraft;

/**
 * Only the names are kept here, with no colour values or ids.
 */
public enum class_1767 {
    field_7952("white"), ORANGE("orange"), MAGENTA("magenta"), LIGHT_BLUE("light_blue"), YELLOW("yellow"), LIME("lime"),
    PINK("pink"), GRAY("gray"), LIGHT_GRAY("light_gray"), CYAN("cyan"), PURPLE("purple"), BLUE("blue"), BROWN("brown"),
    GREEN("green"), RED("red"), BLACK("black");

    private final String name;

    class_1767(String name) { this.name = name; }

    public String method_7792() { return name; }
}
