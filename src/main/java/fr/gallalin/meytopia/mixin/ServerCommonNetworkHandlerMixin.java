/*
 * Filters outgoing block-change packets for players under X-ray watch. A single change
 * (class_2626) whose state XRay.visible rejects is replaced by air at the same position. A grouped
 * change (class_2637) is always cancelled and resent as one single-change packet per block, with
 * each hidden state turned to air. Other players and other packet types pass unchanged.
 */
package fr.gallalin.meytopia.mixin;

import fr.gallalin.meytopia.admin.XRay;

import net.minecraft.class_2246;
import net.minecraft.class_2596;
import net.minecraft.class_2626;
import net.minecraft.class_2637;
import net.minecraft.class_3244;
import net.minecraft.class_7648;
import net.minecraft.class_8609;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * X-ray : filtre la mise à jour de bloc unique et les mises à jour de blocs
 * groupées avant envoi au joueur surveillé ; les blocs cachés sont remplacés
 * par de l'air.
 */
@Mixin(class_8609.class)
public abstract class ServerCommonNetworkHandlerMixin {
    @Inject(method = "send", at = @At("HEAD"), cancellable = true)
    private void meytopia$xrayFilter(class_2596<?> packet, @Nullable class_7648 callbacks, CallbackInfo ci) {
        // Only handlers of type class_3244 with a player set are filtered; the others return
        // before any packet is inspected.
        if (!((Object) this instanceof class_3244 h) || h.field_14140 == null
                || !XRay.isActive(h.field_14140.method_5667())) return;
        if (packet instanceof class_2626 s) {
            if (!XRay.visible(s.method_11308())) {
                ci.cancel();
                // Vanilla's packet is dropped and a copy at the same position carrying air is sent
                // with the original callbacks.
                h.method_52391(new class_2626(s.method_11309(), class_2246.field_10124.method_9564()), callbacks);
            }
        } else if (packet instanceof class_2637 d) {
            // Cancelled even when every state is visible, so a watched player gets grouped updates
            // as single-block packets, and those are sent without callbacks.
            ci.cancel();
            d.method_30621((pos, state) -> h.method_52391(new class_2626(pos.method_10062(),
                    XRay.visible(state) ? state : class_2246.field_10124.method_9564()), null));
        }
    }
}
