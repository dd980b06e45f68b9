/*
 * Attaches a client to the shared server with I10Local as the local player. The tests check the
 * client entrypoint's registrations and how key presses and chat lines reach the server. They run
 * in the order set by @Order because they share state: one test ops and deops the player, and the
 * last one makes the player leave, so a later test would find no player. type feeds client lines
 * inside one server task, waits three ticks, and returns only the output printed since it started.
 */
package fr.gallalin.meytopia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1921;
import net.minecraft.class_2248;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_5617;
import net.minecraft.class_6344;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The client start attached to the shared server, I10Local as the local player; the last test makes it leave. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClientTest {
    private static MinecraftServer server;
    private static class_310 client;

    @BeforeAll
    static void attach() {
        server = Harness.server();
        client = Main.attach(server, "I10Local");
        // Two ticks let the join settle before the first test.
        Harness.ticks(2);
    }

    /** Lines typed into the client in one server task (no tick between them); returns what was printed over 3 ticks. */
    private static String type(String... lines) {
        int from = MinecraftServer.OUTPUT.size();
        Harness.onServer(() -> {
            for (String l : lines) Main.line(server, client, l);
            return null;
        });
        Harness.ticks(3);
        // The output slice is read inside a server task, after the three ticks.
        return Harness.onServer(() -> String.join("\n", MinecraftServer.OUTPUT.subList(from, MinecraftServer.OUTPUT.size())));
    }

    private static int count(String text, String part) {
        // Pattern.quote makes brackets and bars literal. The limit of -1 keeps trailing empty
        // pieces, so a match at the end still counts: "aXbX" split on "X" gives 3 pieces, so the
        // count is 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    @Order(1)
    void clientEntrypointRegistersRendererLayersAndKeys() {
        // The seat renderer factory builds a class_6344, and all 16 seat blocks use
        // class_1921.method_23581 as their layer.
        assertInstanceOf(class_6344.class, EntityRendererRegistry.FACTORIES.get(MeytopiaUtilities.SEAT_ENTITY).create(new class_5617.class_5618()));
        assertEquals(16, ModContent.SEATS.size());
        for (class_2248 seat : ModContent.SEATS.values()) assertSame(class_1921.method_23581(), BlockRenderLayerMap.INSTANCE.layers.get(seat));
        // The mod's key category holds exactly two bindings, O then I.
        assertEquals(List.of("key.meytopia.open_tools=O", "key.meytopia.open_admin=I"), KeyBindingHelper.getKeyBindings().stream()
                .filter(k -> k.method_1423().equals("key.categories.meytopia")).map(k -> k.method_1431() + "=" + (char) k.code()).toList());
    }

    @Test
    @Order(2)
    void keyOOpensPlayerTools() {
        assertTrue(type("key o").contains("[I10Local|screen] Outils Meytopia :"));
    }

    @Test
    @Order(3)
    void keyIOpensAdminToolsForAdminsOnlyOncePerPress() {
        String refused = type("key i");
        assertTrue(refused.contains("[I10Local] [Meytopia] Les outils admin sont réservés aux administrateurs."));
        assertFalse(refused.contains("Outils administrateur"));
        String twice = type("op I10Local", "key i", "key i");
        type("deop I10Local");
        assertEquals(2, count(twice, "[I10Local|screen] Outils administrateur :"));
    }

    @Test
    @Order(4)
    void chatIsBroadcastUnlessMuted() {
        assertTrue(type("chat bonjour").contains("<I10Local> bonjour"));
        // A muted line gets the remaining-time notice and is not broadcast. The unmute after it
        // restores normal chat for the next test.
        String muted = type("mute I10Local 10m", "chat encore");
        type("unmute I10Local");
        assertTrue(muted.contains("[I10Local] Tu es muet. Temps restant"));
        assertFalse(muted.contains("<I10Local> encore"));
    }

    @Test
    @Order(5)
    void chatAnswersAWaitingPromptWithoutBroadcast() {
        // The prompt is asked through /mdebug (same account, so the same prompt), then the local player types the answer.
        type("setblock 1000 60 0 chest", "mdebug I10Local stick 1000 60 0");
        // Slot 13 of the stick menu, then slot 47, lead to the prompt for a player name.
        type("mdebug I10Local click 13 0");
        assertTrue(type("mdebug I10Local click 47 0").contains("Pseudo exact du joueur à autoriser"));
        // The local player's chat line answers the prompt and is not broadcast.
        String answer = type("chat I10Bob");
        assertTrue(answer.contains("I10Bob peut maintenant ouvrir ce bloc."));
        assertFalse(answer.contains("<I10Local> I10Bob"));
    }

    @Test
    @Order(6)
    void pressWithNoPlayerInGameIsDropped() {
        // After leaving, the client's field_1724 is null, the presses print neither a screen nor a
        // refusal, and method_1436 is false for every binding.
        String out = type("leave I10Local", "key o", "key i");
        assertNull(client.field_1724);
        assertFalse(out.contains("[I10Local|screen]") || out.contains("réservés aux administrateurs"));
        for (class_304 k : KeyBindingHelper.getKeyBindings()) assertFalse(k.method_1436());
    }
}
