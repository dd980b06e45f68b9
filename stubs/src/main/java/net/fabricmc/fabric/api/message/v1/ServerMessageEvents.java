// Stand-in for the loader API's chat events (any false stops the message).
package net.fabricmc.fabric.api.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.*;

public final class ServerMessageEvents {

    public static final Event<AllowChatMessage> ALLOW_CHAT_MESSAGE = new Event<>(ls -> (m, sender, params) -> {
        for (AllowChatMessage l : ls) if (!l.allowChatMessage(m, sender, params)) return false;
        return true;
    });

    public interface AllowChatMessage {
        boolean allowChatMessage(class_7471 message, class_3222 sender, class_2556.class_7602 params);
    }
}
