/*
 * Cancels a fence gate's neighbour-update handling on the server when protectedDoorsIgnoreRedstone
 * is on and the gate is protected, so changes next to it cannot open or close it.
 */
package fr.gallalin.meytopia.mixin;

import fr.gallalin.meytopia.MeytopiaUtilities;
import fr.gallalin.meytopia.protect.Protection;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2349;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Portillon protégé ignoré par le redstone (optionnel). */
@Mixin(class_2349.class)
public abstract class FenceGateBlockRedstoneMixin {
    /**
     * Cancelling at HEAD skips all of vanilla's reaction, not only the redstone part.
     */
    @Inject(method = "neighborUpdate", at = @At("HEAD"), cancellable = true)
    private void meytopia$ignoreRedstone(class_2680 state, class_1937 world, class_2338 pos,
                                         class_2248 sourceBlock, class_2338 sourcePos, boolean notify, CallbackInfo ci) {
        // Shares the door option, so one setting covers doors, fence gates and trapdoors.
        if (!world.method_8608() && MeytopiaUtilities.CONFIG.protectedDoorsIgnoreRedstone
                && Protection.isProtectedBlock(world, pos)) {
            ci.cancel();
        }
    }
}
