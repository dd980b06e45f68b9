// Stand-in for the game's ProfileComponent: the player profile of a head.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public record class_9296(GameProfile profile) {}
