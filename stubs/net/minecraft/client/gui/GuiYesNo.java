/**
 * Stand-in for Minecraft 1.12.2's question screen: button 0 answers yes, button 1 no.
 */
package net.minecraft.client.gui;

public class GuiYesNo extends GuiScreen {

	private final GuiYesNoCallback parentScreen;
	private final String messageLine1;
	private final String messageLine2;
	private final String confirmButtonText;
	private final String cancelButtonText;
	private final int parentButtonClickedId;

	public GuiYesNo(GuiYesNoCallback parentScreenIn, String messageLine1In, String messageLine2In, String confirmButtonTextIn,
			String cancelButtonTextIn, int parentButtonClickedIdIn){
		this.parentScreen = parentScreenIn;
		this.messageLine1 = messageLine1In;
		this.messageLine2 = messageLine2In;
		this.confirmButtonText = confirmButtonTextIn;
		this.cancelButtonText = cancelButtonTextIn;
		this.parentButtonClickedId = parentButtonClickedIdIn;
	}

	@Override
	public void initGui(){
		buttonList.add(new GuiButton(0, width / 2 - 155, height / 6 + 96, 150, 20, confirmButtonText));
		buttonList.add(new GuiButton(1, width / 2 + 5, height / 6 + 96, 150, 20, cancelButtonText));
	}

	@Override
	protected void actionPerformed(GuiButton button){
		parentScreen.confirmClicked(button.id == 0, parentButtonClickedId);
	}

	@Override
	public void drawScreen(int mouseX, int mouseY, float partialTicks){
		drawCenteredString(fontRenderer, messageLine1, width / 2, 70, 0xFFFFFF);
		// Drawn as one line; Minecraft wraps the second message to width - 50 and draws each line
		// from 90 down.
		drawCenteredString(fontRenderer, messageLine2, width / 2, 90, 0xFFFFFF);
		super.drawScreen(mouseX, mouseY, partialTicks);
	}
}
