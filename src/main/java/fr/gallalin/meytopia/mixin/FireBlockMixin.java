package fr.gallalin.meytopia.mixin;

import fr.gallalin.meytopia.MeytopiaUtilities;
import fr.gallalin.meytopia.protect.Protection;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2358;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Feu (et donc lave) : les blocs protégés ne brûlent pas. */
@Mixin(class_2358.class)
public abstract class FireBlockMixin {
    @Inject(method = "trySpreadingFire", at = @At("HEAD"), cancellable = true)
    private void meytopia$spare(class_1937 world, class_2338 pos, int spreadFactor, class_5819 random,
                                int currentAge, CallbackInfo ci) {
        // The fire neither spreads to nor removes the block at pos. This applies on the server
        // and only when the config enables it.
        if (!world.method_8608() && MeytopiaUtilities.CONFIG.protectFromFire
                && Protection.isProtectedBlock(world, pos)) {
            ci.cancel();
        }
    }
}
