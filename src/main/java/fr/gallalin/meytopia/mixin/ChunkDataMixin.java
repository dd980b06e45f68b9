package fr.gallalin.meytopia.mixin;

import fr.gallalin.meytopia.admin.XRay;

import net.minecraft.class_2540;
import net.minecraft.class_2826;
import net.minecraft.class_6603;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Paquet de chunk : la taille puis l'écriture de chaque section passent par la section filtrée
 * par le X-ray (la section brute hors contexte).
 */
@Mixin(class_6603.class)
public abstract class ChunkDataMixin {
    // Both passes get the same filtered copy from XRay.CTX, so the presized array fits the bytes written.
    @Redirect(method = "getSectionsPacketSize", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/chunk/ChunkSection;getPacketSize()I"))
    private static int meytopia$sizeFiltered(class_2826 section) {
        return XRay.filtered(section).method_12260();
    }

    @Redirect(method = "writeSections", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/chunk/ChunkSection;toPacket(Lnet/minecraft/network/PacketByteBuf;)V"))
    private static void meytopia$writeFiltered(class_2826 section, class_2540 buf) {
        XRay.filtered(section).method_12257(buf);
    }
}
