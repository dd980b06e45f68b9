// Stand-in for the game's own commands that the mod relies on or a run needs (execute if block, give), plus join/leave standing in for network clients.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Date;
import net.minecraft.*;

final class StandInCommands {
    private StandInCommands() {}

    private static int ok(CommandContext<class_2168> c, String text) {
        c.getSource().method_9226(() -> class_2561.method_43470(text), true);
        return 1;
    }

    private static String word(CommandContext<class_2168> c, String name) { return StringArgumentType.getString(c, name); }

    static void register(CommandDispatcher<class_2168> d) {
        d.register(class_2170.method_9247("join").requires(s -> s.method_9259(4))
                .then(class_2170.method_9244("name", StringArgumentType.word()).executes(c -> c.getSource().method_9211().method_3760().join(word(c, "name")) == null ? 0 : 1)));
        d.register(class_2170.method_9247("leave").requires(s -> s.method_9259(4))
                .then(class_2170.method_9244("name", class_2186.method_9305()).executes(c -> {
                    c.getSource().method_9211().method_3760().remove(class_2186.method_9315(c, "name"));
                    return 1;
                })));
        for (boolean op : new boolean[]{true, false})
            d.register(class_2170.method_9247(op ? "op" : "deop").requires(s -> s.method_9259(3))
                    .then(class_2170.method_9244("name", class_2191.method_9329()).executes(c -> {
                        GameProfile gp = class_2191.method_9330(c, "name").iterator().next();
                        try {
                            c.getSource().method_9211().setOp(gp, op ? 4 : 0);
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                        return ok(c, op ? "Made " + gp.getName() + " a server operator" : "Made " + gp.getName() + " no longer a server operator");
                    })));
        d.register(class_2170.method_9247("setblock").requires(s -> s.method_9259(2))
                .then(class_2170.method_9244("pos", class_2262.method_9698())
                        .then(class_2170.method_9244("block", StringArgumentType.greedyString()).executes(c -> {
                            class_2338 pos = class_2262.method_48299(c, "pos");
                            class_2680 state;
                            try {
                                state = class_2680.parse(word(c, "block"));
                            } catch (IllegalArgumentException e) {
                                c.getSource().method_9213(class_2561.method_43470("Unknown block: " + e.getMessage()));
                                return 0;
                            }
                            c.getSource().method_9225().method_8652(pos, state, 3);
                            return ok(c, "Changed the block at " + pos.method_23854());
                        }))));
        d.register(class_2170.method_9247("execute").requires(s -> s.method_9259(2)).then(class_2170.method_9247("if").then(class_2170.method_9247("block")
                .then(class_2170.method_9244("pos", class_2262.method_9698()).then(class_2170.method_9244("block", StringArgumentType.greedyString()).executes(c -> {
                    String have = c.getSource().method_9225().method_8320(class_2262.method_48299(c, "pos")).toString(), want = word(c, "block").trim();
                    int b = want.indexOf('[');
                    boolean pass = have.replaceAll("\\[.*", "").equals(class_2960.method_60654(b < 0 ? want : want.substring(0, b)).toString());
                    if (b >= 0) for (String kv : want.substring(b + 1, want.length() - 1).split(",")) pass &= have.matches(".*[\\[,]" + kv.trim() + "[,\\]].*");
                    if (pass) return ok(c, "Test passed");
                    c.getSource().method_9213(class_2561.method_43470("Test failed"));
                    return 0;
                }))))));
        d.register(class_2170.method_9247("give").requires(s -> s.method_9259(2))
                .then(class_2170.method_9244("who", class_2186.method_9305()).then(class_2170.method_9244("item", StringArgumentType.greedyString()).executes(c -> {
                    class_3222 who = class_2186.method_9315(c, "who");
                    class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(word(c, "item").trim()));
                    if (item == null) {
                        c.getSource().method_9213(class_2561.method_43470("Unknown item: " + word(c, "item")));
                        return 0;
                    }
                    who.method_6122(class_1268.field_5808, new class_1799(item));
                    return ok(c, "Gave 1 [" + who.method_6047().method_7964().getString() + "] to " + who.method_7334().getName());
                }))));
        d.register(class_2170.method_9247("tp").requires(s -> s.method_9259(2))
                .then(class_2170.method_9244("who", class_2186.method_9305())
                        .then(class_2170.method_9244("to", class_2186.method_9305()).executes(c -> {
                            class_3222 who = class_2186.method_9315(c, "who"), to = class_2186.method_9315(c, "to");
                            who.method_14251(to.method_51469(), to.method_23317(), to.method_23318(), to.method_23321(), to.method_36454(), to.method_36455());
                            return ok(c, "Teleported " + who.method_7334().getName() + " to " + to.method_7334().getName());
                        }))));
        d.register(class_2170.method_9247("ban").requires(s -> s.method_9259(3))
                .then(class_2170.method_9244("name", class_2191.method_9329()).executes(c -> ban(c, "Banned by an operator."))
                        .then(class_2170.method_9244("reason", StringArgumentType.greedyString()).executes(c -> ban(c, word(c, "reason"))))));
        d.register(class_2170.method_9247("stop").requires(s -> s.method_9259(4)).executes(c -> {
            ok(c, "Stopping the server");
            c.getSource().method_9211().method_3747(false);
            return 1;
        }));
    }

    private static int ban(CommandContext<class_2168> c, String reason) throws CommandSyntaxException {
        MinecraftServer server = c.getSource().method_9211();
        for (GameProfile gp : class_2191.method_9330(c, "name")) {
            server.method_3760().method_14563().method_14633(new class_3336(gp, new Date(), c.getSource().method_9214(), null, reason));
            class_3222 on = server.method_3760().method_14602(gp.getId());
            if (on != null) on.field_13987.method_52396(class_2561.method_43470("You are banned from this server.\nReason: " + reason));
            ok(c, "Banned " + gp.getName() + ": " + reason);
        }
        return 1;
    }
}
