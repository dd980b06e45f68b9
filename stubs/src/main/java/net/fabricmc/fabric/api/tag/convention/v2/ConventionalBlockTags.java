// Stand-in for the loader API's shared block tags (members filled by the stand-in's block definitions).
package net.fabricmc.fabric.api.tag.convention.v2;

import net.minecraft.*;

public final class ConventionalBlockTags {

    public static final class_6862<class_2248> ORES = new class_6862<>(class_7924.field_41254, class_2960.method_60655("c", "ores"));
}
