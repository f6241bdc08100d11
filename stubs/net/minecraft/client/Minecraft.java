/**
 * Stand-in for Minecraft 1.12.2's client: the game folder is the working directory, the screen is 854x480
 * and "drawn" as printed lines, and a click is handed to the shown screen. Worlds run on the stand-in
 * MinecraftServer.
 */
package net.minecraft.client;

import java.io.File;
import java.io.IOException;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiWorldSelection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.datafix.DataFixer;
import net.minecraft.world.storage.SaveFormatOld;

public class Minecraft {

	private static final Minecraft INSTANCE = new Minecraft();

	public final File mcDataDir = new File(".");
	public final FontRenderer fontRenderer = new FontRenderer();
	public GuiScreen currentScreen;
	/**
	 * Where the click being handled is, while clicking.
	 */
	public boolean clicking;
	public int clickX;
	public int clickY;
	private final DataFixer dataFixer = new DataFixer();
	private MinecraftServer server;

	public static Minecraft getMinecraft(){
		return INSTANCE;
	}

	/**
	 * Shows the screen; null shows the running world, or the world selection screen when none runs.
	 */
	public void displayGuiScreen(GuiScreen screen){
		if(currentScreen != null){
			currentScreen.onGuiClosed();
		}
		if(screen == null && server == null){
			screen = new GuiWorldSelection();
		}
		currentScreen = screen;
		if(screen != null){
			screen.setWorldAndResolution(this, 854, 480);
		}
	}

	public DataFixer getDataFixer(){
		return dataFixer;
	}

	public SaveFormatOld getSaveLoader(){
		return new SaveFormatOld(new File(mcDataDir, "saves"));
	}

	public MinecraftServer getIntegratedServer(){
		return server;
	}

	public void launchIntegratedServer(String folderName){
		server = new MinecraftServer(folderName, new File(mcDataDir, "saves/" + folderName));
		displayGuiScreen(null);
		server.startServerThread();
	}

	/**
	 * Leaves the running world, which saves it, and shows the world selection screen.
	 */
	public void leaveWorld(){
		server.stopServer();
		server = null;
		displayGuiScreen(null);
	}

	public void click(int x, int y) throws IOException{
		if(currentScreen != null){
			clickX = x;
			clickY = y;
			clicking = true;
			try {
				currentScreen.handleMouseInput();
			} finally {
				clicking = false;
			}
		}
	}

	public void printScreen(){
		if(currentScreen == null){
			System.out.println("== playing " + server.getFolderName());
			return;
		}
		System.out.println("== " + currentScreen.getClass().getSimpleName());
		currentScreen.drawScreen(-1, -1, 0);
	}
}
