/*
 * Integration tests for the adminxray command and the packets it rewrites. They cover the toggle,
 * which a non-operator cannot turn on, with the effect and flight it grants, kept through damage
 * and rejoin; chunk packets for an X-Ray player that keep only ores and fluid sources and are
 * resent a configured number per tick, nearest first; block updates turned to air for hidden
 * blocks; and the report of mxraytest. Packet checks read the list each player's connection
 * records, sliced from a size taken before the action, and chunk packets are decoded by blocks.
 * Config is written to CONFIG, reloaded, and deleted at the end.
 */
package fr.gallalin.meytopia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.gallalin.meytopia.admin.XRay;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1294;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2596;
import net.minecraft.class_2626;
import net.minecraft.class_2637;
import net.minecraft.class_2672;
import net.minecraft.class_2680;
import net.minecraft.class_2826;
import net.minecraft.class_3222;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class XRayTest {
    /**
     * Relative to the working directory, like the path WorldGuardTest writes.
     */
    private static final Path CONFIG = Path.of("run/config/meytopia-utilities.json");

    private static class_3222 join(String name, boolean op) {
        // Sets operator status either way, so the requested state holds whatever an earlier test
        // left behind.
        Harness.run("join " + name, op ? "op " + name : "deop " + name);
        return Harness.onServer(() -> Harness.server().method_3760().method_14566(name));
    }

    /** Runs a command as the player, as the game does for what a player types (on the server thread). */
    private static String cmd(class_3222 p, String cmd) {
        // Remembers OUTPUT's size before dispatching and joins only the lines added after it, so
        // the result is this command's output alone.
        int from = MinecraftServer.OUTPUT.size();
        Harness.server().method_3734().method_44252(p.method_5671(), cmd);
        return String.join("\n", MinecraftServer.OUTPUT.subList(from, MinecraftServer.OUTPUT.size()));
    }

    private static String as(class_3222 p, String c) {
        return Harness.onServer(() -> cmd(p, c));
    }

    private static List<class_2596<?>> sent(class_3222 p, int from) {
        // Copies the tail while holding the list's own lock, so the returned list stays fixed even
        // if more packets are sent later.
        synchronized (p.field_13987.sent) {
            return new ArrayList<>(p.field_13987.sent.subList(from, p.field_13987.sent.size()));
        }
    }

    /** Non-air block states of a chunk packet, read back section by section as a client does. */
    private static Map<String, Integer> blocks(class_2672 packet) {
        // Reads 24 sections in a row from a single buffer; each read advances it, so sections must
        // be decoded in order.
        class_2540 buf = packet.method_38598().method_38586();
        Map<String, Integer> n = new TreeMap<>();
        for (int i = 0; i < 24; i++) {
            // A fresh section for each read, built from the server world's registry for
            // class_7924.field_41236.
            class_2826 s = new class_2826(Harness.server().method_30002().method_30349().method_30530(class_7924.field_41236));
            s.method_12258(buf);
            // Counts every one of the 16×16×16 positions by its state string, skipping the states
            // method_26215 filters out.
            for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++)
                if (!s.method_12254(x, y, z).method_26215()) n.merge(s.method_12254(x, y, z).toString(), 1, Integer::sum);
        }
        return n;
    }

    /**
     * Keeps the last matching packet, so a later resend of the chunk wins; with no match it
     * returns null, and blocks would then throw.
     */
    private static class_2672 lastChunk(class_3222 p, int from, int cx, int cz) {
        class_2672 last = null;
        for (class_2596<?> pk : sent(p, from))
            if (pk instanceof class_2672 c && c.pos().field_9181 == cx && c.pos().field_9180 == cz) last = c;
        return last;
    }

    @Test
    void adminXrayTogglesNightVisionFlightAndIsReappliedOnJoinAndRespawn() {
        class_3222 p = join("I6Fly", true), plain = join("I6Plain", false);
        // The non-operator's attempt must leave X-Ray off.
        as(plain, "adminxray");
        assertFalse(XRay.isActive(plain.method_5667()));

        assertTrue(as(p, "adminxray").contains("[I6Fly] [Meytopia] Admin X-Ray activé"));
        assertTrue(p.method_6112(class_1294.field_5925).method_48559());
        assertTrue(p.method_31549().field_7478);
        assertTrue(ServerData.get(Harness.server()).xray.contains(p.method_5667()));
        // After 100 damage from a class_1282 built with null, the effect is still expected to be
        // present.
        Harness.onServer(() -> p.method_5643(new class_1282(null), 100));
        assertTrue(p.method_6112(class_1294.field_5925).method_48559());
        // Rejoining reports that X-Ray is still active, and the player object is looked up again
        // afterwards.
        assertTrue(Harness.run("leave I6Fly", "join I6Fly").contains("[I6Fly] [Meytopia] Admin X-Ray toujours actif"));
        class_3222 back = Harness.onServer(() -> Harness.server().method_3760().method_14566("I6Fly"));
        assertTrue(as(back, "adminxray").contains("Admin X-Ray désactivé"));
        assertNull(back.method_6112(class_1294.field_5925));
        assertFalse(back.method_31549().field_7478);

        // Toggling on, switching game mode, granting flight by hand and toggling off must keep
        // that hand-given flight.
        assertTrue(Harness.onServer(() -> {
            back.method_7336(class_1934.field_9220);
            cmd(back, "adminxray");
            back.method_7336(class_1934.field_9215);
            back.method_31549().field_7478 = true;
            cmd(back, "adminxray");
            return back.method_31549().field_7478;
        }), "flight that X-Ray did not give is kept");
    }

    @Test
    void chunksSentToTheXrayPlayerHoldOnlyOresAndSourcesNearestRingFirst() throws Exception {
        // Diamond ore at 650 lies in chunk 40 (650/16 = 40.6), coal ore at 666 in chunk 41 and
        // iron ore at 680 in chunk 42, all at chunk z 40; next to the diamond sit a source water
        // and a level-3 flowing water.
        Harness.run("setblock 650 40 650 diamond_ore", "setblock 651 40 650 water", "setblock 652 41 650 water[level=3]",
                "setblock 666 40 650 coal_ore", "setblock 680 40 650 iron_ore");
        class_3222 seer = join("I6Seer", true), peer = join("I6Peer", false);
        as(seer, "adminxray");
        // Leaving and rejoining with X-Ray on makes chunk 0,0 reach the seer without stone, while
        // the peer's copy has it.
        Harness.run("leave I6Seer");
        int peerFrom = peer.field_13987.sent.size();
        class_3222 again = join("I6Seer", true);
        assertFalse(blocks(lastChunk(again, 0, 0, 0)).containsKey("minecraft:stone"));
        assertTrue(blocks(lastChunk(peer, 0, 0, 0)).containsKey("minecraft:stone"));

        // One chunk per tick makes the send order visible tick by tick.
        Harness.write(CONFIG, "{\"xrayChunksPerTick\": 1}");
        Harness.run("meytopia reload");
        List<String> perTick = Harness.onServer(() -> {
            // Puts the seer above the ores, in chunk 40,40, then toggles off and on so the resend
            // starts from there.
            again.method_14251(again.method_51469(), 650.5, 60, 650.5, 0, 0);
            cmd(again, "adminxray");
            cmd(again, "adminxray");
            List<String> out = new ArrayList<>();
            for (int t = 0; t < 3; t++) {
                int from = again.field_13987.sent.size();
                // Fires the end-of-tick listeners by hand three times, recording the chunk packets
                // after each.
                ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(Harness.server());
                out.add(sent(again, from).stream().filter(pk -> pk instanceof class_2672).map(pk -> ((class_2672) pk).pos().toString()).toList().toString());
            }
            return out;
        });
        // One chunk per tick, nearest first: the seer's own chunk, then 41 and 42 to the east.
        assertEquals(List.of("[[40, 40]]", "[[41, 40]]", "[[42, 40]]"), perTick);
        // Only the diamond ore and the source water remain; the level-3 water is dropped.
        assertEquals(Map.of("minecraft:diamond_ore", 1, "minecraft:water[level=0]", 1), blocks(lastChunk(again, 0, 40, 40)));
        assertTrue(sent(peer, peerFrom).stream().noneMatch(pk -> pk instanceof class_2672), "no resend to other players");
        Files.delete(CONFIG);
        Harness.run("meytopia reload");

        // Turning X-Ray off with the defaults back resends the chunk with its stone restored.
        int from = again.field_13987.sent.size();
        as(again, "adminxray");
        Harness.ticks(3);
        assertEquals(30461, blocks(lastChunk(again, from, 40, 40)).get("minecraft:stone"));
    }

    @Test
    void blockUpdatesOfHiddenBlocksReachTheXrayPlayerAsAir() {
        class_3222 seer = join("I6Blocks", true), peer = join("I6Blocks2", false);
        as(seer, "adminxray");
        int s0 = seer.field_13987.sent.size(), p0 = peer.field_13987.sent.size();
        // The planks are hidden from X-Ray and the gold ore is kept, which the expected list below
        // shows.
        Harness.run("setblock 620 40 5 oak_planks", "setblock 621 40 5 gold_ore");
        Map<class_2338, class_2680> group = new LinkedHashMap<>();
        group.put(new class_2338(622, 40, 5), class_2680.parse("stone"));
        group.put(new class_2338(623, 40, 5), class_2680.parse("diamond_ore"));
        // One grouped packet holding stone and diamond ore, sent unchanged to both players.
        class_2637 grouped = new class_2637(group);
        Harness.onServer(() -> {
            seer.field_13987.method_14364(grouped);
            peer.field_13987.method_14364(grouped);
            return null;
        });
        // The seer sees the planks and the stone as air, and the ores as they are.
        assertEquals(List.of("BlockUpdate 620, 40, 5 minecraft:air", "BlockUpdate 621, 40, 5 minecraft:gold_ore",
                "BlockUpdate 622, 40, 5 minecraft:air", "BlockUpdate 623, 40, 5 minecraft:diamond_ore"),
                sent(seer, s0).stream().filter(pk -> pk instanceof class_2626 || pk instanceof class_2637).map(Object::toString).toList());
        List<class_2596<?>> peerGot = sent(peer, p0).stream().filter(pk -> pk instanceof class_2626 || pk instanceof class_2637).toList();
        assertEquals("BlockUpdate 620, 40, 5 minecraft:oak_planks", peerGot.get(0).toString());
        // The peer gets the very same grouped object at index 2, after its two single updates.
        assertEquals(grouped, peerGot.get(2));
        // Turns X-Ray off again so the seer does not stay active.
        as(seer, "adminxray");
    }

    private static Matcher xraytest(String pos) {
        // Groups: 1 decoded count, 2 blocks before, 3 blocks kept, 4 ores, 5 packet size before, 6
        // after; intact=true and reste=0 must match literally.
        Matcher m = Pattern.compile("\\[DBG] intact=true decode=(\\d+) reste=0 \\| xray chunk .* : blocs (\\d+) -> (\\d+) \\(minerais (\\d+)\\), paquet (\\d+) -> (\\d+) octets")
                .matcher(Harness.run("mxraytest " + pos));
        assertTrue(m.find());
        return m;
    }

    @Test
    void mxraytestReportsKeptBlocksOresAndASmallerPacketThatReadsBack() {
        Harness.run("setblock 630 40 20 diamond_ore", "setblock 631 40 20 lava", "setblock 632 40 20 oak_planks");
        // Diamond ore and lava are kept and the planks dropped: 2 kept, 1 of them an ore, and 2
        // decoded.
        Matcher m = xraytest("630 40 20");
        assertEquals("2", m.group(1));
        assertEquals("2", m.group(3));
        assertEquals("1", m.group(4));
        assertTrue(Long.parseLong(m.group(6)) < Long.parseLong(m.group(5)));
    }

    @Test
    void extraBlocksFromTheConfigAreKeptAfterReload() throws Exception {
        Harness.run("setblock 640 40 40 obsidian");
        // Obsidian is not kept by default, so 0 blocks survive.
        assertEquals("0", xraytest("640 40 40").group(3));
        // An unknown id and a malformed one sit beside obsidian; reload must still succeed and
        // count obsidian as kept.
        Harness.write(CONFIG, "{\"xrayExtraBlocks\": [\"minecraft:nope\", \"Not An Id!\", \"minecraft:obsidian\"]}");
        assertTrue(Harness.run("meytopia reload").contains("Configuration rechargée."));
        assertEquals("1", xraytest("640 40 40").group(3));
        Files.delete(CONFIG);
        Harness.run("meytopia reload");
    }
}
