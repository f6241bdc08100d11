/**
 * Replacement for the core library's tick registry: callbacks run once on the next server tick.
 */
package aroma1997.core.util.registry;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class TickRegistry {

	public static final TickRegistry SERVER = new TickRegistry();

	private final Queue<Runnable> callbacks = new ConcurrentLinkedQueue<>();

	private TickRegistry(){
		MinecraftForge.EVENT_BUS.register(this);
	}

	public void addSingleCallback(Runnable callback){
		callbacks.add(callback);
	}

	@SubscribeEvent
	public void tick(TickEvent.ServerTickEvent event){
		for(Runnable callback; (callback = callbacks.poll()) != null;){
			callback.run();
		}
	}
}
