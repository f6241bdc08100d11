/**
 * Replacement for the core library's name mapping: the SRG names the mods pass, mapped to the names of
 * the host stand-in's members.
 */
package aroma1997.core.coremod;

public class MCPNames {

	public static String field(String srgName){
		switch(srgName){
			case "field_146641_z":
				return "selectButton";
			case "field_184866_u":
				return "selectionList";
			case "field_186786_g":
				return "worldSummary";
			case "field_73247_e":
				return "chunkLoader";
			case "field_75825_d":
				return "chunkSaveLocation";
			default:
				return srgName;
		}
	}

	public static String method(String srgName){
		return srgName.equals("func_146284_a") ? "actionPerformed" : srgName;
	}
}
