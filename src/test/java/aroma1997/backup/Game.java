package aroma1997.backup;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import org.apache.commons.io.FileUtils;

/**
 * Drives the launcher as a user does, in the tests' game folder (target/game), and reads what it prints.
 */
public final class Game {

	private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
	private static boolean started;

	public static synchronized void start() throws Exception{
		if(!started){
			started = true;
			for(String dir : new String[]{"saves", "backups", "config", "crash-reports", "tmp"}){
				FileUtils.deleteDirectory(new File(dir));
			}
			System.setOut(new PrintStream(OUT, true, "UTF-8"));
			Main.start();
		}
	}

	/**
	 * Runs one input line; returns all that was printed since the last call.
	 */
	public static String run(String line) throws Exception{
		Main.run(line);
		synchronized(OUT){
			String printed = new String(OUT.toByteArray(), StandardCharsets.UTF_8);
			OUT.reset();
			return printed;
		}
	}

	/**
	 * Clicks what the shown screen prints as "what at X,Y".
	 */
	public static String click(String what) throws Exception{
		Matcher matcher = Pattern.compile(what + " at (\\d+),(\\d+)").matcher(run(""));
		assertTrue(what, matcher.find());
		return run("click " + (Integer.parseInt(matcher.group(1)) + 2) + " " + (Integer.parseInt(matcher.group(2)) + 2));
	}

	public static String button(int id) throws Exception{
		return click("button " + id + " \"[^\"]*\"");
	}

	/**
	 * Leaves a running world and shows a new world selection screen.
	 */
	public static void home() throws Exception{
		start();
		if(Minecraft.getMinecraft().getIntegratedServer() != null){
			run("quit");
		}
		Minecraft.getMinecraft().displayGuiScreen(null);
	}

	/**
	 * A new world in saves/, with a chunk file in each dimension and a second one in the overworld and
	 * DIM-1, each holding its own name.
	 */
	public static File world(String name) throws IOException{
		File world = new File("saves/" + name);
		FileUtils.deleteDirectory(world);
		for(String file : new String[]{"level.dat", "region/c.0.0", "region/c.1.0", "DIM-1/region/c.0.0", "DIM-1/region/c.1.0", "DIM1/region/c.0.0"}){
			write(new File(world, file), name + " " + file);
		}
		return world;
	}

	public static void write(File file, String content) throws IOException{
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Every file below dir, by its path relative to dir, with its content.
	 */
	public static Map<String, String> files(File dir) throws IOException{
		Map<String, String> files = new TreeMap<>();
		for(File file : FileUtils.listFiles(dir, null, true)){
			files.put(dir.toPath().relativize(file.toPath()).toString(), FileUtils.readFileToString(file, StandardCharsets.UTF_8));
		}
		return files;
	}
}
