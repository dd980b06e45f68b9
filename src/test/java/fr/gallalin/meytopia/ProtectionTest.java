/*
 * Drives block protection end to end on the running test server. Blocks are placed with console
 * setblock lines, players act through mdebug lines, and each check reads either the printed text
 * or the Lock taken straight from ProtectionStore. go notes the size of MinecraftServer.OUTPUT,
 * runs each line followed by one tick, and returns only the output added meanwhile, so every
 * assertion sees just its own lines. The three players are joined once before all tests, and each
 * test works in its own x range so locks do not collide. Tests that change CONFIG reload or reset
 * it before finishing.
 */
package fr.gallalin.meytopia;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import fr.gallalin.meytopia.protect.ProtectionStore;
import fr.gallalin.meytopia.protect.ProtectionStore.Lock;
import fr.gallalin.meytopia.protect.ProtectionStore.Mode;
import java.io.*;
import java.nio.file.*;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;
import net.fabricmc.fabric.api.entity.FakePlayer;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProtectionTest {
    /**
     * Command prefixes for the players joined in players(); a verb and its arguments are appended,
     * as in O + "stick 700 61 0".
     */
    static final String O = "mdebug I7Owner ", X = "mdebug I7Other ", A = "mdebug I7Admin ";

    @BeforeAll
    static void players() {
        // I7Admin is made an op so the admin steps below, such as using an ADMIN_STRICT chest or
        // managing a block he does not own, can succeed.
        go("join I7Owner", "join I7Other", "join I7Admin", "op I7Admin");
    }

    static String go(String... lines) {
        // The start index and the final subList are both taken on the server thread, which is
        // where OUTPUT grows.
        int from = Harness.onServer(MinecraftServer.OUTPUT::size);
        for (String l : lines) {
            Harness.run(l);
            Harness.ticks(1);
        }
        return Harness.onServer(() -> String.join("\n", MinecraftServer.OUTPUT.subList(from, MinecraftServer.OUTPUT.size())));
    }

    /**
     * Selects the block with the stick, then clicks slot 13, the protect button of the menu that
     * opens; both lines' output is returned so callers can look for refusals.
     */
    static String protect(String who, int x, int y, int z) {
        return go(who + "stick " + x + " " + y + " " + z, who + "click 13 0");
    }

    static class_3218 w() { return Harness.server().method_30002(); }

    static Lock lock(int x, int y, int z) {
        // Looks up the lock under the block's long position key on the server thread; callers
        // expect null where no lock is stored.
        return Harness.onServer(() -> ProtectionStore.get(w()).locks.get(new class_2338(x, y, z).method_10063()));
    }

    static class_2680 state(int x, int y, int z) { return Harness.onServer(() -> w().method_8320(new class_2338(x, y, z))); }

    @Test
    void stickCreatesTheLockAtTheCanonicalPosition() {
        go("setblock 700 60 0 oak_door[half=lower]", "setblock 700 61 0 oak_door[half=upper]",
                "setblock 702 60 0 white_bed[part=foot,facing=north]", "setblock 702 60 -1 white_bed[part=head,facing=north]",
                "setblock 704 60 0 stone");
        // The upper door half at y 61 is aimed at, yet the lock is then found under the lower half
        // at y 60.
        assertTrue(go(O + "stick 700 61 0", O + "screen").contains("Protéger cette porte"));
        assertTrue(go(O + "click 13 0").contains("Bloc protégé !"));
        assertEquals("I7Owner", lock(700, 60, 0).ownerName);
        // The bed is selected by its foot at z 0 and its lock is found under the head at z -1.
        protect(O, 702, 60, 0);
        assertNotNull(lock(702, 60, -1));
        // Stone has no protect option, so the stick line alone prints the refusal.
        assertTrue(go(O + "stick 704 60 0").contains("Ce bloc ne peut pas être protégé"));
    }

    @Test
    void limitRefusesAndProtectedMeanwhileReDispatches() {
        go("setblock 706 60 0 chest", "setblock 708 60 0 chest", "setblock 710 60 0 chest");
        // A limit of 1 in the config file, reloaded into CONFIG, leaves I7Lim room for one lock;
        // the finally block deletes the file and reloads so later tests get the default limit.
        Path cfg = Path.of("run/config/meytopia-utilities.json");
        Harness.write(cfg, "{\"maxProtectionsPerPlayer\": 1}");
        MeytopiaUtilities.CONFIG = Config.load();
        try {
            protect("mdebug I7Lim ", 706, 60, 0);
            // The first call filled the limit, so the second is refused and stores no lock.
            assertTrue(protect("mdebug I7Lim ", 708, 60, 0).contains("Limite atteinte : 1 bloc(s)"));
            assertNull(lock(708, 60, 0));
            // I7Admin can still protect the chest that I7Lim was refused.
            protect(A, 708, 60, 0);
            assertNotNull(lock(708, 60, 0));
        } finally {
            cfg.toFile().delete();
            MeytopiaUtilities.CONFIG = Config.load();
        }
        // I7Other opens the protect menu first, I7Owner protects the chest next, and only then
        // does I7Other click; the click must notice the new lock and name its owner instead of
        // protecting again.
        go("setblock 710 60 0 chest", X + "stick 710 60 0");
        protect(O, 710, 60, 0);
        assertTrue(go(X + "click 13 0").contains("Ce bloc est protégé par I7Owner."));
    }

    @Test
    void othersAreRefusedAndAllowedNamesOpen() {
        go("setblock 712 60 0 chest", "setblock 714 60 0 oak_door[half=lower]", "setblock 714 61 0 oak_door[half=upper]");
        protect(O, 712, 60, 0);
        protect(O, 714, 60, 0);
        // Using the chest, breaking it, and breaking the block at y 59 that holds up the door are
        // all tried by a non-owner.
        String out = go(X + "use 712 60 0", X + "break 712 60 0", X + "break 714 59 0");
        assertTrue(out.contains("[I7Other|bar] 🔒 Protégé par I7Owner") && out.contains("-> FAIL"), out);
        // A "-> true" result would mean one of the breaks went through.
        assertFalse(out.contains("-> true"), out);
        assertTrue(go(O + "use 712 60 0").contains("SUCCESS"));
        // The allowed name differs in case from I7Other, so the match on the allowed list ignores
        // case.
        lock(712, 60, 0).allowed.add("i7OTHER");
        assertTrue(go(X + "use 712 60 0").contains("SUCCESS"));
    }

    @Test
    void modesSpectatorsAndIronDoorsFollowTheRules() {
        go("setblock 716 60 0 chest", "setblock 718 60 0 iron_door[half=lower]", "setblock 718 61 0 iron_door[half=upper]",
                "setblock 720 60 0 iron_trapdoor", "setblock 722 60 0 iron_door[half=lower]");
        protect(O, 716, 60, 0);
        Lock l = lock(716, 60, 0);
        // l is the stored object itself, so changing its mode takes effect on the next use without
        // saving.
        l.mode = Mode.ADMIN_PUBLIC;
        String out = go(X + "use 716 60 0", O + "break 716 60 0");
        // In ADMIN_PUBLIC another player may use the chest while even the owner's break is
        // refused.
        assertTrue(out.contains("use 716, 60, 0 -> SUCCESS") && out.contains("Protégé par l'administration"), out);
        l.mode = Mode.ADMIN_STRICT;
        out = go(O + "use 716 60 0", A + "use 716 60 0");
        // In ADMIN_STRICT the owner is refused with an action-bar message and the op succeeds.
        assertTrue(out.contains("I7Owner|bar") && out.contains("-> SUCCESS"), out);
        l.mode = Mode.NORMAL;
        // I7Spec is on the allowed list, yet its use fails while blockSpectators is true and
        // succeeds once it is false; the flag is set back to true afterwards.
        l.allowed.add("I7Spec");
        class_2338 chest = new class_2338(716, 60, 0);
        assertEquals("FAIL", specUse(chest));
        MeytopiaUtilities.CONFIG.blockSpectators = false;
        assertEquals("SUCCESS", specUse(chest));
        MeytopiaUtilities.CONFIG.blockSpectators = true;

        // The unprotected iron door at 722 is not opened by hand: its use returns PASS.
        assertTrue(go(O + "use 722 60 0").contains("PASS"));
        protect(O, 718, 60, 0);
        protect(O, 720, 60, 0);
        // The owner uses the upper half of the protected iron door and the protected iron
        // trapdoor; both door halves open, and the trapdoor opens with its open sound recorded in
        // w().heard.
        go(O + "use 718 61 0", O + "use 720 60 0");
        assertTrue(state(718, 60, 0).method_11654(class_2323.field_10945));
        assertTrue(state(718, 61, 0).method_11654(class_2323.field_10945));
        assertTrue(state(720, 60, 0).method_11654(class_2533.field_11631));
        assertTrue(Harness.onServer(() -> w().heard.stream().anyMatch(h -> h.what().toString().contains("iron_trapdoor.open"))));
    }

    /**
     * The player is built directly because its game mode must be set to field_9219 before the use;
     * it uses the block with an empty hand on the top face and returns the result's name, such as
     * FAIL or SUCCESS.
     */
    static String specUse(class_2338 pos) {
        return Harness.onServer(() -> {
            FakePlayer p = FakePlayer.get(w(), new GameProfile(UUID.nameUUIDFromBytes("I7Spec".getBytes()), "I7Spec"));
            p.method_7336(class_1934.field_9219);
            return p.field_13974.method_14262(p, w(), class_1799.field_8037, class_1268.field_5808,
                    new class_3965(class_243.method_24953(pos), class_2350.field_11036, pos, false)).toString();
        });
    }

    @Test
    void manageMenuEditsTheAllowedList() {
        go("setblock 724 60 0 chest");
        protect(O, 724, 60, 0);
        // The screen dump lists entries as [slot]name, so the slot of I7Other is the text between
        // the last '[' before "]I7Other" and that name; "[3]I7Other" gives 3.
        String picker = go(O + "click 46 0", O + "screen");
        int i = picker.indexOf("]I7Other");
        go(O + "click " + picker.substring(picker.lastIndexOf('[', i) + 1, i) + " 0");
        // Typing the owner's name and then I7Other's, each in lower case, reports that they
        // already have access; the second was added by the picker just above.
        String out = go(O + "click 47 0", O + "chat i7owner", O + "click 47 0", O + "chat i7other", O + "screen");
        assertTrue(out.contains("i7owner a déjà accès.") && out.contains("i7other a déjà accès.") && out.contains("[18]I7Other"), out);
        // I7Other now sits in slot 18, and clicking it removes him.
        assertTrue(go(O + "click 18 0").contains("I7Other n'a plus accès"));
        Lock l = lock(724, 60, 0);
        // After the removal the list is empty, so 27 names fill it and the next typed name hits
        // the 27-player cap.
        for (int n = 0; n < 27; n++) l.allowed.add("I7N" + n);
        assertTrue(go(O + "click 47 0", O + "chat I7More").contains("27 joueurs maximum par bloc."));
    }

    @Test
    void ownershipTransferModeCycleAndRemoval() {
        go("setblock 726 60 0 chest");
        protect(O, 726, 60, 0);
        // Slot 48 opens the transfer, slot 15 asks for a name in chat; an unknown name is refused,
        // while a known name in any case is confirmed with slot 11 and the new owner gets a
        // message.
        String out = go(O + "click 48 0", O + "click 15 0", O + "chat I7Nobody7", O + "click 15 0", O + "chat i7other", O + "click 11 0");
        assertTrue(out.contains("Joueur inconnu : I7Nobody7") && out.contains("[I7Other] [Meytopia] I7Owner t'a donné un bloc protégé"), out);
        assertEquals("I7Other", lock(726, 60, 0).ownerName);
        // Once the block is given away, I7Owner's screen dump is empty.
        assertTrue(go(O + "screen").contains("[DBG] screen  :"));
        // The op opens the same menu on a block he does not own and hands it back to I7Owner.
        out = go(A + "stick 726 60 0", A + "click 48 0", A + "click 15 0", A + "chat I7Owner", A + "click 11 0", A + "screen");
        assertTrue(out.contains("[49]Mode : Normal"), out);
        // Three clicks on slot 49 step through the two admin labels and back to Normal, in that
        // order.
        out = go(A + "click 49 0", A + "click 49 0", A + "click 49 0");
        assertTrue(out.indexOf("Admin only (accessible") < out.indexOf("Admin ONLY (admins")
                && out.indexOf("Admin ONLY (admins") < out.indexOf("Mode de protection : Normal"), out);
        // Slot 51 followed by confirm slot 11 deletes the lock.
        assertTrue(go(A + "click 51 0", A + "click 11 0").contains("Protection retirée."));
        assertNull(lock(726, 60, 0));
    }

    @Test
    void ownedBlocksAreGroupedPagedAndPruned() {
        // The UUID is built from the "OfflinePlayer:" name, as offline profiles are, so the
        // FakePlayer made below is the same player who owns the locks.
        UUID id = UUID.nameUUIDFromBytes("OfflinePlayer:I7Lister".getBytes());
        String L = "mdebug I7Lister ";
        Harness.onServer(() -> {
            // 47 chests at x 730 to 776 are locked straight in the store, then the last one is
            // turned to stone while its lock is kept, so the list must drop it and count 46.
            for (int x = 730; x < 777; x++) {
                class_2338 p = new class_2338(x, 62, 3);
                w().method_8652(p, class_2246.CHEST.method_9564(), 3);
                ProtectionStore.get(w()).put(p.method_10063(), new Lock(id, "I7Lister", 0, "minecraft:chest"));
            }
            return w().method_8652(new class_2338(776, 62, 3), class_2246.STONE.method_9564(), 3);
        });
        // The outils command and slot 11 open the owned-blocks list, where all the chests are
        // grouped in slot 0.
        String out = go(L + "cmd outils", L + "click 11 0", L + "screen");
        assertTrue(out.contains("[0]Chest ×46"), out);
        // The lore of slot 0 is read from the player's open container as plain strings.
        String lore = Harness.onServer(() -> FakePlayer.get(w(), new GameProfile(id, "I7Lister")).field_7512.method_7611(0)
                .method_7677().get(class_9334.field_49632).lines().stream().map(class_2561::getString).toList().toString());
        // The lore shows the total, lists positions from 730 up to 737 (eight entries), and sums
        // up the rest: 46 - 8 = 38.
        assertTrue(lore.contains("Quantité : 46") && lore.contains("737 62 3") && lore.contains("… et 38 autre(s)"), lore);
        // Opening the group fills slots 0 to 44 with 730 to 774, and slot 50 turns to a second
        // page that starts with 775.
        out = go(L + "click 0 0", L + "screen", L + "click 50 0", L + "screen");
        assertTrue(out.contains("[44]774 62 3") && out.contains("[0]775 62 3 (Overworld) [45]"), out);
        // Clicking a position opens that block's own menu, which shows the owner.
        assertTrue(go(L + "click 0 0", L + "screen").contains("Propriétaire : I7Lister"));
    }

    @Test
    void brokenOrReplacedBlocksLoseOrMoveTheirLock() {
        go("setblock 778 60 0 chest", "setblock 780 60 0 chest[facing=north,type=left]",
                "setblock 781 60 0 chest[facing=north,type=right]", "setblock 783 60 0 oak_fence_gate");
        protect(O, 778, 60, 0);
        // The owner's own break goes through and reports that the protection was removed.
        assertTrue(go(O + "break 778 60 0").contains("Protection retirée."));
        assertNull(lock(778, 60, 0));
        // The chests at 780 and 781 form a double chest, and one Lock object covers both halves.
        protect(O, 780, 60, 0);
        Lock l = lock(780, 60, 0);
        l.mode = Mode.ADMIN_STRICT;
        l.allowed.add("I7Third");
        // With the lock in ADMIN_STRICT, the op's break does not report that the protection was
        // removed.
        assertFalse(go(A + "break 780 60 0").contains("Protection retirée."));
        assertSame(l, lock(781, 60, 0));
        // The owner is refused on the other half as well, because the mode is ADMIN_STRICT.
        assertTrue(go(O + "use 781 60 0").contains("FAIL"));
        protect(O, 783, 60, 0);
        // Turning the gate into stone with setblock drops its lock, so a stranger's use passes and
        // nothing is stored there.
        assertTrue(go("setblock 783 60 0 stone", X + "use 783 60 0").contains("PASS"));
        assertNull(lock(783, 60, 0));
    }

    @Test
    void locksAreSavedWithModesByName(@TempDir Path dir) throws Exception {
        // TYPE is private, so it is read by reflection to load the store through a class_26 rooted
        // at the temp dir.
        var f = ProtectionStore.class.getDeclaredField("TYPE");
        f.setAccessible(true);
        @SuppressWarnings("unchecked") var type = (class_18.class_8645<ProtectionStore>) f.get(null);
        String id = "meytopia_protections";
        class_26 m = new class_26(dir, null);
        ProtectionStore s = m.method_17924(type, id);
        Lock l = new Lock(UUID.randomUUID(), "I7Saved", 5, "minecraft:chest");
        l.mode = Mode.ADMIN_PUBLIC;
        l.allowed.add("I7Friend");
        s.put(7L, l);
        m.save();
        // A fresh class_26 on the same dir has to read the file, so these checks cover the saved
        // form.
        Lock r = new class_26(dir, null).method_17924(type, id).locks.get(7L);
        assertEquals(l.owner, r.owner);
        assertEquals(Mode.ADMIN_PUBLIC, r.mode);
        assertEquals("[I7Friend]", r.allowed.toString());
        // The saved tree gets an unknown mode name and is written back gzip-compressed as the .dat
        // file; loading it must fall back to NORMAL rather than fail.
        class_2487 nbt = s.method_75(new class_2487(), null);
        nbt.method_10554("locks", 10).method_10602(0).method_10582("mode", "BOGUS");
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(dir.resolve(id + ".dat"))))) {
            nbt.write(out);
        }
        assertEquals(Mode.NORMAL, new class_26(dir, null).method_17924(type, id).locks.get(7L).mode);
    }
}
