/*
 * Server-side conveniences for right-clicks: double doors whose halves move together, and
 * one-click harvesting of ripe crops with automatic replanting. register hooks a block-use
 * callback that ignores client worlds, sneaking players and one other player state, and passes
 * doors on to vanilla. Every other block goes to harvest. partnerDoor finds the matching door of a
 * pair. syncPartner reads a door's current open state and applies it to that partner.
 */
package fr.gallalin.meytopia.features;

import fr.gallalin.meytopia.protect.Protection;

import java.util.List;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2282;
import net.minecraft.class_2302;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2421;
import net.minecraft.class_2680;
import net.minecraft.class_2750;
import net.minecraft.class_2758;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_5712;

/** Double porte et récolte en un clic. */
public final class QualityOfLife {

    private QualityOfLife() {}

    public static void register() {
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            if (!(world instanceof class_3218 serverWorld)) return class_1269.field_5811;
            if (player.method_5715() || player.method_7325()) return class_1269.field_5811;
            class_2338 pos = hit.method_17777();
            class_2680 state = serverWorld.method_8320(pos);
            if (state.method_26204() instanceof class_2323) return class_1269.field_5811; // laissé au vanilla
            return harvest(serverWorld, pos, state, player);
        });
    }

    // ---------- Double porte ----------

    /** Partenaire d'une double porte (même axe, gauches/droites différentes), null sinon. */
    public static class_2338 partnerDoor(class_1937 world, class_2338 pos, class_2680 state) {
        // Returns null at once unless the block is a door that carries the hinge property.
        if (!(state.method_26204() instanceof class_2323) || !state.method_28498(class_2323.field_10941)) return null;
        class_2350 facing = state.method_11654(class_2323.field_10938);
        class_2750 hinge = state.method_11654(class_2323.field_10941);
        // The hinge value decides which neighbour of pos is checked: one of two sides derived from
        // facing.
        class_2350 side = hinge == class_2750.field_12588 ? facing.method_10170() : facing.method_10160();
        class_2338 other = pos.method_10093(side);
        class_2680 os = world.method_8320(other);
        // The neighbour counts only if it is a door with the same facing, the opposite hinge and
        // the same field_10946 value as this door.
        if (os.method_26204() instanceof class_2323 && os.method_28498(class_2323.field_10941)
                && os.method_11654(class_2323.field_10938) == facing
                && os.method_11654(class_2323.field_10941) != hinge
                && os.method_11654(class_2323.field_10946) == state.method_11654(class_2323.field_10946)) {
            return other;
        }
        return null;
    }

    /** Pose l'état (ouvert) de la porte voisine. */
    public static void syncPartner(class_1937 world, class_2338 pos, class_1657 player) {
        class_2680 state = world.method_8320(pos);
        class_2338 other = partnerDoor(world, pos, state);
        if (other == null) return;
        class_2680 os = world.method_8320(other);
        // Stops if the partner is not a door or its block-set flag comp_1471 is false.
        if (!(os.method_26204() instanceof class_2323 door) || !door.method_51169().comp_1471()) return;
        Protection.Found partnerLock = Protection.find(world, other);
        // A locked partner is toggled only when Protection.canOpen allows this player; otherwise
        // the two doors are left in different states.
        if (partnerLock != null && !Protection.canOpen(player, partnerLock.lock())) return;
        boolean open = state.method_11654(class_2323.field_10945);
        // Toggles only when the states differ, so calling this again on an already matching pair
        // does nothing.
        if (os.method_11654(class_2323.field_10945) != open) {
            door.method_10033(player, world, os, other, open);
        }
    }

    // ---------- Récolte en un clic ----------

    private static class_1269 harvest(class_3218 world, class_2338 pos, class_2680 state, class_1657 player) {
        class_2248 block = state.method_26204();
        class_2680 replanted;
        // Three ripeness rules apply: crops use the crop's own check, class_2421 needs field_11306
        // of at least 3, and class_2282 needs field_10779 of at least 2. An unripe or unknown
        // block returns the pass result so vanilla handling continues.
        if (block instanceof class_2302 crop) {
            if (!crop.method_9825(state)) return class_1269.field_5811; // pas mûr : vanilla gère
            // replanted starts from the crop at age 0. Every other property of the old state that
            // the new state supports is copied over, and properties named "age" are skipped so the
            // reset value stays.
            replanted = crop.method_9828(0);
            // Conserve les autres propriétés de la culture (hors âge)
            for (class_2769<?> prop : state.method_28501()) {
                if (prop instanceof class_2758 intProp && intProp.method_11899().equals("age")) continue;
                if (replanted.method_28498(prop)) replanted = copy(replanted, state, prop);
            }
        } else if (block instanceof class_2421) {
            if (state.method_11654(class_2421.field_11306) < 3) return class_1269.field_5811;
            replanted = state.method_11657(class_2421.field_11306, 0);
        } else if (block instanceof class_2282) {
            if (state.method_11654(class_2282.field_10779) < 2) return class_1269.field_5811;
            replanted = state.method_11657(class_2282.field_10779, 0);
        } else {
            return class_1269.field_5811;
        }

        class_1799 tool = player.method_6047();
        // Drops are computed as if the block were broken with the player's held stack, including
        // its block entity if one exists.
        List<class_1799> drops = class_2248.method_9609(state, world, pos, world.method_8321(pos), player, tool);
        class_1799 seed = block.method_9574(world, pos, state);
        boolean paid = false;
        // At most one item is removed, from the first drop stack that matches the pick stack. For
        // example, drops of wheat×1 and seeds×3 spawn wheat×1 and seeds×2. If no drop matches, or
        // the pick stack is empty, nothing is taken and the crop is still replanted.
        for (class_1799 d : drops) {
            if (!paid && !seed.method_7960() && class_1799.method_7984(d, seed)) {
                d.method_7934(1); // replantation automatique : consomme une graine dans les drops
                paid = true;
            }
            // A stack emptied by the payment, such as seeds×1, is not spawned.
            if (!d.method_7960()) class_2248.method_9577(world, pos, d);
        }

        // Flag 3 both updates neighbours and sends the change to clients.
        world.method_8652(pos, replanted, 3);
        // Plays a sound from the harvested state's sound group; the null player means the clicking
        // player hears it too.
        world.method_8396(null, pos, state.method_26231().method_10595(), class_3419.field_15245, 1f, 1f);
        world.method_33596(player, class_5712.field_28733, pos);
        return class_1269.field_5812;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static class_2680 copy(class_2680 target, class_2680 from, class_2769 prop) {
        return (class_2680) target.method_11657(prop, from.method_11654(prop));
    }
}
