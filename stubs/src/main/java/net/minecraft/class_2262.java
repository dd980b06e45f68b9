// Stand-in for the game's BlockPosArgumentType: "x y z", with ~ relative to the source.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2262 implements ArgumentType<String[]> {
    public static class_2262 method_9698() { return new class_2262(); }

    public static class_2338 method_48299(CommandContext<class_2168> ctx, String name) {
        String[] c = ctx.getArgument(name, String[].class);
        class_243 at = ctx.getSource().method_9222();
        return new class_2338(coord(c[0], at.field_1352), coord(c[1], at.field_1351), coord(c[2], at.field_1350));
    }

    private static int coord(String s, double base) {
        if (!s.startsWith("~")) return Integer.parseInt(s);
        return (int) Math.floor(base) + (s.length() > 1 ? Integer.parseInt(s.substring(1)) : 0);
    }

    /**
     * Only whole numbers and ~ offsets parse here; the game also accepts ^ local coordinates.
     */
    @Override
    public String[] parse(StringReader reader) throws CommandSyntaxException {
        String[] c = new String[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) reader.expect(' ');
            int start = reader.getCursor();
            if (reader.canRead() && reader.peek() == '~') reader.skip();
            if (reader.canRead() && reader.peek() != ' ') reader.readInt();
            c[i] = reader.getString().substring(start, reader.getCursor());
        }
        return c;
    }
}
