/**
 * Stand-in for Forge 1.12.2's client handler.
 */
package net.minecraftforge.fml.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiWorldSelection;
import net.minecraft.world.storage.WorldSummary;

public class FMLClientHandler {

	private static final FMLClientHandler INSTANCE = new FMLClientHandler();

	public static FMLClientHandler instance(){
		return INSTANCE;
	}

	/**
	 * Ignores selectWorldGUI and launches at once by folder name, without Forge's read of
	 * level.dat first.
	 */
	public void tryLoadExistingWorld(GuiWorldSelection selectWorldGUI, WorldSummary comparator){
		Minecraft.getMinecraft().launchIntegratedServer(comparator.getFileName());
	}
}
