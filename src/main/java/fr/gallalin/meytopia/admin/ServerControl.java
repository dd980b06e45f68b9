package fr.gallalin.meytopia.admin;

import fr.gallalin.meytopia.MeytopiaUtilities;

import java.util.ArrayList;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.server.MinecraftServer;

import org.apache.logging.log4j.LogManager;

/**
 * Controle d'arret / redemarrage du serveur.
 *
 * Flow :
 *  1) schedule() : message chat + title/subtitle aux connectes + countdown
 *  2) tick()     : a la fin du countdown, kick de tous les joueurs puis arret du serveur
 *  3) (redemarrage) : une fois l'arret termine (SERVER_STOPPED), sortie forcee de la JVM
 *     avec le code restartExitCode de la config pour declencher le redemarrage.
 */
public final class ServerControl {

    private ServerControl() {}

    public static final String DEFAULT_RESTART = "Le serveur redémarre. Merci de revenir d'ici 30 secondes";
    public static final String DEFAULT_STOP = "Le serveur doit s'arrêter pour une durée indéterminée. Merci de vous tenir informés sur le serveur Discord de Aurel";

    /** Si vrai, sortir avec restartExitCode une fois l'arret termine. */
    private static volatile boolean restartRequested = false;

    private static volatile boolean pending = false;
    private static int countdown = -1;
    private static String pendingReason;
    private static boolean pendingRestart;

    public static void register() {
        // Runtime.halt skips JVM shutdown hooks, so Log4j is shut down by hand first so that the
        // last lines reach the log. A failure there is swallowed so the exit with restartExitCode
        // still happens.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            if (!restartRequested) return;
            int code = MeytopiaUtilities.CONFIG.restartExitCode;
            MeytopiaUtilities.LOG.info("[Meytopia] Arret termine, sortie avec le code " + code + " pour declencher le redemarrage.");
            try { LogManager.shutdown(); } catch (Throwable ignored) {}
            Runtime.getRuntime().halt(code);
        });
    }

    public static boolean isPending() {
        return pending;
    }

    /** Planifie un arret (restart=false) ou un redemarrage (restart=true). */
    public static void schedule(MinecraftServer server, boolean restart, String reason, String by) {
        // Only one stop or restart can be scheduled at a time. Later calls are ignored, even a
        // restart asked for after a stop. Nothing here clears pending, so it stays set while the
        // server goes down.
        if (pending) return;
        pending = true;
        pendingRestart = restart;
        pendingReason = reason == null || reason.isBlank() ? (restart ? DEFAULT_RESTART : DEFAULT_STOP) : reason;
        // Countdown is in ticks, at 20 per second. A delay of 30 gives 600 ticks. A zero or
        // negative delay gives 0, so the stop happens on the next tick.
        countdown = Math.max(0, MeytopiaUtilities.CONFIG.shutdownDelaySeconds) * 20;

        MeytopiaUtilities.LOG.info("[Meytopia] " + (restart ? "Redemarrage" : "Arret") + " demande par " + by + " : " + pendingReason);

        class_2561 title = class_2561.method_43470(restart ? "Redémarrage du serveur" : "Arrêt du serveur")
                .method_27695(class_124.field_1061, class_124.field_1067);
        // Only short reasons (45 characters or fewer) fit in the subtitle. The full reason always
        // goes to chat below.
        class_2561 sub = class_2561.method_43470(pendingReason.length() <= 45 ? pendingReason : "Raison dans le chat")
                .method_27692(class_124.field_1054);

        for (class_3222 player : server.method_3760().method_14571()) {
            player.field_13987.method_14364(new class_5905(10, 80, 10));
            player.field_13987.method_14364(new class_5904(title));
            player.field_13987.method_14364(new class_5903(sub));
            player.method_7353(class_2561.method_43470("[Meytopia] ").method_27692(class_124.field_1065)
                    .method_10852(class_2561.method_43470(pendingReason).method_27692(class_124.field_1061)), false);
        }
    }

    /** Appele a chaque tick du serveur. */
    public static void tick(MinecraftServer server) {
        if (!pending || countdown < 0) return;
        // This is a post-decrement, so a countdown of 600 returns on 600 calls and acts on the
        // 601st.
        if (countdown-- > 0) return;
        // Resetting to -1 makes later ticks return at the guard above, so the kick and the stop
        // run only once.
        countdown = -1;

        class_2561 kick = class_2561.method_43470(pendingRestart ? "Redémarrage du serveur\n\n" : "Arrêt du serveur\n\n")
                .method_27695(class_124.field_1061, class_124.field_1067)
                .method_10852(class_2561.method_43470(pendingReason).method_27692(class_124.field_1068));
        // Iterating over a copy means disconnecting players cannot change the list being walked.
        for (class_3222 player : new ArrayList<>(server.method_3760().method_14571())) {
            player.field_13987.method_52396(kick);
        }

        // La sortie forcee se fait sur SERVER_STOPPED, une fois l'arret termine.
        restartRequested = pendingRestart;
        // restartRequested has to be set before this call, because the SERVER_STOPPED listener
        // reads it.
        server.method_3747(false);
    }
}
