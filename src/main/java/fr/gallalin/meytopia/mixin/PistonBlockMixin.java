/*
 * Makes protected blocks immovable by pistons on the server when protectFromPistons is on, by
 * returning false from isMovable before vanilla checks anything.
 */
package fr.gallalin.meytopia.mixin;

import fr.gallalin.meytopia.MeytopiaUtilities;
import fr.gallalin.meytopia.protect.Protection;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2665;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Pistons : les blocs protégés ne peuvent pas être déplacés. */
@Mixin(class_2665.class)
public abstract class PistonBlockMixin {
    @Inject(method = "isMovable", at = @At("HEAD"), cancellable = true)
    private static void meytopia$keep(class_2680 state, class_1937 world, class_2338 pos, class_2350 dir,
                                      boolean canBreak, class_2350 pistonDir, CallbackInfoReturnable<Boolean> cir) {
        // The config flag is read first, so the protection lookup runs only when the feature is
        // on.
        if (!world.method_8608() && MeytopiaUtilities.CONFIG.protectFromPistons
                && Protection.isProtectedBlock(world, pos)) {
            // Forced before vanilla's own rules, so even normally movable blocks stay put.
            cir.setReturnValue(false);
        }
    }
}
