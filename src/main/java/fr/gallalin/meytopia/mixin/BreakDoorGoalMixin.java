/*
 * Runs after the door-breaking goal's canStart and turns a true answer into false on the server
 * when the goal's target position is a protected block, so mobs never start breaking it.
 */
package fr.gallalin.meytopia.mixin;

import fr.gallalin.meytopia.protect.Protection;

import net.minecraft.class_1308;
import net.minecraft.class_1339;
import net.minecraft.class_1343;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Les mobs ne peuvent pas détruire les portes protégées. */
@Mixin(class_1339.class)
public abstract class BreakDoorGoalMixin extends class_1343 {
    /**
     * Present only so the class compiles against the superclass constructor.
     */
    public BreakDoorGoalMixin(class_1308 mob) {
        super(mob);
    }

    @Inject(method = "canStart", at = @At("RETURN"), cancellable = true)
    private void meytopia$protectedDoor(CallbackInfoReturnable<Boolean> cir) {
        // Only a true answer is checked, so no protection lookup happens for goals that would not
        // start anyway.
        if (cir.getReturnValueZ() && !field_6413.method_37908().method_8608()
                && Protection.isProtectedBlock(field_6413.method_37908(), field_6414)) {
            cir.setReturnValue(false);
        }
    }
}
