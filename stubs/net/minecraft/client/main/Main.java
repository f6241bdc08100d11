/**
 * Stand-in launcher of the host game: loads the two mods (the backup mod first), calls their
 * Mod.EventHandler methods, shows the world selection screen, then takes "click X Y", "wait S" and "quit"
 * lines on standard input and prints the shown screen after each.
 */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.I18n;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

public class Main {

	private static final String[] MODS = {"aroma1997.backup.mc.AromaBackup", "aroma1997.backup.recovery.AromaBackupRecovery"};

	public static void main(String[] args) throws Exception{
		start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while((line = in.readLine()) != null && run(line)){
		}
		if(line == null && Minecraft.getMinecraft().getIntegratedServer() != null){
			Minecraft.getMinecraft().leaveWorld();
		}
		System.exit(0);
	}

	public static void start() throws Exception{
		I18n.load("minecraft");
		List<Object> mods = new ArrayList<>();
		for(String name : MODS){
			Object mod = Class.forName(name).newInstance();
			I18n.load(mod.getClass().getAnnotation(Mod.class).modid());
			mods.add(mod);
		}
		for(Object mod : mods){
			handle(mod, new FMLPreInitializationEvent(mod.getClass().getAnnotation(Mod.class).modid()));
		}
		for(Object mod : mods){
			handle(mod, new FMLInitializationEvent());
		}
		Minecraft.getMinecraft().displayGuiScreen(null);
		Minecraft.getMinecraft().printScreen();
	}

	private static void handle(Object mod, Object event) throws Exception{
		for(Method method : mod.getClass().getMethods()){
			if(method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)){
				method.invoke(mod, event);
			}
		}
	}

	/**
	 * Runs one input line, then prints the shown screen.
	 *
	 * @return false when the line ends the program.
	 */
	public static boolean run(String line) throws Exception{
		Minecraft mc = Minecraft.getMinecraft();
		String[] words = line.trim().split("\\s+");
		try {
			if(words[0].equals("click")){
				mc.click(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
			} else if(words[0].equals("wait")){
				Thread.sleep((long) (Double.parseDouble(words[1]) * 1000));
			} else if(words[0].equals("quit")){
				if(mc.getIntegratedServer() == null){
					return false;
				}
				mc.leaveWorld();
			}
		} catch(RuntimeException e){
			// The real game would crash here; the launcher shows the error and goes on.
			e.printStackTrace(System.out);
		}
		mc.printScreen();
		return true;
	}
}
