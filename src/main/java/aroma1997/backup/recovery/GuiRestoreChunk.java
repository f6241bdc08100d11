/*
 * Lets the player choose a chunk X, chunk Z and dimension for a backup, either with plus and minus
 * buttons or from the newest matching crash report, and then records that choice and loads the
 * world. Button presses in actionPerformed change the three counters, and drawScreen shows them
 * each frame. The crash-log button calls getRestorePosFromCrashlog, which also sets the status
 * text kept in draw. Confirming stores a RestoreChunkInfo in EventListener.coords under the
 * dimension, then startWorld loads the save selected in the world selection screen behind
 * GuiRestoreWorld, which it reads through getSelectedSave.
 */
package aroma1997.backup.recovery;

import aroma1997.backup.common.storageformat.IBackupInfo;
import aroma1997.core.client.util.Colors;
import aroma1997.core.coremod.CoreMod;
import aroma1997.core.coremod.MCPNames;
import aroma1997.core.log.LogHelper;
import aroma1997.core.util.LocalizationHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiListWorldSelection;
import net.minecraft.client.gui.GuiListWorldSelectionEntry;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiWorldSelection;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.storage.WorldSummary;
import net.minecraftforge.fml.client.FMLClientHandler;
import net.minecraftforge.fml.relauncher.ReflectionHelper;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.apache.http.ParseException;
import org.lwjgl.input.Keyboard;

@SideOnly(Side.CLIENT)
public class GuiRestoreChunk extends GuiScreen {

    /**
     * Chunk coordinates and dimension being chosen; confirm passes them unchanged into
     * RestoreChunkInfo.
     */
    private int x;
    private int z;
    private int dim;
    private GuiRestoreWorld parent;
    private IBackupInfo binfo;
    /**
     * Set on the first confirm, so the world load is attempted at most once for this screen
     * instance.
     */
    private boolean clicked;
    /**
     * Status line from the last crash-log lookup, empty until then; drawn wrapped to 140 pixels at
     * (20, 70).
     */
    private String draw = "";

    public GuiRestoreChunk(GuiRestoreWorld parent, IBackupInfo binfo) {
        this.parent = parent;
        this.binfo = binfo;
    }

    @Override
    public void initGui() {
        // Paired with onGuiClosed, which turns key repeat off again.
        Keyboard.enableRepeatEvents(true);
        buttonList.clear();
        // Six buttons in a 3 by 2 grid: column i % 3 picks X, Z or dimension, and row i / 3 picks
        // plus or minus. Columns sit at offsets -40, 0 and +40 from the centre, so each 20-pixel
        // button is centred under the value drawn at -30, +10 and +50.
        for (int i = 0; i < 6; i++) {
            int x = i % 3;
            int y = i / 3;
            buttonList.add(new GuiButton(i, (width / 2) + (x * 40) - 40, (height / 2) + (40 * y) - 50, 20, 20,
                    y == 0 ? "+" : "-"));
        }
        buttonList.add(new GuiButton(6, (width / 2) - 155, height - 28, 150, 20,
                LocalizationHelper.localize("aromabackuprecovery:restorechunk.confirm")));
        buttonList
                .add(new GuiButton(7, (width / 2) + 5, height - 28, 150, 20, LocalizationHelper.localize("gui.cancel")));
        buttonList.add(new GuiButton(8, (width / 2) + 70, (height / 2) - 30, 130, 20,
                LocalizationHelper.localize("aromabackuprecovery:restorechunk.loadCrashlog")));

        // Runs whenever initGui runs, so the entered values start again from 0 each time.
        dim = 0;
        z = 0;
        x = 0;
    }

    @Override
    public void onGuiClosed() {
        Keyboard.enableRepeatEvents(false);
    }

    @Override
    protected void actionPerformed(GuiButton button) {
        if (button.enabled) {
            // Ids 0 to 5 come from the grid; for example, id 4 is row 1 and column 1, so diff is
            // -1 and Z drops by one.
            if (button.id < 6) {
                int diff = button.id / 3 == 1 ? -1 : 1;
                switch (button.id % 3) {
                    case 0:
                        x += diff;
                    break;
                    case 1:
                        z += diff;
                    break;
                    case 2:
                        dim += diff;
                    break;
                }
            }
            if (button.id == 6) {
                // Recorded before startWorld, so the entry already exists when the world load
                // begins.
                EventListener.coords.put(dim, new RestoreChunkInfo(x, z, binfo));
                startWorld();
            } else if (button.id == 7) {
                Minecraft.getMinecraft().displayGuiScreen(parent);
            } else if (button.id == 8) {
                BlockPos coords = getRestorePosFromCrashlog(binfo.getBackupStats().getWorldName());
                // Null leaves the three values unchanged; any reason has already been put into
                // draw.
                if (coords != null) {
                    // The crash log position stores the dimension as Y and the chunk Z as Z
                    x = coords.getX();
                    z = coords.getZ();
                    dim = coords.getY();
                }
            }
        }
    }

    private void startWorld() {
        // Closes this screen first; the load below is tried only once, and only when a world with
        // the backup's name can be loaded.
        mc.displayGuiScreen(null);
        if (!clicked) {
            clicked = true;
            if (mc.getSaveLoader().canLoadWorld(binfo.getBackupStats().getWorldName())) {
                // The save to load comes from the selection in the world list screen, through
                // getSelectedSave; the backup's world name is used only for the canLoadWorld
                // check.
                FMLClientHandler.instance().tryLoadExistingWorld(parent.parent,
                        getSelectedSave(parent.parent));
            }
        }
    }

    private boolean isStringOK(String str) {
        if (str.charAt(str.length() - 1) == 8) {
            return true;
        }
        try {
            Integer.valueOf(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        drawDefaultBackground();
        drawCenteredString(fontRenderer, LocalizationHelper.localize("aromabackuprecovery:restorechunk.title"),
                width / 2, 20, -1);
        drawCenteredString(fontRenderer, LocalizationHelper.localize("aromabackuprecovery:restorechunk.chunkX"),
                (width / 2) - 30, (height / 2) - 70, -1);
        drawCenteredString(fontRenderer, x + "", (width / 2) - 30, (height / 2) - 25, -1);
        drawCenteredString(fontRenderer, LocalizationHelper.localize("aromabackuprecovery:restorechunk.chunkZ"),
                (width / 2) + 10, (height / 2) - 70, -1);
        drawCenteredString(fontRenderer, z + "", (width / 2) + 10, (height / 2) - 25, -1);
        drawCenteredString(fontRenderer, LocalizationHelper.localize("aromabackuprecovery:restorechunk.dim"),
                (width / 2) + 50, (height / 2) - 70, -1);
        drawCenteredString(fontRenderer, dim + "", (width / 2) + 50, (height / 2) - 25, -1);
        drawString(fontRenderer, LocalizationHelper.localize("aromabackuprecovery:restorechunk.info.1"), 30, 150, -1);
        fontRenderer.drawSplitString(LocalizationHelper.localize("aromabackuprecovery:restorechunk.info.2"), 30, 170,
                350, -1);
        fontRenderer.drawSplitString(draw, 20, 70, 140, -1);
        super.drawScreen(mouseX, mouseY, partialTicks);
    }

    /**
     * Scans the game's crash-reports folder for .txt logs that have both a dimension and a chunk
     * and do not name another world, and keys them by file creation time. It returns the newest
     * one's chunk X, dimension and chunk Z as the x, y and z of a BlockPos. It sets draw to a
     * none, outdated or success message, and returns null with no message when the folder is
     * missing.
     */
    private BlockPos getRestorePosFromCrashlog(String worldName) {
        File crashlogFolder = new File(CoreMod.mcLocation, "crash-reports");
        if (crashlogFolder.exists() && crashlogFolder.isDirectory()) {
            Map<FileTime, BlockPos> files = new HashMap<>();
            for (File file : crashlogFolder.listFiles()) {
                if (file.isFile() && file.getName().endsWith(".txt")) {
                    FileTime date = null;
                    try {
                        // If the creation time cannot be read, the current time is used, so that
                        // log sorts after any log with an older time.
                        date = Files.readAttributes(file.toPath(), BasicFileAttributes.class).creationTime();
                    } catch (IOException e) {
                        e.printStackTrace();
                        date = FileTime.fromMillis(System.currentTimeMillis());
                    }
                    // Track whether the crash log names both a dimension and a block location
                    boolean pos = false;
                    boolean dim = false;
                    // Y carries the dimension and Z the chunk Z; a log missing either line is not
                    // kept.
                    BlockPos coords = new BlockPos(0, 0, 0);
                    try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                        while (reader.ready()) {
                            String line = reader.readLine().trim();
                            if (line.startsWith("Level dimension:")) {
                                coords = new BlockPos(coords.getX(),
                                        Integer.parseInt(line.substring("Level dimension: ".length())), coords.getZ());
                                dim = true;
                            } else if (line.startsWith("Block location:")) {
                                // Takes the text between "Chunk: (at " and "; contains blocks ",
                                // then the part after " in "; a remainder of "4,-7" splits into
                                // chunk X 4 and chunk Z -7. A missing end marker makes substring
                                // throw, and the log is skipped.
                                String str = line.substring(line.indexOf("Chunk: (at") + "Chunk: (at ".length(),
                                        line.indexOf("; contains blocks "));
                                str = str.substring(str.indexOf(" in ") + " in ".length());
                                String[] split = str.split(",");
                                if (split.length != 2) {
                                    // Unchecked, and caught below like a read error, so only this
                                    // log is skipped.
                                    throw new ParseException("Something went wrong during parsing of Chunk Coords");
                                }
                                coords = new BlockPos(Integer.parseInt(split[0]), coords.getY(),
                                        Integer.parseInt(split[1]));
                                pos = true;
                            } else if (line.startsWith("Level name:")) {
                                if (!binfo.getBackupStats().getWorldName().equals(line.substring("Level name: ".length()))) {
                                    // A log of another world is dropped.
                                    pos = dim = false;
                                    break;
                                }
                            }
                        }
                    } catch (IOException | RuntimeException e) {
                        LogHelper.logException("Failed to load crashlog: " + file.getName(), e);
                        continue;
                    }
                    if (pos && dim) {
                        // Logs with the same creation time share a key, so the one read later
                        // replaces the earlier one.
                        files.put(date, coords);
                    }
                }
            }
            if (files.size() == 0) {
                draw = Colors.RED + LocalizationHelper.localize("aromabackuprecovery:restorechunk.crashlog.none");
                return null;
            }

            FileTime key = null;
            // A single entry needs no sort; the loop just reads its key.
            if (files.size() == 1) {
                for (Map.Entry<FileTime, BlockPos> entry : files.entrySet()) {
                    key = entry.getKey();
                }
            } else {
                List<FileTime> list = new ArrayList<>();
                list.addAll(files.keySet());
                Collections.sort(list);
                // Use the most recent crash log
                key = list.get(list.size() - 1);
            }
            if (key == null) {
                draw = Colors.RED + LocalizationHelper.localize("aromabackuprecovery:restorechunk.crashlog.none");
                return null;
            }
            // 1000 * 60 * 60 * 24 is 86,400,000 ms, one day; an older log still returns its
            // coordinates but shows the red outdated message.
            if (key.toMillis() < System.currentTimeMillis() - (1000 * 60 * 60 * 24)) {
                draw = Colors.RED + LocalizationHelper.localize("aromabackuprecovery:restorechunk.crashlog.outdated");
            } else {
                draw = LocalizationHelper.localize("aromabackuprecovery:restorechunk.crashlog.success");
            }
            return files.get(key);
        }
        return null;
    }

    /**
     * Uses reflection to read the selection screen's private world list, takes its selected entry
     * and returns that entry's private WorldSummary; MCPNames.field supplies the field names.
     */
    static WorldSummary getSelectedSave(GuiWorldSelection gui) {
        return ReflectionHelper.getPrivateValue(GuiListWorldSelectionEntry.class,
                ((GuiListWorldSelection) ReflectionHelper.getPrivateValue(GuiWorldSelection.class, gui,
                        MCPNames.field("field_184866_u"))).getSelectedWorld(),
                MCPNames.field("field_186786_g"));
    }
}
