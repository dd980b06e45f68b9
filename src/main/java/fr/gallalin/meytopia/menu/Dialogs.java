/*
 * Small reusable menu flows built on Menu: a confirmation screen, a time-unit picker and a numeric
 * stepper. Each one builds a 3-row Menu, places clickable icons, fills the rest with filler and
 * opens it. Results leave only through the callbacks passed in. The stepper keeps no state: each
 * -/+ click reopens a fresh picker with the new value, which lives only in the button closures.
 */
package fr.gallalin.meytopia.menu;

import fr.gallalin.meytopia.util.Durations;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;

/** Mini-flux de menus : durée (unité + numérique) et confirmation. */
public final class Dialogs {

    private Dialogs() {}

    /** Confirmation : "Confirmer" exécute onConfirm, "Annuler" exécute onCancel. */
    public static void confirm(class_3222 p, String title, class_1799 subject, String question,
                               Runnable onConfirm, Runnable onCancel) {
        Menu m = new Menu(title, 3);
        // Slot 4 is the top-row centre, and the subject icon has no action.
        m.set(4, subject);
        m.set(11, Icons.of(class_1802.field_8839, "§a§lConfirmer", "§7" + question), (pl, r) -> onConfirm.run());
        m.set(15, Icons.of(class_1802.field_8197, "§c§lAnnuler"), (pl, r) -> onCancel.run());
        m.fillEmpty().open(p);
    }

    /** Choix d'unité de temps (minutes / heures / jours / semaines / mois). */
    public static void chooseUnit(class_3222 p, String title, class_1799 subject,
                                  List<Durations.Unit> units, Consumer<Durations.Unit> onPick,
                                  Runnable onBack) {
        Menu m = new Menu(title, 3);
        m.set(4, subject);
        // Three or fewer units use slots 11, 13 and 15, and more use 10, 12, 14 and 16. Units past
        // the fourth are not shown; for example, two units fill slots 11 and 13.
        int[] slots = units.size() <= 3 ? new int[]{11, 13, 15} : new int[]{10, 12, 14, 16};
        for (int i = 0; i < units.size() && i < slots.length; i++) {
            Durations.Unit u = units.get(i);
            // The switch covers every Unit constant with no default, so adding a constant breaks
            // compilation until an icon is given here.
            class_1799 icon = switch (u) {
                case MINUTES -> Icons.of(class_1802.field_8557, "§eMinutes", "§7Choisir une durée en minutes");
                case HOURS -> Icons.of(class_1802.field_8557, "§eHeures", "§7Choisir une durée en heures");
                case DAYS -> Icons.of(class_1802.field_17525, "§eJours", "§7Choisir une durée en jours");
                case WEEKS -> Icons.of(class_1802.field_17525, "§eSemaines", "§7Choisir une durée en semaines");
                case MONTHS -> Icons.of(class_1802.field_8895, "§eMois", "§7Choisir une durée en mois (30 jours)");
            };
            m.set(slots[i], icon, (pl, r) -> onPick.accept(u));
        }
        // Slot 18 is the bottom-left corner of a 3-row menu.
        m.set(18, Icons.back(), (pl, r) -> onBack.run());
        m.fillEmpty().open(p);
    }

    /**
     * Sélecteur numérique réutilisable, ajusté avec des boutons -/+ par paliers.
     */
    public static void chooseNumber(class_3222 p, String title, String unitLabel, int value, int min,
                                    int max, Consumer<Integer> onConfirm, Runnable onBack) {
        // Clamps the value into [min, max]; for example, 70 with max 60 gives 60. If min is
        // greater than max, min is used.
        int v = Math.max(min, Math.min(max, value));
        Menu m = new Menu(title, 3);
        int[] deltas = {-10, -5, -1, 1, 5, 10};
        int[] slots = {1, 2, 3, 5, 6, 7};
        for (int i = 0; i < deltas.length; i++) {
            int d = deltas[i];
            class_1799 icon = Icons.of(d < 0 ? class_1802.field_8879 : class_1802.field_8581,
                    (d < 0 ? "§c" : "§a+") + d, "§7Clic : " + (d < 0 ? "retirer " : "ajouter ") + Math.abs(d));
            // The stack count shows the step size, from 1 to 10.
            icon.method_7939(Math.abs(d));
            // Clicks pass v + d unclamped and the reopened picker clamps it. For example, -10 at
            // v=3 with min 1 shows 1.
            m.set(slots[i], icon, (pl, r) -> chooseNumber(pl, title, unitLabel, v + d, min, max, onConfirm, onBack));
        }
        class_1799 display = Icons.of(class_1802.field_8407, "§f§l" + v + " " + unitLabel, "§7Ajuste avec les boutons");
        // The count is held to 1..64, so values above 64 or below 1 appear only in the name.
        display.method_7939(Math.max(1, Math.min(64, v)));
        m.set(4, display);
        m.set(18, Icons.back(), (pl, r) -> onBack.run());
        // Confirm hands over the same clamped value that the display shows.
        m.set(22, Icons.of(class_1802.field_8839, "§a§lValider : " + v + " " + unitLabel), (pl, r) -> onConfirm.accept(v));
        m.fillEmpty().open(p);
    }
}
