/*
 * Each start launches a separate JVM with the test's class path and any -javaagent arguments,
 * writes the console input to its stdin and closes it, then collects the combined output until the
 * stream ends. The test wipes the restart directory, then runs three starts in order, each
 * depending on what the one before left on disk: the first sets up the files, the second imports
 * an added usercache entry and keeps I3Alice's tplock, and the third meets an entry it cannot
 * read.
 */
package fr.gallalin.meytopia;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** Runs the real start (net.minecraft.server.Main) in its own process, twice, on one run directory. */
class StartTest {
    private static final Path DIR = Path.of("restart");

    private static String start(String input) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        // The child gets the same java agents as the test JVM.
        for (String a : ManagementFactory.getRuntimeMXBean().getInputArguments()) if (a.startsWith("-javaagent:")) cmd.add(a);
        cmd.addAll(List.of("-Dmeytopia.debug=true", "-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main"));
        Process p = new ProcessBuilder(cmd).directory(DIR.toFile()).redirectErrorStream(true).start();
        // Input is written in full and stdin closed before the output is read; readAllBytes
        // returns only when the stream ends, and the following waitFor allows at most 60 seconds
        // for the exit.
        p.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
        p.getOutputStream().close();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        return out;
    }

    /**
     * Adds an entry to the JSON array by cutting off the trailing ']' and appending "," + entry +
     * "]", so [{a}] becomes [{a},{b}]; the trimmed file must end with ']'.
     */
    private static void addToUserCache(String entry) throws IOException {
        Path cache = DIR.resolve("run/usercache.json");
        String s = Files.readString(cache).trim();
        Files.writeString(cache, s.substring(0, s.length() - 1) + "," + entry + "]");
    }

    @Test
    void savedDataAndUserCacheImportAcrossRestarts() throws Exception {
        if (Files.exists(DIR)) try (var s = Files.walk(DIR)) {
            // Reverse order deletes files before the directories that hold them.
            s.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
        Files.createDirectories(DIR);
        String first = start("join I3Alice\nmdebug I3Alice cmd tplock\n");
        assertTrue(first.contains("[Meytopia] Meytopia Utilities pret.") && first.contains("Server stopped."), first);

        // The new I3Carol entry is the one player the second start reports importing.
        addToUserCache("{\"name\":\"I3Carol\",\"uuid\":\"11111111-2222-3333-4444-555555555555\"}");
        String second = start("join I3Alice\njoin I3Bob\nmdebug I3Bob cmd tpa I3Alice\n");
        assertTrue(second.contains("1 joueur(s) importe(s) depuis usercache.json"), second);
        // The tplock set in the first run is still in force after the restart.
        assertTrue(second.contains("[I3Bob] [Meytopia] I3Alice n'accepte pas les demandes de téléportation."), second);

        // An entry without a name makes the usercache read fail, yet the server still finishes
        // starting.
        addToUserCache("{\"uuid\":\"11111111-2222-3333-4444-555555555556\"}");
        String third = start("");
        assertTrue(third.contains("Lecture de usercache.json impossible") && third.contains("Done! The server is ready."), third);
    }
}
