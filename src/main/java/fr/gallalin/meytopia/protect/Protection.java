/*
 * Decides which blocks can carry a lock, turns a clicked position into the position its lock is
 * stored under, and answers permission questions against ProtectionStore locks. kindOf classifies
 * a block, and canonical and group turn a clicked position into the candidate storage positions.
 * find then looks those positions up in the server world's store and removes any lock whose saved
 * block id no longer matches the block now there. guarding widens find to the block carrying a
 * door. canOpen, canManage and transferAllowed weigh the lock's mode, owner UUID, allow-list and
 * configuration flags.
 */
package fr.gallalin.meytopia.protect;

import fr.gallalin.meytopia.MeytopiaUtilities;

import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2244;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2349;
import net.minecraft.class_2533;
import net.minecraft.class_2586;
import net.minecraft.class_2625;
import net.minecraft.class_2680;
import net.minecraft.class_2742;
import net.minecraft.class_2745;
import net.minecraft.class_2756;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_7923;

/** Kind, protectabilité, block-states, vérifications de permission. */
public final class Protection {
    private Protection() {}

    public enum Kind { CONTAINER, DOOR, TRAPDOOR, GATE, BED }

    /**
     * pos is where the lock was actually stored, which for a double chest can be the other half
     * rather than the position that was asked about.
     */
    public record Found(class_2338 pos, ProtectionStore.Lock lock) {}

    /**
     * The right shift by 4 floor-divides each coordinate by 16, so x = 35 gives 2 and x = -1 gives
     * -1; only x and z are used, and y plays no part.
     */
    public static boolean loaded(class_1937 world, class_2338 pos) {
        return world.method_8398().method_12123(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }

    /**
     * The four door-like kinds are tested in a fixed order, each by block class or by block tag.
     * Only a block matching none of them reaches the block entity test. No block entity, or one of
     * type class_2625, gives null, meaning not protectable. A class_1263 entity is a container,
     * and any other entity is a container only if the Fabric transfer API finds item storage for
     * it.
     */
    public static Kind kindOf(class_1937 world, class_2338 pos, class_2680 state) {
        class_2248 block = state.method_26204();
        if (block instanceof class_2244 || state.method_26164(class_3481.field_16443)) return Kind.BED;
        if (block instanceof class_2323 || state.method_26164(class_3481.field_15495)) return Kind.DOOR;
        if (block instanceof class_2533 || state.method_26164(class_3481.field_15487)) return Kind.TRAPDOOR;
        if (block instanceof class_2349 || state.method_26164(class_3481.field_25147)) return Kind.GATE;
        class_2586 be = world.method_8321(pos);
        if (be == null || be instanceof class_2625) return null;
        if (be instanceof class_1263) return Kind.CONTAINER;
        // Container accessible via l'API de transfert d'item (modded etc.) ; garde en try/catch
        // pour qu'une entité buggée ne casse jamais le clic.
        try {
            // A null side asks for storage without naming a face.
            return ItemStorage.SIDED.find(world, pos, state, be, null) != null ? Kind.CONTAINER : null;
        } catch (Throwable t) {
            return null;
        }
    }

    public static boolean isProtectable(class_1937 world, class_2338 pos) {
        // The state is read only once the loaded check passes, so an unloaded position simply
        // counts as not protectable.
        return loaded(world, pos) && kindOf(world, pos, world.method_8320(pos)) != null;
    }

    /** Position canonique d'un verrou : la moitié haute d'une porte redirige vers la moitié basse,
     *  une moitié de lit vers celle que désigne son orientation. */
    public static class_2338 canonical(class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        // For an upper door half the lock sits one block below, so a door whose top is at y = 65
        // is stored at y = 64.
        if (state.method_28498(class_2323.field_10946) && state.method_11654(class_2323.field_10946) == class_2756.field_12609) {
            return pos.method_10074();
        }
        // For a bed half with this part value, the lock sits one step toward the bed's facing
        // direction; every other block keeps pos.
        if (state.method_28498(class_2244.field_9967) && state.method_11654(class_2244.field_9967) == class_2742.field_12557) {
            return pos.method_10093(state.method_11654(class_2244.field_11177));
        }
        return pos;
    }

    /** Coffre double → les deux moitiés, si l'autre est chargée et du même bloc. */
    public static List<class_2338> group(class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        // A chest counts as double only when its type property is not the single value. The
        // partner lies in the chest's connected direction and is accepted only if its chunk is
        // loaded and it is the same block. A chest next to a different chest block therefore
        // returns just pos.
        if (state.method_26204() instanceof class_2281 && state.method_28498(class_2281.field_10770)
                && state.method_11654(class_2281.field_10770) != class_2745.field_12569) {
            class_2338 other = pos.method_10093(class_2281.method_9758(state));
            if (loaded(world, other) && world.method_8320(other).method_26204() == state.method_26204()) {
                // pos comes first, so find prefers a lock on the half it was given.
                return List.of(pos, other);
            }
        }
        return List.of(pos);
    }

    public static String blockId(class_1937 world, class_2338 pos) {
        // This registry id string is what Lock.blockId is compared against to detect that the
        // block has changed.
        return class_7923.field_41175.method_10221(world.method_8320(pos).method_26204()).toString();
    }

    /** Verrou sur ce bloc (position canonisée, coffre double inclus). Nettoie un verrou dont le
     *  bloc a changé (explosion, ...) pour qu'un bloc ne reste pas "protégé" pour toujours. */
    public static Found find(class_1937 world, class_2338 pos) {
        // ProtectionStore.get needs a class_3218 world, so any other world, like an unloaded
        // position, reports no lock.
        if (!(world instanceof class_3218 serverWorld) || !loaded(world, pos)) return null;
        ProtectionStore store = ProtectionStore.get(serverWorld);
        // An empty store returns early, before any block state is read.
        if (store.locks.isEmpty()) return null;
        class_2338 canonicalPos = canonical(world, pos);
        // For example, clicking the top of a locked door checks the lower half, and clicking
        // either half of a double chest checks both halves.
        for (class_2338 at : group(world, canonicalPos)) {
            ProtectionStore.Lock lock = store.locks.get(at.method_10063());
            if (lock == null) continue;
            // A mismatched id means the lock is stale. It is removed from the store, which marks
            // it dirty, and the loop goes on to the other half, so find can change saved data.
            if (!blockId(world, at).equals(lock.blockId)) {
                store.remove(at.method_10063());
                continue;
            }
            return new Found(at, lock);
        }
        return null;
    }

    public static boolean isProtectedBlock(class_1937 world, class_2338 pos) {
        return guarding(world, pos) != null;
    }

    /** Verrou du bloc, ou de la porte posée juste au-dessus. */
    public static Found guarding(class_1937 world, class_2338 pos) {
        Found found = find(world, pos);
        if (found != null) return found;
        // Besides its own lock, pos is guarded by the lock of a door half standing on it, so
        // isProtectedBlock and the break check also cover the block under a locked door. The state
        // above is read only if its chunk is loaded.
        if (!loaded(world, pos.method_10084())) return null;
        class_2680 above = world.method_8320(pos.method_10084());
        if (above.method_28498(class_2323.field_10946)
                && above.method_11654(class_2323.field_10946) == class_2756.field_12607) {
            return find(world, pos.method_10084());
        }
        return null;
    }

    public static boolean isAdmin(class_1657 player) {
        // Admins pass every check in canOpen and canManage, whatever the lock's mode.
        return player.method_5687(MeytopiaUtilities.CONFIG.adminPermissionLevel);
    }

    public static boolean isOwner(class_1657 player, ProtectionStore.Lock lock) {
        // Ownership is matched by UUID; ownerName is used only for display.
        return player.method_5667().equals(lock.owner);
    }

    public static boolean canOpen(class_1657 player, ProtectionStore.Lock lock) {
        if (isAdmin(player)) return true;
        // ADMIN_STRICT refuses every non-admin, its creator included.
        if (lock.mode == ProtectionStore.Mode.ADMIN_STRICT) return false;
        if (lock.mode == ProtectionStore.Mode.ADMIN_PUBLIC) {
            // « Accessible à tous », sans allow-list — sauf les spectateurs si la config les bloque.
            return !player.method_7325() || !MeytopiaUtilities.CONFIG.blockSpectators;
        }
        // The owner check comes before the spectator rule, so an owner in spectator mode can still
        // open their own lock.
        if (isOwner(player, lock)) return true;
        if (player.method_7325() && MeytopiaUtilities.CONFIG.blockSpectators) return false;
        // The allow-list is matched against the name returned by getName, ignoring case.
        return lock.isAllowed(player.method_7334().getName());
    }

    /** Gérer/casser : admin, ou propriétaire d'un verrou normal. */
    public static boolean canManage(class_1657 player, ProtectionStore.Lock lock) {
        if (isAdmin(player)) return true;
        // A lock in either admin mode can be managed or broken only by admins, even by the player
        // who placed it.
        return lock.mode == ProtectionStore.Mode.NORMAL && isOwner(player, lock);
    }

    public static String ownerLabel(ProtectionStore.Lock lock) {
        // In admin modes the owner's name is hidden behind a fixed label.
        return lock.mode == ProtectionStore.Mode.NORMAL ? lock.ownerName : "l'administration";
    }

    public static String modeLabel(ProtectionStore.Mode mode) {
        // The switch covers every Mode constant, so adding a constant without a case here will not
        // compile.
        return switch (mode) {
            case NORMAL -> "Normal";
            case ADMIN_PUBLIC -> "Admin only (accessible à tous)";
            case ADMIN_STRICT -> "Admin ONLY (admins uniquement)";
        };
    }

    /** Hoppers : un conteneur protégé n'est transférable qu'avec un bloc verrouillé du même
     *  propriétaire, si la config l'autorise. Sans requêteur, les blocs protégés sont fermés.
     *  Désactivable via la config. */
    public static boolean transferAllowed(class_1937 world, class_2338 requester, class_2338 target) {
        // When hopper protection is switched off in the config, every transfer passes, and so does
        // any transfer into an unlocked target.
        if (!MeytopiaUtilities.CONFIG.protectFromHoppers || world.method_8608()) return true;
        Found targetFound = find(world, target);
        if (targetFound == null) return true;
        // A locked target refuses a null requester, and it refuses every requester unless
        // same-owner transfers are enabled.
        if (requester == null || !MeytopiaUtilities.CONFIG.allowSameOwnerHoppers) return false;
        Found ownFound = find(world, requester);
        // Both ends must be locked by the same owner UUID. A locked hopper of player A feeding A's
        // locked chest passes, while an unlocked hopper does not.
        return ownFound != null && ownFound.lock().owner.equals(targetFound.lock().owner);
    }

    public static String kindLabel(Kind kind) {
        // Like modeLabel, this switch must name every Kind constant or it will not compile.
        return switch (kind) {
            case CONTAINER -> "ce conteneur";
            case DOOR -> "cette porte";
            case TRAPDOOR -> "cette trappe";
            case GATE -> "ce portillon";
            case BED -> "ce lit";
        };
    }
}
