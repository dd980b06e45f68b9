/*
 * Before a dropper dispenses, asks Protection whether moving items from the dropper into the block
 * it faces is allowed, and cancels the dispense if not.
 */
package fr.gallalin.meytopia.mixin;

import fr.gallalin.meytopia.protect.Protection;

import net.minecraft.class_2315;
import net.minecraft.class_2325;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Droppers : seulement vers les conteneurs où le transfert est permis. */
@Mixin(class_2325.class)
public abstract class DropperBlockMixin {
    @Inject(method = "dispense", at = @At("HEAD"), cancellable = true)
    private void meytopia$dropper(class_3218 world, class_2680 state, class_2338 pos, CallbackInfo ci) {
        // Without the facing property there is no target to check, so vanilla runs unchanged.
        if (!state.method_28498(class_2315.field_10918)) return;
        // The dropper is the requester and the target is one step along its facing; a refusal
        // means nothing is dispensed.
        if (!Protection.transferAllowed(world, pos, pos.method_10093(state.method_11654(class_2315.field_10918)))) {
            ci.cancel();
        }
    }
}
