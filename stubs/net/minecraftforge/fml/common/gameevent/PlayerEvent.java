/**
 * Stand-in for Forge 1.12.2's player events, the login only.
 */
package net.minecraftforge.fml.common.gameevent;

import net.minecraftforge.fml.common.eventhandler.Event;

public class PlayerEvent extends Event {

	public static class PlayerLoggedInEvent extends PlayerEvent {
	}
}
