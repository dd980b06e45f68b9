/*
 * Gives the admin stick its display name and tooltip: the name is the item's translated key with
 * two formattings applied, and the tooltip appends two translated lines, each with its own single
 * formatting.
 */
package fr.gallalin.meytopia.tools;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

/**
 * The admin stick item: a formatted name and a two-line translated tooltip.
 */
public class AdminStickItem extends class_1792 {

    public AdminStickItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        // The name comes from the item's own translation key rather than from the stack, so every
        // stack shows the same styled name.
        return class_2561.method_43471(method_7876()).method_27695(class_124.field_1064, class_124.field_1067);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43471("item.meytopia.admin_stick.tooltip").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("item.meytopia.admin_stick.tooltip2").method_27692(class_124.field_1063));
    }
}
