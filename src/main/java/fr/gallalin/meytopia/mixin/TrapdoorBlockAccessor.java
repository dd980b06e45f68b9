/*
 * Mixin accessor that exposes the trapdoor's blockSetType field for reading.
 */
package fr.gallalin.meytopia.mixin;

import net.minecraft.class_2533;
import net.minecraft.class_8177;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Accès au BlockSetType d'une trappe. */
@Mixin(class_2533.class)
public interface TrapdoorBlockAccessor {
    @Accessor("blockSetType") class_8177 meytopia$getBlockSetType();
}
