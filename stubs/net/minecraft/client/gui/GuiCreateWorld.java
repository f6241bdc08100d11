/**
 * Stand-in for Minecraft 1.12.2's create world screen as re-create opens it: shows the world it would
 * re-create and creates nothing; Cancel (button 1) goes back.
 */
package net.minecraft.client.gui;

import net.minecraft.client.resources.I18n;

public class GuiCreateWorld extends GuiScreen {

	private final GuiScreen parentScreen;
	private final String worldName;

	public GuiCreateWorld(GuiScreen parentScreen, String worldName){
		this.parentScreen = parentScreen;
		this.worldName = worldName;
	}

	@Override
	public void initGui(){
		buttonList.add(new GuiButton(1, width / 2 + 5, height - 28, 150, 20, I18n.format("gui.cancel")));
	}

	@Override
	protected void actionPerformed(GuiButton button){
		mc.displayGuiScreen(parentScreen);
	}

	@Override
	public void drawScreen(int mouseX, int mouseY, float partialTicks){
		drawCenteredString(fontRenderer, I18n.format("selectWorld.create"), width / 2, 20, 0xFFFFFF);
		drawCenteredString(fontRenderer, worldName, width / 2, 60, 0xFFFFFF);
		super.drawScreen(mouseX, mouseY, partialTicks);
	}
}
