/**
 * Stand-in for Minecraft 1.12.2's world list entry.
 */
package net.minecraft.client.gui;

import net.minecraft.world.storage.WorldSummary;
import net.minecraftforge.fml.client.FMLClientHandler;

public class GuiListWorldSelectionEntry {

	private final GuiWorldSelection worldSelScreen;
	private final WorldSummary worldSummary;

	public GuiListWorldSelectionEntry(GuiWorldSelection worldSelScreen, WorldSummary worldSummary){
		this.worldSelScreen = worldSelScreen;
		this.worldSummary = worldSummary;
	}

	void drawEntry(int x, int y){
		// Shows the folder name alone, while Minecraft shows the display name, then the folder
		// name and details.
		worldSelScreen.drawString(worldSelScreen.fontRenderer, worldSummary.getFileName(), x + 35, y + 1, 0xFFFFFF);
	}

	public void joinWorld(){
		FMLClientHandler.instance().tryLoadExistingWorld(worldSelScreen, worldSummary);
	}

	public void recreateWorld(){
		worldSelScreen.mc.displayGuiScreen(new GuiCreateWorld(worldSelScreen, worldSummary.getFileName()));
	}
}
