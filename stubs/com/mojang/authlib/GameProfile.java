// Stand-in for authlib's GameProfile: the player's id and name (offline, from --username), handed
// to skin lookups and player entities.
package com.mojang.authlib;

import java.util.UUID;

public class GameProfile {
	private final UUID id;
	private final String name;

	public GameProfile(UUID id, String name) {
		this.id = id;
		this.name = name;
	}
}
