// Stand-in for the game's language table: every assets/<ns>/lang/en_us.json on the class path, loaded once.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.class_2561;

public final class Lang {
    /**
     * Only %s, %n$s and %% are recognised; any other % sequence stays in the text exactly as
     * written.
     */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?s|%%");
    private static Map<String, String> table;

    private Lang() {}

    /**
     * The table is built once, on first use, from en_us files only, and is never reloaded; a key
     * found in a file read later replaces the value from an earlier one.
     */
    private static synchronized Map<String, String> table() {
        if (table == null) {
            Map<String, String> t = new HashMap<>();
            for (Path root : roots()) read(root, t);
            table = t;
        }
        return table;
    }

    public static String translate(String key, Object... args) {
        String template = table().getOrDefault(key, key);
        Matcher m = ARG.matcher(template);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String rep = "%";
            if (!m.group().equals("%%")) {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An index beyond the given arguments becomes an empty string here, whereas the
                // game shows the whole template as plain text for such a key.
                Object a = i < args.length ? args[i] : "";
                rep = a instanceof class_2561 t ? t.getString() : String.valueOf(a);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        return m.appendTail(sb).toString();
    }

    private static Set<Path> roots() {
        Set<Path> roots = new LinkedHashSet<>();
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader() != null ? Thread.currentThread().getContextClassLoader() : Lang.class.getClassLoader();
            for (URL u : Collections.list(cl.getResources("assets"))) {
                String s = u.toString();
                if (s.startsWith("jar:file:")) roots.add(Paths.get(URI.create(s.substring(4, s.indexOf("!/")))));
                else if (s.startsWith("file:")) roots.add(Paths.get(u.toURI()).getParent());
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not list language files", e);
        }
        for (String e : System.getProperty("java.class.path", "").split(File.pathSeparator)) if (!e.isEmpty()) roots.add(Paths.get(e));
        Set<Path> out = new LinkedHashSet<>();
        for (Path p : roots) out.add(p.toAbsolutePath().normalize());
        return out;
    }

    private static void read(Path root, Map<String, String> into) {
        try {
            if (Files.isDirectory(root.resolve("assets"))) {
                try (Stream<Path> dirs = Files.list(root.resolve("assets"))) {
                    for (Path ns : (Iterable<Path>) dirs::iterator) {
                        Path f = ns.resolve("lang/en_us.json");
                        if (Files.isRegularFile(f)) try (Reader r = Files.newBufferedReader(f)) { parse(r, into); }
                    }
                }
            } else if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) {
                try (JarFile jar = new JarFile(root.toFile())) {
                    for (JarEntry e : Collections.list(jar.entries()))
                        if (e.getName().matches("assets/[^/]+/lang/en_us\\.json"))
                            try (Reader r = new InputStreamReader(jar.getInputStream(e), StandardCharsets.UTF_8)) { parse(r, into); }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read language files in " + root, e);
        }
    }

    private static void parse(Reader r, Map<String, String> into) {
        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) into.put(e.getKey(), e.getValue().getAsString());
    }
}
