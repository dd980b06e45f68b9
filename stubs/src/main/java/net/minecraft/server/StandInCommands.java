// Stand-in for the game's own commands that the mod relies on or a run needs (execute if block, give), plus join/leave standing in for network clients.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Date;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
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
        // Unlike the game's op, which uses the configured op level, handles every matched profile
        // and fails when nothing changes, this always sets level 4 for the first profile only.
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
                            // The change is reported even when the block already had this state,
                            // whereas the game's setblock fails then; there is no destroy, keep or
                            // replace mode here.
                            c.getSource().method_9225().method_8652(pos, state, 3);
                            return ok(c, "Changed the block at " + pos.method_23854());
                        }))));
        d.register(class_2170.method_9247("execute").requires(s -> s.method_9259(2)).then(class_2170.method_9247("if").then(class_2170.method_9247("block")
                .then(class_2170.method_9244("pos", class_2262.method_9698()).then(class_2170.method_9244("block", StringArgumentType.greedyString()).executes(c -> {
                    String have = c.getSource().method_9225().method_8320(class_2262.method_48299(c, "pos")).toString(), want = word(c, "block").trim();
                    int b = want.indexOf('[');
                    // The match is on text: for want minecraft:oak_door[open=true], the id before
                    // the bracket must equal the id in the state's text, and open=true must stand
                    // in that text between a [ or , and a , or ].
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
                    // It always gives exactly one item, with no count or component argument,
                    // unlike the game's give.
                    who.method_6122(class_1268.field_5808, new class_1799(item));
                    return ok(c, "Gave 1 [" + who.method_6047().method_7964().getString() + "] to " + who.method_7334().getName());
                }))));
        // Only the player-to-player form of the game's tp exists here.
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
        // Stand-ins for a client's packets: moving itself, using or attacking an entity, using the held item.
        d.register(class_2170.method_9247("move").requires(s -> s.method_9259(4)).then(class_2170.method_9244("who", class_2186.method_9305())
                .then(class_2170.method_9244("pos", class_2262.method_9698()).executes(c -> move(c, null))
                        .then(class_2170.method_9244("world", StringArgumentType.word()).executes(c -> move(c, word(c, "world")))))));
        for (boolean attack : new boolean[]{true, false})
            d.register(class_2170.method_9247(attack ? "attack" : "use").requires(s -> s.method_9259(4)).then(class_2170.method_9244("who", class_2186.method_9305())
                    .then(class_2170.method_9244("target", class_2186.method_9305()).executes(c -> {
                        class_3222 p = class_2186.method_9315(c, "who"), t = class_2186.method_9315(c, "target");
                        class_1269 r = attack ? AttackEntityCallback.EVENT.invoker().interact(p, p.method_37908(), class_1268.field_5808, t, new class_3966(t))
                                : UseEntityCallback.EVENT.invoker().interact(p, p.method_37908(), class_1268.field_5808, t, new class_3966(t));
                        // The target takes 1 damage from the attacker only when the attack
                        // callback returns class_1269.field_5811.
                        if (attack && r == class_1269.field_5811) t.method_5643(new class_1282(p), 1f);
                        return ok(c, (attack ? "attack " : "use ") + t.method_7334().getName() + " -> " + r + ", health " + t.method_6032());
                    }))));
        d.register(class_2170.method_9247("useitem").requires(s -> s.method_9259(4)).then(class_2170.method_9244("who", class_2186.method_9305()).executes(c -> {
            class_3222 p = class_2186.method_9315(c, "who");
            return ok(c, "useitem -> " + UseItemCallback.EVENT.invoker().interact(p, p.method_37908(), class_1268.field_5808).method_5467());
        })));
        d.register(class_2170.method_9247("damage").requires(s -> s.method_9259(2)).then(class_2170.method_9244("who", class_2186.method_9305())
                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(0, 1000)).executes(c -> damage(c, null))
                        .then(class_2170.method_9247("by").then(class_2170.method_9244("attacker", class_2186.method_9305()).executes(c -> damage(c, class_2186.method_9315(c, "attacker"))))))));
        d.register(class_2170.method_9247("stop").requires(s -> s.method_9259(4)).executes(c -> {
            ok(c, "Stopping the server");
            c.getSource().method_9211().method_3747(false);
            return 1;
        }));
    }

    private static int move(CommandContext<class_2168> c, String world) throws CommandSyntaxException {
        class_3222 p = class_2186.method_9315(c, "who");
        class_2338 pos = class_2262.method_48299(c, "pos");
        String from = where(p);
        class_3218 w = world == null ? p.method_51469() : c.getSource().method_9211().method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(world)));
        // The player is centred on the block, so pos 10 64 -3 puts them at 10.5, 64, -2.5.
        p.method_14251(w, pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, p.method_36454(), p.method_36455());
        return ok(c, "Moved " + p.method_7334().getName() + " from " + from + " to " + where(p));
    }

    private static String where(class_3222 p) {
        return p.method_51469().method_27983().method_29177() + " " + p.method_23317() + ", " + p.method_23318() + ", " + p.method_23321();
    }

    private static int damage(CommandContext<class_2168> c, class_3222 by) throws CommandSyntaxException {
        class_3222 p = class_2186.method_9315(c, "who");
        // Damage that the target refuses is still reported as a success here, whereas the game's
        // damage command fails; there is also no damage type argument.
        boolean hurt = p.method_5643(new class_1282(by), IntegerArgumentType.getInteger(c, "amount"));
        return ok(c, (hurt ? "Applied damage to " : "No damage to ") + p.method_7334().getName() + ", health " + p.method_6032());
    }

    private static int ban(CommandContext<class_2168> c, String reason) throws CommandSyntaxException {
        MinecraftServer server = c.getSource().method_9211();
        // Each matched profile is banned and reported even if it is already banned, and the
        // command returns 1, whereas the game's ban returns the count and fails when nothing
        // changed.
        for (GameProfile gp : class_2191.method_9330(c, "name")) {
            server.method_3760().method_14563().method_14633(new class_3336(gp, new Date(), c.getSource().method_9214(), null, reason));
            class_3222 on = server.method_3760().method_14602(gp.getId());
            if (on != null) on.field_13987.method_52396(class_2561.method_43470("You are banned from this server.\nReason: " + reason));
            ok(c, "Banned " + gp.getName() + ": " + reason);
        }
        return 1;
    }
}
