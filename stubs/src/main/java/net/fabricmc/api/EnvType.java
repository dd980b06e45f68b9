// Stand-in for the loader's physical side enum.
package net.fabricmc.api;

public enum EnvType { CLIENT, SERVER }
