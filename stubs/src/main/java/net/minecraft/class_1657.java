// Stand-in for the game's PlayerEntity: profile, messages, inventory, abilities, screens.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import net.minecraft.server.MinecraftServer;

public abstract class class_1657 extends class_1309 {
    protected final GameProfile profile;
    protected final class_1661 inventory = new class_1661();
    protected final class_1656 abilities = new class_1656();
    public class_1703 field_7498;
    public class_1703 field_7512;

    protected class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.PLAYER, world);
        this.profile = profile;
        this.uuid = profile.getId();
        this.field_7498 = new class_1703(null, 0) {};
        this.field_7512 = field_7498;
    }

    public GameProfile method_7334() { return profile; }
    public class_1661 method_31548() { return inventory; }
    public class_1656 method_31549() { return abilities; }
    /**
     * Always false here, while the game's server player answers from its game mode.
     */
    public boolean method_7325() { return false; }
    public void method_7355() {}

    @Override public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }

    /** Chat or action bar: printed as [Name] text / [Name|bar] text. */
    public void method_7353(class_2561 text, boolean overlay) {
        MinecraftServer.print("[" + profile.getName() + (overlay ? "|bar" : "") + "] " + text.getString());
    }

    public OptionalInt method_17355(class_3908 factory) {
        if (field_7512 != field_7498) method_7346();
        // The sync id is always 1 here, while the game's server player cycles a counter for each
        // screen it opens.
        class_1703 handler = factory.createMenu(1, inventory, this);
        if (handler == null) return OptionalInt.empty();
        field_7512 = handler;
        StringBuilder sb = new StringBuilder("[" + profile.getName() + "|screen] " + factory.method_5476().getString() + " :");
        int n = Math.min(54, handler.field_7761.size() - 36);
        for (int i = 0; i < n; i++) {
            class_1799 s = handler.method_7611(i).method_7677();
            if (!s.method_7960() && !s.method_7964().getString().isBlank()) sb.append(" [").append(i).append("] ").append(s.method_7964().getString());
        }
        MinecraftServer.print(sb.toString());
        return OptionalInt.of(1);
    }

    public void method_7346() { field_7512 = field_7498; }
}
