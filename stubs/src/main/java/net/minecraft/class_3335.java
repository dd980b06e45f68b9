// Stand-in for the game's BannedPlayerList: entries by player, expired ones dropped.
package net.minecraft;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class class_3335 {
    /**
     * Bans are held in memory only, unlike the game, which saves them to banned-players.json.
     */
    private final Map<UUID, class_3336> entries = new HashMap<>();

    public void method_14633(class_3336 entry) { entries.put(entry.profile().getId(), entry); }

    public class_3336 get(UUID id) {
        class_3336 e = entries.get(id);
        if (e != null && e.expiry() != null && e.expiry().before(new Date())) {
            entries.remove(id);
            return null;
        }
        return e;
    }
}
