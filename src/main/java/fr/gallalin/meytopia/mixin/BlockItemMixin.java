/*
 * At the start of block placement, refuses to place a chest block (class_2281) next to another one
 * whose protection the placer cannot manage; admins bypass the check. The refusal shows a bar
 * message naming the owner, resyncs the player's screen handlers and returns a result instead of
 * letting vanilla place the block.
 */
package fr.gallalin.meytopia.mixin;

import fr.gallalin.meytopia.protect.Protection;
import fr.gallalin.meytopia.util.Msg;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Empêche un joueur (hors admin) de poser un coffre contre un coffre protégé
 * qu'il ne peut pas gérer.
 */
@Mixin(class_1747.class)
public abstract class BlockItemMixin {
    /**
     * Shadow of the block this item places, used to test for class_2281.
     */
    @Shadow public abstract class_2248 method_7711();

    @Inject(method = "place(Lnet/minecraft/item/ItemPlacementContext;)Lnet/minecraft/util/ActionResult;",
            at = @At("HEAD"), cancellable = true)
    private void meytopia$check(class_1750 ctx, CallbackInfoReturnable<class_1269> cir) {
        class_1937 world = ctx.method_8045();
        class_1657 player = ctx.method_8036();
        // Only server-side placements made by a player with a class_2281 block are checked.
        if (world.method_8608() || player == null || !(method_7711() instanceof class_2281)) return;
        if (Protection.isAdmin(player)) return;
        class_2338 pos = ctx.method_8037();
        // Each direction in this set is checked around the target position.
        for (class_2350 d : class_2350.class_2353.field_11062) {
            class_2338 n = pos.method_10093(d);
            if (!(world.method_8320(n).method_26204() instanceof class_2281)) continue;
            Protection.Found f = Protection.find(world, n);
            // A neighbour with no protection found (null) or one the player can manage does not
            // stop placement.
            if (f != null && !Protection.canManage(player, f.lock())) {
                Msg.bar(player, "🔒 Impossible de poser un coffre contre celui de "
                        + Protection.ownerLabel(f.lock()), class_124.field_1061);
                // Both handlers are resynced so the client's inventory view matches the server
                // after the cancelled placement.
                player.field_7512.method_34252();
                player.field_7498.method_34252();
                // Setting a return value cancels vanilla; returning here skips the other
                // neighbours, since one locked neighbour is enough.
                cir.setReturnValue(class_1269.field_5814);
                return;
            }
        }
    }
}
