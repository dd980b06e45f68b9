// Stand-in for the explosion-grief mod's entrypoint: its command grief-explosion <source|all> <dim|all> <true|false>.
package fr.gallalin.noeg;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

public class NoExplosionGrief implements ModInitializer {
    @Override
    public void onInitialize() {
        ArgumentType<String> id = r -> {
            int start = r.getCursor();
            while (r.canRead() && r.peek() != ' ') r.skip();
            return r.getString().substring(start, r.getCursor());
        };
        CommandRegistrationCallback.EVENT.register((d, access, env) -> d.register(class_2170.method_9247("grief-explosion").requires(s -> s.method_9259(2))
                .then(class_2170.method_9244("source", StringArgumentType.word()).then(class_2170.method_9244("dim", id)
                        .then(class_2170.method_9247("true").executes(c -> set(c, true)))
                        .then(class_2170.method_9247("false").executes(c -> set(c, false)))))));
    }

    private static int set(CommandContext<class_2168> c, boolean allowed) throws CommandSyntaxException {
        String src = StringArgumentType.getString(c, "source"), dim = StringArgumentType.getString(c, "dim");
        List<Source> sources = src.equals("all") ? List.of(Source.values()) : Source.byId(src) == null ? List.of() : List.of(Source.byId(src));
        if (sources.isEmpty()) throw new SimpleCommandExceptionType(class_2561.method_43470("Unknown explosion source: " + src)).create();
        List<String> dims = new ArrayList<>();
        if (dim.equals("all")) for (class_3218 w : c.getSource().method_9211().method_3738()) dims.add(w.method_27983().method_29177().toString());
        else dims.add(dim);
        for (Source s : sources) for (String d : dims) Rules.set(s, d, allowed);
        c.getSource().method_9226(() -> class_2561.method_43470("Explosion grief " + src + " in " + dim + " set to " + allowed), true);
        return sources.size() * dims.size();
    }
}
