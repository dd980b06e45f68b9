/*
 * Hooks lock enforcement into Fabric's block-use and block-break events. On use, a sneaking player
 * holding the config stick gets the protection menu. Otherwise, a lock found with Protection.find
 * either lets the player through, toggles a door or trapdoor that cannot be opened by hand, or
 * refuses with a Msg.bar message. A break is refused beforehand unless the player can manage the
 * guarding lock. After a break, the lock is removed or moved to the remaining half of a double
 * chest. Each call to register adds every handler again.
 */
package fr.gallalin.meytopia.protect;

import fr.gallalin.meytopia.MeytopiaUtilities;
import fr.gallalin.meytopia.mixin.TrapdoorBlockAccessor;
import fr.gallalin.meytopia.util.Msg;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_2244;
import net.minecraft.class_2281;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2533;
import net.minecraft.class_2680;
import net.minecraft.class_2742;
import net.minecraft.class_2745;
import net.minecraft.class_2756;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5712;
import net.minecraft.class_8177;

public final class ProtectionEvents {
    private ProtectionEvents() {}

    public static void register() {
        // Clic droit : menu de protection (accroupi + bâton de config), refus si verrouillé, et
        // bascule des portes/trappes qui ne s'ouvrent pas à la main pour les joueurs autorisés.
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            // Only server worlds and server players are handled; anything else gets the same
            // result as an unlocked block.
            if (!(world instanceof class_3218 serverWorld) || !(player instanceof class_3222 sp)) {
                return class_1269.field_5811;
            }
            class_2338 pos = hit.method_17777();
            // The menu is opened before any lock check, so the stick works on locked and unlocked
            // blocks alike.
            if (player.method_5715() && player.method_5998(hand).method_31574(MeytopiaUtilities.CONFIG_STICK)) {
                ProtectionMenus.openFor(sp, serverWorld, pos);
                return class_1269.field_5812;
            }
            // This uses find rather than guarding, so using the block under a locked door is not
            // refused here.
            Protection.Found found = Protection.find(serverWorld, pos);
            if (found == null) return class_1269.field_5811;
            if (Protection.canOpen(player, found.lock())) {
                // Portes/trappes non ouvrables à la main : on les bascule pour le joueur autorisé.
                class_2680 state = serverWorld.method_8320(pos);
                // A door whose block set type marks it as not hand-openable gets the flipped open
                // value through its own method_10033. Hand-openable doors fall through to the
                // normal interaction.
                if (state.method_26204() instanceof class_2323 door && !door.method_51169().comp_1471()) {
                    boolean nowOpen = !state.method_11654(class_2323.field_10945);
                    door.method_10033(player, serverWorld, state, pos, nowOpen);
                    return class_1269.field_5812;
                }
                // The property check excludes trapdoor subclasses that lack the open property; the
                // block set type is read through the mixin accessor.
                if (state.method_26204() instanceof class_2533 trapdoor
                        && state.method_28498(class_2533.field_11631)
                        && !((TrapdoorBlockAccessor) trapdoor).meytopia$getBlockSetType().comp_1471()) {
                    boolean nowOpen = !state.method_11654(class_2533.field_11631);
                    // No trapdoor toggle method is called here, so the open property is flipped
                    // directly. The set's open or close sound and the matching game event are then
                    // emitted, chosen by nowOpen.
                    serverWorld.method_8652(pos, state.method_11657(class_2533.field_11631, nowOpen), 2);
                    class_8177 set = ((TrapdoorBlockAccessor) trapdoor).meytopia$getBlockSetType();
                    serverWorld.method_8396(null, pos,
                            nowOpen ? set.comp_1294() : set.comp_1293(), class_3419.field_15245, 1f, 1f);
                    serverWorld.method_33596(player,
                            nowOpen ? class_5712.field_28168 : class_5712.field_28169, pos);
                    return class_1269.field_5812;
                }
                // An allowed player with nothing to toggle gets the same result as on an unlocked
                // block, so normal use goes ahead.
                return class_1269.field_5811;
            }
            Msg.bar(player, "\uD83D\uDD12 Protégé par " + Protection.ownerLabel(found.lock()), class_124.field_1061);
            // A player who is not allowed gets this result, stopping the use after the message.
            return class_1269.field_5814;
        });

        // Casse : refusée à qui ne peut pas gérer le verrou (porte posée dessus incluse).
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, be) -> {
            if (world.method_8608()) return true;
            // guarding also protects the block a locked door stands on.
            Protection.Found found = Protection.guarding(world, pos);
            if (found != null && !Protection.canManage(player, found.lock())) {
                Msg.bar(player, "\uD83D\uDD12 Protégé par " + Protection.ownerLabel(found.lock()), class_124.field_1061);
                // Returning false cancels the break.
                return false;
            }
            return true;
        });

        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, be) -> {
            if (!(world instanceof class_3218 serverWorld)) return;
            ProtectionStore store = ProtectionStore.get(serverWorld);
            // canonical() lirait l'état déjà cassé — canonisation manuelle sur l'état capturé.
            class_2338 key = pos;
            // This is the same redirection as Protection.canonical: an upper door half moves one
            // block down, and this bed part steps toward its facing.
            if (state.method_28498(class_2323.field_10946)
                    && state.method_11654(class_2323.field_10946) == class_2756.field_12609) {
                key = pos.method_10074();
            }
            if (state.method_28498(class_2244.field_9967) && state.method_11654(class_2244.field_9967) == class_2742.field_12557) {
                key = pos.method_10093(state.method_11654(class_2244.field_11177));
            }
            ProtectionStore.Lock lock = store.remove(key.method_10063());
            // If no lock was stored under the key, there is nothing to move or report.
            if (lock == null) return;
            // Coffre double : le verrou passe sur l'autre moitié si elle n'en a pas.
            if (state.method_26204() instanceof class_2281 && state.method_28498(class_2281.field_10770)
                    && state.method_11654(class_2281.field_10770) != class_2745.field_12569) {
                // When one half of a locked double chest breaks, the lock moves to the partner
                // only if that half is the same block and has no lock of its own. Its blockId is
                // refreshed from the partner so find does not drop it as stale, and no message is
                // shown.
                class_2338 other = pos.method_10093(class_2281.method_9758(state));
                if (serverWorld.method_8320(other).method_26204() == state.method_26204()
                        && Protection.find(serverWorld, other) == null) {
                    lock.blockId = Protection.blockId(serverWorld, other);
                    store.put(other.method_10063(), lock);
                    return;
                }
            }
            // This is reached only when the lock is really gone, not moved.
            Msg.info(player, "Protection retirée.");
        });
    }
}
