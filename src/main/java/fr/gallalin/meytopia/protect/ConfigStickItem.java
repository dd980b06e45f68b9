package fr.gallalin.meytopia.protect;

import net.minecraft.class_1792;

/** Config Stick: sneak + use on a block opens its protection menu (see ProtectionEvents). */
public class ConfigStickItem extends class_1792 {

    public ConfigStickItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
