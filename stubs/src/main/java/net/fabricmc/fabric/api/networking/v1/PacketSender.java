// Stand-in for the loader API's packet sender handed to connection events.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
