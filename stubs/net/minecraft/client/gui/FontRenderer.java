/**
 * Stand-in for Minecraft 1.12.2's font renderer: prints each drawn text with its position.
 */
package net.minecraft.client.gui;

public class FontRenderer {

	public int drawString(String text, int x, int y, int color){
		System.out.println("text \"" + text + "\" at " + x + "," + y);
		return x + getStringWidth(text);
	}

	public int getStringWidth(String text){
		return text.length() * 6;
	}

	public void drawSplitString(String text, int x, int y, int wrapWidth, int textColor){
		drawString(text, x, y, textColor);
	}
}
