/*
 * Integration tests, run through Harness against a live server, checking that blocks locked
 * through Protection resist world mechanics: a listed set of positions destroyed together, a
 * piston push, fire, hoppers and droppers, a door goal of a zombie, redstone power and chest
 * placement by another player. Each test builds its fixture with setblock commands at its own
 * coordinates, so tests do not share blocks. It locks chosen blocks through lock, then reads
 * results back as block state strings through at, or as item totals through wheat. Config changes
 * go through config, which rewrites the file and reloads the mod, and config(null) restores the
 * defaults afterwards.
 */
package fr.gallalin.meytopia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.gallalin.meytopia.protect.Protection;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1299;
import net.minecraft.class_1339;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1927;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2665;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

/** Issue 8: locked blocks against explosions, fire, pistons, hoppers, droppers, mobs, redstone and chest placement. */
class WorldGuardTest {
    /**
     * Every helper reads and writes through this world, fetched from the server on each call
     * rather than kept in a field.
     */
    private static class_3218 w() { return Harness.server().method_30002(); }
    private static class_2338 p(int x, int y, int z) { return class_2338.method_49637(x, y, z); }
    /**
     * A state's toString carries properties such as facing or open after the id, so tests compare
     * most states by prefix; plain equality is only used for air and grass_block.
     */
    private static String at(int x, int y, int z) { return Harness.onServer(() -> w().method_8320(p(x, y, z)).toString()); }

    /** Locks a block the mod's way: sneak-click with the Config Stick, then the protect button. */
    private static void lock(String who, int x, int y, int z) {
        // Both mdebug commands act as the named player: the first opens the stick menu on the
        // block, the second presses the protect button in that menu.
        Harness.run("mdebug " + who + " stick " + x + " " + y + " " + z, "mdebug " + who + " click 13 0");
        // Waits two ticks so the click has taken effect before Protection.find is asked.
        Harness.ticks(2);
        // Fails the calling test right here if no lock was recorded, so later assertions never run
        // against an unlocked fixture.
        assertNotNull(Harness.onServer(() -> Protection.find(w(), p(x, y, z))), "lock at " + x);
    }

    /**
     * Places both halves separately; the lock helper and the assertions always use the lower half
     * at y 60.
     */
    private static void door(int x, int z) {
        Harness.run("setblock " + x + " 60 " + z + " oak_door[half=lower]", "setblock " + x + " 61 " + z + " oak_door[half=upper]");
    }

    /**
     * Despite the name, it sums the counts of every slot, whatever the item; the cast throws if
     * the block entity there is of another type, and a missing one gives a NullPointerException.
     */
    private static int wheat(int x, int y, int z) {
        return Harness.onServer(() -> {
            class_1263 inv = (class_1263) w().method_8321(p(x, y, z));
            int n = 0;
            for (int i = 0; i < inv.method_5439(); i++) n += inv.method_5438(i).method_7947();
            return n;
        });
    }

    /**
     * Puts one wheat stack in slot 0, which wheat then counts as 1; onServer needs a value, hence
     * the null return.
     */
    private static void fill(int x, int y, int z) {
        Harness.onServer(() -> {
            ((class_1263) w().method_8321(p(x, y, z))).method_5447(0, new class_1799(class_1802.WHEAT));
            return null;
        });
    }

    /**
     * The result of delete() is ignored, so a missing file is not an error; either branch is
     * followed by a reload so the running mod sees the change.
     */
    private static void config(String json) {
        // Resolved against the working directory, so the tests must run from the folder that holds
        // run/.
        Path file = Path.of("run/config/meytopia-utilities.json");
        if (json == null) file.toFile().delete(); else Harness.write(file, json);
        Harness.run("meytopia reload");
    }

    @Test
    void explosionSparesLockedBlocksAndTheBlockUnderALockedDoor() {
        // The chest at 800 and the door at 802 get locked; the chest at 804 and the door at 806
        // stay unlocked as controls.
        Harness.run("setblock 800 60 0 chest", "setblock 804 60 0 chest");
        door(802, 0);
        door(806, 0);
        lock("I8Owner", 800, 60, 0);
        lock("I8Owner", 802, 60, 0);
        Harness.onServer(() -> {
            // Every affected position is listed explicitly, including 802,59 and 806,59 under the
            // doors, so the assertions below can tell which of the listed blocks were kept.
            new class_1927(w(), 803, 60, 0, List.of(p(800, 60, 0), p(802, 59, 0), p(802, 60, 0), p(802, 61, 0), p(804, 60, 0),
                    p(806, 59, 0), p(806, 60, 0))).method_8350(true);
            return null;
        });
        assertTrue(at(800, 60, 0).startsWith("minecraft:chest"));
        // The support under the locked door survives, while the one under the unlocked door at 806
        // is asserted to be air further down.
        assertEquals("minecraft:grass_block", at(802, 59, 0));
        assertTrue(at(802, 60, 0).startsWith("minecraft:oak_door") && at(802, 61, 0).startsWith("minecraft:oak_door"));
        // All three unlocked controls were in the list and must end as air.
        for (int[] q : new int[][]{{804, 60}, {806, 59}, {806, 60}}) assertEquals("minecraft:air", at(q[0], q[1], 0));
    }

    @Test
    void pistonCannotMoveALockedBlock() {
        // Two piston and gate pairs five blocks apart; only the gate at 821 gets locked.
        Harness.run("setblock 820 60 0 piston[facing=east]", "setblock 821 60 0 oak_fence_gate",
                "setblock 825 60 0 piston[facing=east]", "setblock 826 60 0 oak_fence_gate");
        lock("I8Owner", 821, 60, 0);
        // Asks class_2665.method_11484 directly, with east as both directions; the expected answer
        // is true only for the unlocked gate at 826.
        for (int x : new int[]{821, 826})
            assertEquals(x == 826, Harness.onServer(() -> class_2665.method_11484(w().method_8320(p(x, 60, 0)), w(), p(x, 60, 0),
                    class_2350.field_11034, true, class_2350.field_11034)));
        // Powering each piston from the west: the locked gate stays at 821, while the unlocked one
        // is pushed one block east, from 826 to 827.
        Harness.run("setblock 819 60 0 redstone_block", "setblock 824 60 0 redstone_block");
        assertTrue(at(821, 60, 0).startsWith("minecraft:oak_fence_gate"));
        assertTrue(at(827, 60, 0).startsWith("minecraft:oak_fence_gate"));
    }

    @Test
    void fireBurnsLockedBlocksOnlyWhenTheConfigAllows() {
        // The chest at 860 is locked; the gate at 864 stays unlocked as the control.
        Harness.run("setblock 860 60 20 chest", "setblock 864 60 20 oak_fence_gate");
        lock("I8Owner", 860, 60, 20);
        // Fire goes beside each block, and the states are read straight away: the locked chest
        // must remain, while the unlocked gate is expected to have become fire.
        Harness.run("setblock 861 60 20 fire", "setblock 865 60 20 fire");
        assertTrue(at(860, 60, 20).startsWith("minecraft:chest"));
        assertEquals("minecraft:fire", at(864, 60, 20));
        // With protectFromFire off, fire placed on top of the locked chest is expected to replace
        // it.
        config("{\"protectFromFire\": false}");
        Harness.run("setblock 860 61 20 fire");
        assertEquals("minecraft:fire", at(860, 60, 20));
        // Deletes the config file and reloads, so later tests run with the defaults.
        config(null);
    }

    @Test
    void hoppersAndDroppersMoveNothingIntoOrOutOfAnotherOwnersLockedContainer() {
        // hopper at x,61 faces east into x+1,61 and pulls from x,62: locked target/source, unlocked, hopper locked by the same owner
        for (int x : new int[]{840, 845, 850})
            Harness.run("setblock " + x + " 61 0 hopper[facing=east]", "setblock " + (x + 1) + " 61 0 chest", "setblock " + x + " 62 0 chest");
        // At 840 both chests belong to I8Other, at 845 nothing is locked, and at 850 the chests
        // and, on the next line, the hopper itself are all locked by I8Other.
        for (int x : new int[]{840, 850}) {
            lock("I8Other", x + 1, 61, 0);
            lock("I8Other", x, 62, 0);
        }
        lock("I8Other", 850, 61, 0);
        // Each hopper and each source chest starts with one wheat.
        for (int x : new int[]{840, 845, 850}) {
            fill(x, 61, 0);
            fill(x, 62, 0);
        }
        // Twenty ticks give the hoppers time to pull and push.
        Harness.ticks(20);
        // At 840 nothing moves: the hopper keeps its 1, the locked target stays at 0 and the
        // locked source keeps its 1.
        assertEquals(List.of(1, 0, 1), List.of(wheat(840, 61, 0), wheat(841, 61, 0), wheat(840, 62, 0)));
        // At 845 (nothing locked) and 850 (one owner for all three) the hopper pulls the source's
        // item and pushes both on: target 2, hopper and source 0.
        for (int x : new int[]{845, 850}) assertEquals(List.of(0, 2, 0), List.of(wheat(x, 61, 0), wheat(x + 1, 61, 0), wheat(x, 62, 0)));

        for (int x : new int[]{860, 865, 870}) Harness.run("setblock " + x + " 60 0 dropper[facing=east]", "setblock " + (x + 1) + " 60 0 chest");
        // At 860 only the target chest is locked; at 870 the dropper and its target share one
        // owner; 865 stays unlocked.
        lock("I8Other", 861, 60, 0);
        lock("I8Other", 871, 60, 0);
        lock("I8Other", 870, 60, 0);
        for (int x : new int[]{860, 865, 870}) {
            fill(x, 60, 0);
            // A redstone block west of each dropper powers it, and the counts are read right
            // after.
            Harness.run("setblock " + (x - 1) + " 60 0 redstone_block");
            // Only at 860 does the item stay put (dropper 1, target 0); at 865 and 870 it lands in
            // the chest (dropper 0, target 1).
            assertEquals(x == 860 ? 0 : 1, wheat(x + 1, 60, 0));
            assertEquals(x == 860 ? 1 : 0, wheat(x, 60, 0));
        }
    }

    @Test
    void transferAllowedBranches() {
        Harness.run("setblock 800 60 20 chest", "setblock 802 60 20 chest", "setblock 804 60 20 chest", "setblock 806 60 20 chest",
                "setblock 808 60 20 chest");
        // 800 and 802 belong to I8Other, 804 to I8Owner, and 806 and 808 stay unlocked; every
        // later case uses 800 as the target.
        lock("I8Other", 800, 60, 20);
        lock("I8Other", 802, 60, 20);
        lock("I8Owner", 804, 60, 20);
        class_2338 target = p(800, 60, 20);
        // An unlocked target is allowed even with no requester at all.
        assertTrue(allowed(null, p(808, 60, 20)), "unlocked target");
        assertFalse(allowed(null, target), "no requester");
        assertFalse(allowed(p(806, 60, 20), target), "unlocked requester");
        assertFalse(allowed(p(804, 60, 20), target), "requester of another owner");
        assertTrue(allowed(p(802, 60, 20), target), "requester of the same owner");
        // The config changes sit in try/finally, so the file is deleted even if an assertion in
        // between fails.
        try {
            config("{\"allowSameOwnerHoppers\": false}");
            assertFalse(allowed(p(802, 60, 20), target), "same owner, option off");
            // With protectFromHoppers off, even a null requester may move items into the locked
            // chest.
            config("{\"protectFromHoppers\": false}");
            assertTrue(allowed(null, target), "protection off");
        } finally {
            config(null);
        }
    }

    /**
     * A null requester stands for a transfer with no source block; the check runs on the server
     * thread.
     */
    private static boolean allowed(class_2338 requester, class_2338 target) {
        return Harness.onServer(() -> Protection.transferAllowed(w(), requester, target));
    }

    @Test
    void doorBreakingGoalCannotStartOnALockedDoor() {
        door(875, 0);
        door(877, 0);
        lock("I8Owner", 875, 60, 0);
        for (int x : new int[]{875, 877})
            assertEquals(x == 877, Harness.onServer(() -> {
                // A new zombie from class_1299.ZOMBIE backs each goal; setDoor aims it at the
                // lower half, and method_6264 is expected true only for the unlocked door at 877.
                class_1339 goal = new class_1339(class_1299.ZOMBIE.method_5883(w()));
                goal.setDoor(p(x, 60, 0));
                return goal.method_6264();
            }));
    }

    @Test
    void redstoneLeavesLockedDoorsTrapdoorsAndGatesAsTheyAre() {
        // Doors at 880 and 883, trapdoors at 886 and 889, gates at 892 and 895; the first of each
        // pair gets locked.
        door(880, 1);
        door(883, 1);
        Harness.run("setblock 886 60 1 oak_trapdoor", "setblock 889 60 1 oak_trapdoor", "setblock 892 60 1 oak_fence_gate",
                "setblock 895 60 1 oak_fence_gate");
        for (int x : new int[]{880, 886, 892}) lock("I8Owner", x, 60, 1);
        // The doors are powered from beside their upper half, the trapdoors and gates from the
        // block just east at y 60.
        Harness.run("setblock 881 61 1 redstone_block", "setblock 884 61 1 redstone_block");
        for (int x : new int[]{887, 890, 893, 896}) Harness.run("setblock " + x + " 60 1 redstone_block");
        // open=true is expected exactly on the unlocked 883, 889 and 895.
        for (int x : new int[]{880, 883, 886, 889, 892, 895})
            assertEquals(!List.of(880, 886, 892).contains(x), at(x, 60, 1).contains("open=true"), "at " + x);
    }

    @Test
    void chestCannotBePlacedBesideAnotherOwnersLockedChest() {
        // I8Admin is made operator; its placement beside the lock must succeed.
        Harness.run("join I8Admin", "op I8Admin", "setblock 850 60 5 chest");
        lock("I8Owner", 850, 60, 5);
        // Each place command names the block at y 59 and the face up, so the chest goes to y 60:
        // at 851 (east of the lock), 849 (west) and 850,60,6 (south).
        String out = Harness.run("mdebug I8Other place chest 851 59 5 up", "mdebug I8Owner place chest 849 59 5 up",
                "mdebug I8Admin place chest 850 59 6 up");
        // The refusal is reported to I8Other and names I8Owner, the owner of the neighbouring
        // chest.
        assertTrue(out.contains("[I8Other|bar] 🔒 Impossible de poser un coffre contre celui de I8Owner"), out);
        assertTrue(out.contains("place 851, 60, 5 -> FAIL") && out.contains("place 849, 60, 5 -> SUCCESS")
                && out.contains("place 850, 60, 6 -> SUCCESS"), out);
        // The refused spot stays air, while the owner's and the operator's chests are both in
        // place.
        assertEquals("minecraft:air", at(851, 60, 5));
        assertTrue(at(849, 60, 5).startsWith("minecraft:chest") && at(850, 60, 6).startsWith("minecraft:chest"));
    }
}
