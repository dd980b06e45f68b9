// Stand-in for the game's BlockSetType: whether a hand opens it, and its door/trapdoor sounds.
package net.minecraft;

public record class_8177(String name, boolean comp_1471, class_3414 doorClose, class_3414 doorOpen, class_3414 comp_1293, class_3414 comp_1294) {
    public static final class_8177 OAK = of("oak", true, "wooden"), IRON = of("iron", false, "iron");

    private static class_8177 of(String name, boolean byHand, String m) {
        return new class_8177(name, byHand, sound(m + "_door.close"), sound(m + "_door.open"), sound(m + "_trapdoor.close"), sound(m + "_trapdoor.open"));
    }

    static class_3414 sound(String path) { return class_3414.method_47908(class_2960.method_60655("minecraft", "block." + path)); }
}
