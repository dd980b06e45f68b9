/*
 * Field-less network payload under the id meytopia:open_tools. The codec wraps a single shared
 * instance, so nothing is carried beyond the packet type, which method_56479 returns as ID.
 */
package fr.gallalin.meytopia;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenToolsPayload() implements class_8710 {
    public static final class_8710.class_9154<OpenToolsPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("meytopia", "open_tools"));
    public static final class_9139<class_9129, OpenToolsPayload> CODEC = class_9139.method_56431(new OpenToolsPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
