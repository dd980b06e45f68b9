/*
 * A chest-style menu built from parallel icon and action arrays. Callers fill slots with set, may
 * call fillEmpty, then call open. open copies the icons into a fresh inventory and opens a generic
 * container of the matching height through the replaceable OPENER. The nested Handler runs the
 * action of a clicked menu slot on a later task and clears the cursor after every click.
 */
package fr.gallalin.meytopia.menu;

import fr.gallalin.meytopia.util.Tasks;

import java.util.function.BiConsumer;

import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_3917;
import net.minecraft.class_747;

/** Menu de type coffre (1 à 6 lignes) avec une action par emplacement. */
public class Menu {

    /** Action au clic. right = clic droit. */
    public interface Action {
        void run(class_3222 player, boolean right);
    }

    private final class_2561 title;
    private final int rows;
    private final class_1799[] icons;
    private final Action[] actions;

    public Menu(String title, int rows) {
        this.title = class_2561.method_43470(title);
        // Rows are clamped to 1..6; for example, Menu(t, 0) has 1 row and 9 slots.
        this.rows = Math.max(1, Math.min(6, rows));
        this.icons = new class_1799[this.rows * 9];
        this.actions = new Action[this.rows * 9];
    }

    public int size() {
        return rows * 9;
    }

    public Menu set(int slot, class_1799 icon, Action action) {
        // Out-of-range slots are ignored without error, so chained set calls never throw.
        if (slot >= 0 && slot < icons.length) {
            icons[slot] = icon;
            // A null action, as passed by set(slot, icon), makes the slot display-only; setting
            // the slot again replaces both the icon and the action.
            actions[slot] = action;
        }
        return this;
    }

    public Menu set(int slot, class_1799 icon) {
        return set(slot, icon, null);
    }

    /** Remplit tous les emplacements vides avec l'icône de remplissage. */
    public Menu fillEmpty() {
        for (int i = 0; i < icons.length; i++) {
            if (icons[i] == null) icons[i] = Icons.filler();
        }
        return this;
    }

    public void open(class_3222 player) {
        class_1277 inv = new class_1277(size());
        for (int i = 0; i < icons.length; i++) {
            // Icons are copied, so the same Menu can be opened again or for another player without
            // sharing stacks.
            if (icons[i] != null) inv.method_5447(i, icons[i].method_7972());
        }
        // The container type matches the row count, and the default case covers 6 rows.
        class_3917<?> type = switch (rows) {
            case 1 -> class_3917.field_18664;
            case 2 -> class_3917.field_18665;
            case 3 -> class_3917.field_17326;
            case 4 -> class_3917.field_18666;
            case 5 -> class_3917.field_18667;
            default -> class_3917.field_17327;
        };
        OPENER.accept(player, new class_747(
                (syncId, playerInv, p) -> new Handler(type, syncId, playerInv, inv, this), title));
    }

    /** Ouvre le menu de façon différée via Tasks.later. */
    public void openLater(class_3222 player) {
        Tasks.later(() -> open(player));
    }

    /** Point d'ouverture des menus. Par défaut : ouverture directe. */
    public static BiConsumer<class_3222, class_3908> OPENER =
            (pl, factory) -> pl.method_17355(factory);

    // ---------- Handler ----------

    static final class Handler extends class_1707 {

        private final Menu menu;

        Handler(class_3917<?> type, int syncId, class_1661 pinv, class_1277 inv, Menu menu) {
            super(type, syncId, pinv, inv, menu.rows);
            this.menu = menu;
        }

        @Override
        public void method_7593(int slot, int button, class_1713 actionType, class_1657 player) {
            if (player instanceof class_3222 sp) {
                // Only field_7790 clicks on a menu slot that has an action run it; indices at or
                // beyond size() belong to the player's inventory and are ignored. Button 1 counts
                // as a right click.
                if (slot >= 0 && slot < menu.size() && actionType == class_1713.field_7790 && menu.actions[slot] != null) {
                    Action a = menu.actions[slot];
                    boolean right = button == 1;
                    Tasks.later(() -> a.run(sp, right));
                }
            }
            // Jamais de prise d'item dans un menu.
            method_34254(class_1799.field_8037);
            method_34252();
        }

        @Override
        public class_1799 method_7601(class_1657 player, int slot) {
            // Returns empty for every slot, so this transfer path moves nothing.
            return class_1799.field_8037;
        }

        @Override
        public boolean method_7597(class_1657 player) {
            // Always valid, so the screen stays open until it is closed by the player or by code.
            return true;
        }
    }
}
