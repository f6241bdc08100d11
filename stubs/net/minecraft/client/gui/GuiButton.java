/**
 * Stand-in for Minecraft 1.12.2's button: drawing prints its id, text, position, size and state.
 */
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiButton {

	public int id;
	public int x;
	public int y;
	public int width;
	public int height;
	public String displayString;
	public boolean enabled = true;

	public GuiButton(int buttonId, int x, int y, int widthIn, int heightIn, String buttonText){
		this.id = buttonId;
		this.x = x;
		this.y = y;
		this.width = widthIn;
		this.height = heightIn;
		this.displayString = buttonText;
	}

	public void drawButton(Minecraft mc, int mouseX, int mouseY, float partialTicks){
		System.out.println("button " + id + " \"" + displayString + "\" at " + x + "," + y + " size " + width + "x" + height
				+ (enabled ? " enabled" : " disabled"));
	}

	/**
	 * Unlike Minecraft's button, this hit test ignores visibility, whereas vanilla also requires
	 * visible to be true.
	 */
	public boolean mousePressed(Minecraft mc, int mouseX, int mouseY){
		return enabled && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}
}
