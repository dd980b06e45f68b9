// Stand-in for the game's JukeboxSong.
package net.minecraft;

public record class_9793(class_6880<class_3414> sound, class_2561 description, float lengthInSeconds, int comparatorOutput) {}
