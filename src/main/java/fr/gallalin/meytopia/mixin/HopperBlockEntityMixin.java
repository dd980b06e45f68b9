/*
 * Blocks hopper moves that Protection.transferAllowed rejects, in both directions: pushing into
 * the block the hopper faces and pulling from the position one block above it. Each check runs at
 * the start of vanilla's method and returns false, meaning no item moved, when the transfer is
 * refused.
 */
package fr.gallalin.meytopia.mixin;

import fr.gallalin.meytopia.protect.Protection;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2377;
import net.minecraft.class_2586;
import net.minecraft.class_2614;
import net.minecraft.class_2615;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Entonnoirs : ni insertion dans le conteneur devant, ni extraction depuis le
 * conteneur au-dessus, si le transfert n'est pas permis.
 */
@Mixin(class_2614.class)
public abstract class HopperBlockEntityMixin {

    /** Insertion DANS le conteneur devant l'entonnoir. */
    @Inject(method = "insert", at = @At("HEAD"), cancellable = true)
    private static void meytopia$insert(class_1937 world, class_2338 pos, class_2614 hopper,
                                        CallbackInfoReturnable<Boolean> cir) {
        // Client worlds are left to vanilla.
        if (world.method_8608()) return;
        class_2680 state = world.method_8320(pos);
        // Reads the facing from the block state at pos; without that property vanilla goes ahead.
        if (!state.method_28498(class_2377.field_11129)) return;
        // The hopper is the requester and the target is the block it faces.
        if (!Protection.transferAllowed(world, pos, pos.method_10093(state.method_11654(class_2377.field_11129)))) {
            cir.setReturnValue(false);
        }
    }

    /** Extraction DEPUIS le conteneur au-dessus vers l'entonnoir (transfert entrant). */
    @Inject(method = "extract(Lnet/minecraft/world/World;Lnet/minecraft/block/entity/Hopper;)Z",
            at = @At("HEAD"), cancellable = true)
    private static void meytopia$extract(class_1937 world, class_2615 hopper, CallbackInfoReturnable<Boolean> cir) {
        if (world.method_8608()) return;
        // Source is the block holding the point one unit above the hopper's coordinates, e.g.
        // (10.5, 64.5, 3.5) floors to (10, 65, 3).
        class_2338 source = class_2338.method_49637(hopper.method_11266(), hopper.method_11264() + 1.0, hopper.method_11265());
        // A hopper that is not a block entity passes null as the requester.
        class_2338 requester = hopper instanceof class_2586 be ? be.method_11016() : null;
        if (!Protection.transferAllowed(world, requester, source)) cir.setReturnValue(false);
    }
}
