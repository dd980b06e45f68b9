package fr.gallalin.meytopia.mixin;

import fr.gallalin.meytopia.admin.XRay;

import net.minecraft.class_2540;
import net.minecraft.class_2826;
import net.minecraft.class_6603;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** Écrit dans le paquet de chunk la section filtrée par le X-ray (la section brute hors contexte). */
@Mixin(class_6603.class)
public abstract class ChunkDataMixin {
    @Redirect(method = "<init>", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/chunk/ChunkSection;write(Lnet/minecraft/network/PacketByteBuf;)V"))
    private void meytopia$writeFiltered(class_2826 section, class_2540 buf) {
        // Only the chunk's own sections reach XRay.filtered, so a filtered copy is never filtered again.
        XRay.filtered(section).method_12257(buf);
    }
}
