package fr.gallalin.meytopia.mixin;

import fr.gallalin.meytopia.features.QualityOfLife;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3965;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Porte double : ouvrir une moitié ouvre l'autre. Intervient après le clic,
 * une fois la porte basculée ; rien n'est fait si le joueur est accroupi.
 */
@Mixin(class_2323.class)
public abstract class DoorBlockDoubleMixin {
    /**
     * At RETURN the clicked door has already toggled, so the partner is matched to its new state.
     */
    @Inject(method = "onUse", at = @At("RETURN"))
    private void meytopia$doubleDoor(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
                                     class_3965 hit, CallbackInfoReturnable<class_1269> cir) {
        // Nothing happens on the client, on a refused click, or while the player sneaks.
        if (world.method_8608() || !cir.getReturnValue().method_23665() || player.method_5715()) return;
        QualityOfLife.syncPartner(world, pos, player);
    }
}
