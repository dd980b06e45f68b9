/*
 * Before an explosion applies its effects on a server world, removes every protected position from
 * its affected-block list when protectFromExplosions is on, so those blocks stay while the rest of
 * the blast goes ahead.
 */
package fr.gallalin.meytopia.mixin;

import fr.gallalin.meytopia.MeytopiaUtilities;
import fr.gallalin.meytopia.protect.Protection;

import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Explosions : les blocs protégés sautent de la liste des blocs affectés. */
@Mixin(class_1927.class)
public abstract class ExplosionMixin {
    /**
     * World of the explosion; only server worlds (class_3218) are filtered.
     */
    @Shadow @Final private class_1937 field_9187;

    @Inject(method = "affectWorld", at = @At("HEAD"))
    private void meytopia$spare(boolean particles, CallbackInfo ci) {
        // The list is changed in place at HEAD, so vanilla then walks the shortened list.
        if (!(field_9187 instanceof class_3218) || !MeytopiaUtilities.CONFIG.protectFromExplosions) return;
        ((class_1927) (Object) this).method_8346()
                .removeIf(pos -> Protection.isProtectedBlock(field_9187, pos));
    }
}
