/*
 * Builders for menu icon stacks. Every icon passes through of(stack, name, lore), which sets a
 * custom name and grey lore lines with italics turned off, and sets component field_49638 to a
 * unit value. glint, head, filler, back and close are presets or add-ons built on that.
 */
package fr.gallalin.meytopia.menu;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1935;
import net.minecraft.class_2561;
import net.minecraft.class_3902;
import net.minecraft.class_9290;
import net.minecraft.class_9296;
import net.minecraft.class_9334;

/** Helpers pour fabriquer les icônes du menu. */
public final class Icons {

    private Icons() {}

    public static class_1799 of(class_1935 item, String name, String... lore) {
        // Makes a new single-item stack; List.of throws if any lore entry is null.
        return of(new class_1799(item), name, List.of(lore));
    }

    /**
     * Changes and returns the stack it is given rather than a copy.
     */
    public static class_1799 of(class_1799 stack, String name, List<String> lore) {
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(name).method_27694(s -> s.method_10978(false)));
        List<class_2561> lines = new ArrayList<>();
        for (String l : lore) {
            lines.add(class_2561.method_43470(l).method_27694(s -> s.method_10978(false).method_10977(class_124.field_1080)));
        }
        stack.method_57379(class_9334.field_49632, new class_9290(lines));
        stack.method_57379(class_9334.field_49638, class_3902.field_17274);
        return stack;
    }

    /** Ajoute l'effet scintillant d'enchantement. */
    public static class_1799 glint(class_1799 s) {
        s.method_57379(class_9334.field_49641, true);
        return s;
    }

    /** Tête de joueur avec un nom/lore personnalisé. */
    public static class_1799 head(GameProfile profile, String name, List<String> lore) {
        class_1799 s = new class_1799(class_1802.field_8575);
        // The profile is stored on the head before the name and lore are applied.
        s.method_57379(class_9334.field_49617, new class_9296(profile));
        return of(s, name, lore);
    }

    public static class_1799 filler() {
        // The filler's name is a single space.
        return of(class_1802.field_8871, " ");
    }

    public static class_1799 back() {
        return of(class_1802.field_8107, "§e← Retour");
    }

    public static class_1799 close() {
        return of(class_1802.field_8077, "§cFermer");
    }

    /**
     * true gives field_8581 and false gives field_8879, the same pair Dialogs uses for its + and −
     * buttons.
     */
    public static class_1792 paneFor(boolean ok) {
        return ok ? class_1802.field_8581 : class_1802.field_8879;
    }
}
