/**
 * Stand-in for Forge 1.12.2's tick events, the server's only.
 */
package net.minecraftforge.fml.common.gameevent;

import net.minecraftforge.fml.common.eventhandler.Event;

public class TickEvent extends Event {

	public enum Phase {
		START,
		END
	}

	public final Phase phase;

	public TickEvent(Phase phase){
		this.phase = phase;
	}

	public static class ServerTickEvent extends TickEvent {

		public ServerTickEvent(Phase phase){
			super(phase);
		}
	}
}
