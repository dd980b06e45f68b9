/*
 * Keeps at most one pending text question per player, in a concurrent map keyed by UUID. ask
 * stores the callbacks with a deadline 120 s ahead. It then closes the player's screen on a later
 * task and prints the question with a clickable cancel link. handle removes the entry before
 * acting, so a question is answered at most once. Callbacks always run later through Tasks.later.
 */
package fr.gallalin.meytopia.menu;

import fr.gallalin.meytopia.util.Msg;
import fr.gallalin.meytopia.util.Tasks;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/** Capture une saisie au chat après fermeture d'un menu. */
public final class ChatPrompt {

    private ChatPrompt() {}

    private record Pending(Consumer<String> onAnswer, Runnable onCancel, long expires) {}

    private static final Map<UUID, Pending> PENDING = new ConcurrentHashMap<>();

    /** Demande une réponse texte au joueur. Timeout 120 s. */
    public static void ask(class_3222 p, String question, Consumer<String> onAnswer, Runnable onCancel) {
        // A new ask replaces any earlier question for the same player without running the old
        // onCancel.
        PENDING.put(p.method_5667(), new Pending(onAnswer, onCancel, System.currentTimeMillis() + 120_000L));
        Tasks.later(p::method_7346); // ferme le menu juste avant d'écrire
        p.method_7353(Msg.prefix().method_10852(class_2561.method_43470(question).method_27692(class_124.field_1075)), false);
        p.method_7353(class_2561.method_43470("  → Tape ta réponse dans le chat, ou ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470("[Annuler]").method_27694(s -> s.method_10977(class_124.field_1061)
                        .method_10958(new class_2558(class_2558.class_2559.field_11750, "/outils annuler")))),
                false);
    }

    public static boolean isWaiting(class_3222 p) {
        return PENDING.containsKey(p.method_5667());
    }

    /** Retourne true si le message a été consommé. */
    public static boolean handle(class_3222 p, String message) {
        Pending pd = PENDING.remove(p.method_5667());
        if (pd == null) return false;
        String m = message.trim();
        // Expiry is checked only when a message arrives, and no timer clears entries. An expired
        // prompt, or a trimmed "annuler" or "cancel" in any case, still consumes the message as a
        // cancellation.
        if (pd.expires() < System.currentTimeMillis() || m.equalsIgnoreCase("annuler") || m.equalsIgnoreCase("cancel")) {
            Msg.info(p, "Saisie annulée.");
            if (pd.onCancel() != null) Tasks.later(pd.onCancel());
            return true;
        }
        // The trimmed text is passed on, and the callback runs on a later task rather than inside
        // this call.
        Tasks.later(() -> pd.onAnswer().accept(m));
        return true;
    }

    public static void cancel(class_3222 p) {
        Pending pd = PENDING.remove(p.method_5667());
        if (pd != null) {
            Msg.info(p, "Saisie annulée.");
            if (pd.onCancel() != null) Tasks.later(pd.onCancel());
        }
    }

    /**
     * Drops the entry without a message or callback.
     */
    public static void forget(UUID id) {
        PENDING.remove(id);
    }
}
