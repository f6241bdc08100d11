/**
 * Stand-in for Minecraft 1.12.2's error screen: a title, a message and a cancel button (id 0).
 */
package net.minecraft.client.gui;

import net.minecraft.client.resources.I18n;

public class GuiErrorScreen extends GuiScreen {

	private final String title;
	private final String message;

	public GuiErrorScreen(String titleIn, String messageIn){
		this.title = titleIn;
		this.message = messageIn;
	}

	@Override
	public void initGui(){
		buttonList.add(new GuiButton(0, width / 2 - 100, 140, 200, 20, I18n.format("gui.cancel")));
	}

	@Override
	protected void actionPerformed(GuiButton button){
		mc.displayGuiScreen(null);
	}

	@Override
	public void drawScreen(int mouseX, int mouseY, float partialTicks){
		// Skips the gradient background that Minecraft's error screen draws before its text.
		drawCenteredString(fontRenderer, title, width / 2, 90, 0xFFFFFF);
		drawCenteredString(fontRenderer, message, width / 2, 110, 0xFFFFFF);
		super.drawScreen(mouseX, mouseY, partialTicks);
	}
}
