package fr.gallalin.meytopia.client;

import fr.gallalin.meytopia.MeytopiaUtilities;
import fr.gallalin.meytopia.ModContent;
import fr.gallalin.meytopia.OpenAdminToolsPayload;
import fr.gallalin.meytopia.OpenToolsPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1921;
import net.minecraft.class_2248;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import net.minecraft.class_6344;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class MeytopiaClient implements ClientModInitializer {

    /**
     * Both bindings are assigned once in onInitializeClient and read only by the tick handler, so
     * they are null before that method runs.
     */
    private static class_304 openTools;
    private static class_304 openAdmin;

    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(MeytopiaUtilities.SEAT_ENTITY, class_6344::new);
        // Every block in ModContent.SEATS gets the same render layer, so seats added to that map
        // need no extra client code.
        for (class_2248 b : ModContent.SEATS.values()) {
            BlockRenderLayerMap.INSTANCE.putBlock(b, class_1921.method_23581());
        }

        openTools = KeyBindingHelper.registerKeyBinding(new class_304("key.meytopia.open_tools", class_3675.class_307.field_1668, GLFW.GLFW_KEY_O, "key.categories.meytopia"));
        openAdmin = KeyBindingHelper.registerKeyBinding(new class_304("key.meytopia.open_admin", class_3675.class_307.field_1668, GLFW.GLFW_KEY_I, "key.categories.meytopia"));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Looping rather than checking once consumes every press queued since the last tick,
            // sending one payload per press; admin presses are handled before tools presses.
            while (openAdmin.method_1436()) {
                if (client.field_1724 != null && ClientPlayNetworking.canSend(OpenAdminToolsPayload.ID)) {
                    ClientPlayNetworking.send(new OpenAdminToolsPayload());
                }
            }
            while (openTools.method_1436()) {
                if (client.field_1724 != null && ClientPlayNetworking.canSend(OpenToolsPayload.ID)) {
                    ClientPlayNetworking.send(new OpenToolsPayload());
                }
            }
        });
    }
}
