/**
 * Stand-in for Minecraft 1.12.2's screen: initGui then InitGuiEvent.Post when shown; a click on an enabled
 * button calls actionPerformed, then ActionPerformedEvent.Post while the screen is still shown.
 */
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class GuiScreen {

	public Minecraft mc;
	public int width;
	public int height;
	protected List<GuiButton> buttonList = new ArrayList<>();
	protected FontRenderer fontRenderer;

	public void setWorldAndResolution(Minecraft mc, int width, int height){
		this.mc = mc;
		this.fontRenderer = mc.fontRenderer;
		this.width = width;
		this.height = height;
		buttonList.clear();
		initGui();
		// Forge posts InitGuiEvent.Pre first, which can skip initGui; this stub doesn't.
		MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.InitGuiEvent.Post(this, buttonList));
	}

	public void initGui(){
	}

	public void onGuiClosed(){
	}

	protected void actionPerformed(GuiButton button) throws IOException{
	}

	public void drawScreen(int mouseX, int mouseY, float partialTicks){
		for(GuiButton button : buttonList){
			button.drawButton(mc, mouseX, mouseY, partialTicks);
		}
	}

	public void drawDefaultBackground(){
	}

	public void handleMouseInput() throws IOException{
		if(mc.clicking){
			mouseClicked(mc.clickX, mc.clickY, 0);
		}
	}

	protected void mouseClicked(int mouseX, int mouseY, int mouseButton) throws IOException{
		for(GuiButton button : new ArrayList<>(buttonList)){
			if(button.mousePressed(mc, mouseX, mouseY)){
				// Forge first posts a cancellable ActionPerformedEvent.Pre and plays the click
				// sound; this stub does neither.
				actionPerformed(button);
				if(this == mc.currentScreen){
					MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.ActionPerformedEvent.Post(this, button));
				}
				return;
			}
		}
	}

	public void drawString(FontRenderer fontRendererIn, String text, int x, int y, int color){
		fontRendererIn.drawString(text, x, y, color);
	}

	public void drawCenteredString(FontRenderer fontRendererIn, String text, int x, int y, int color){
		fontRendererIn.drawString(text, x - fontRendererIn.getStringWidth(text) / 2, y, color);
	}
}
