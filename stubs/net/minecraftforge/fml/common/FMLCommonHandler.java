/**
 * Stand-in for Forge 1.12.2's common handler, on the client.
 */
package net.minecraftforge.fml.common;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.relauncher.Side;

public class FMLCommonHandler {

	private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

	public static FMLCommonHandler instance(){
		return INSTANCE;
	}

	public MinecraftServer getMinecraftServerInstance(){
		return Minecraft.getMinecraft().getIntegratedServer();
	}

	/**
	 * Always CLIENT here, where Forge reports the side actually running.
	 */
	public Side getSide(){
		return Side.CLIENT;
	}
}
