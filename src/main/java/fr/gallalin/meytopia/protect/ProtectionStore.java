/*
 * Holds every lock of one server world in a single map keyed by a packed block position, saved as
 * world data named meytopia_protections. get fetches or creates the instance through TYPE, which
 * builds an empty store or reads one with fromNbt. put and remove call method_80 after a change.
 * Writing to the public map or to a Lock's fields directly does not make that call.
 */
package fr.gallalin.meytopia.protect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_3218;
import net.minecraft.class_7225;

/** Verrous de protection, indexés par position canonique (porte du bas = porte entière). */
public class ProtectionStore extends class_18 {

    public enum Mode { NORMAL, ADMIN_PUBLIC, ADMIN_STRICT }

    public static final class Lock {
        public UUID owner;
        public String ownerName;
        public Mode mode = Mode.NORMAL;
        /**
         * Holds player names, not UUIDs, matched ignoring case; duplicates are not prevented.
         */
        public final List<String> allowed = new ArrayList<>();
        public final long created;
        /** Id du bloc verrouillé ; sert à nettoyer un verrou dont le bloc a changé
         *  (explosion, ...). */
        public String blockId;

        public Lock(UUID owner, String ownerName, long created, String blockId) {
            this.owner = owner;
            this.ownerName = ownerName;
            this.created = created;
            this.blockId = blockId;
        }

        /**
         * This is a linear scan, so an empty list allows nobody.
         */
        public boolean isAllowed(String username) {
            for (String name : allowed) {
                if (name.equalsIgnoreCase(username)) return true;
            }
            return false;
        }
    }

    /**
     * Keys are the long from method_10063 of the position the lock is stored under.
     */
    public final Map<Long, Lock> locks = new HashMap<>();

    /**
     * Supplies the constructor for a new store and fromNbt for saved data.
     */
    private static final class_18.class_8645<ProtectionStore> TYPE = new class_18.class_8645<>(
            ProtectionStore::new,
            ProtectionStore::fromNbt,
            null);

    public static ProtectionStore get(class_3218 world) {
        return world.method_17983().method_17924(TYPE, "meytopia_protections");
    }

    public void put(long pos, Lock lock) {
        locks.put(pos, lock);
        method_80();
    }

    public Lock remove(long pos) {
        Lock lock = locks.remove(pos);
        // Removing an absent key returns null and leaves the store unmarked.
        if (lock != null) method_80();
        return lock;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        class_2499 list = new class_2499();
        locks.forEach((pos, lock) -> {
            class_2487 entry = new class_2487();
            entry.method_10544("pos", pos);
            entry.method_25927("owner", lock.owner);
            entry.method_10582("ownerName", lock.ownerName);
            entry.method_10544("created", lock.created);
            entry.method_10582("block", lock.blockId);
            // The mode is saved by enum name, so reordering Mode keeps old saves readable, while
            // renaming a constant makes them fall back to NORMAL.
            entry.method_10582("mode", lock.mode.name());
            class_2499 names = new class_2499();
            for (String n : lock.allowed) names.add(class_2519.method_23256(n));
            entry.method_10566("allowed", names);
            list.add(entry);
        });
        nbt.method_10566("locks", list);
        return nbt;
    }

    private static ProtectionStore fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        ProtectionStore store = new ProtectionStore();
        // 10 = tag compound
        class_2499 list = nbt.method_10554("locks", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            Lock lock = new Lock(
                    entry.method_25926("owner"),
                    entry.method_10558("ownerName"),
                    entry.method_10537("created"),
                    entry.method_10558("block"));
            // A missing or unknown mode name keeps the default NORMAL instead of failing the load.
            if (entry.method_10545("mode")) {
                try {
                    lock.mode = Mode.valueOf(entry.method_10558("mode"));
                } catch (IllegalArgumentException ignored) {
                }
            }
            // 8 = tag string
            class_2499 names = entry.method_10554("allowed", 8);
            for (int j = 0; j < names.size(); j++) lock.allowed.add(names.method_10608(j));
            // If two entries share a pos, the later one replaces the earlier.
            store.locks.put(entry.method_10537("pos"), lock);
        }
        return store;
    }
}
