/*
 * Brackets each chunk send with an X-ray context: at the start it installs a new IdentityHashMap
 * in XRay.CTX when the receiving player is watched, and at the end it removes it. Code run during
 * the send can thus tell whether the chunk goes to a watched player.
 */
package fr.gallalin.meytopia.mixin;

import fr.gallalin.meytopia.admin.XRay;

import java.util.IdentityHashMap;

import net.minecraft.class_2818;
import net.minecraft.class_3218;
import net.minecraft.class_3244;
import net.minecraft.class_8608;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Ouvre le contexte X-ray autour de l'envoi d'un chunk à un joueur surveillé. */
@Mixin(class_8608.class)
public abstract class ChunkDataSenderMixin {
    @Inject(method = "sendChunkData", at = @At("HEAD"))
    private static void meytopia$begin(class_3244 handler, class_3218 world,
                                       class_2818 worldChunk, CallbackInfo ci) {
        // A new identity-keyed map per chunk, so nothing stored during one send carries over to
        // the next.
        if (XRay.isActive(handler.field_14140.method_5667())) XRay.CTX.set(new IdentityHashMap<>());
    }

    @Inject(method = "sendChunkData", at = @At("RETURN"))
    private static void meytopia$end(class_3244 handler, class_3218 world,
                                     class_2818 worldChunk, CallbackInfo ci) {
        // Removed whether or not a map was set, so the context never outlives this send.
        XRay.CTX.remove();
    }
}
