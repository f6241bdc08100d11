/**
 * Replacement for the core library's log helper.
 */
package aroma1997.core.log;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.FMLCommonHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LogHelper {

	private static final Logger LOGGER = LogManager.getLogger("Aroma1997Core");

	public static void logException(String message, Throwable throwable){
		LOGGER.error(message, throwable);
	}

	/**
	 * Logs the message and tells it to every player of the running server.
	 */
	public static void sendMessageToPlayers(Logger logger, String message){
		logger.info(message);
		MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
		if(server != null){
			server.getPlayerList().sendMessage(message);
		}
	}
}
