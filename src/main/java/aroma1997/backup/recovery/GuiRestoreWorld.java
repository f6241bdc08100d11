/*
 * Lists the backups of one world and lets the player restore or delete the selected one, or open
 * chunk restore for it. The inner List slot widget draws info and writes currentSelected, which
 * enables the three selection buttons. Restore and delete first set action and open a yes/no
 * dialog; its answer arrives in confirmClicked, which acts on action and currentSelected. A
 * restore moves the current save aside under an "_old" name and unpacks the backup into the
 * original folder, and a delete reloads info through load.
 */
package aroma1997.backup.recovery;

import aroma1997.backup.common.info.BackupInfoUtil;
import aroma1997.backup.common.storageformat.IBackupInfo;
import aroma1997.backup.mc.Config;
import aroma1997.core.coremod.CoreMod;
import aroma1997.core.coremod.MCPNames;
import aroma1997.core.log.LogHelper;
import aroma1997.core.util.LocalizationHelper;

import com.google.common.io.Files;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiErrorScreen;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiSlot;
import net.minecraft.client.gui.GuiWorldSelection;
import net.minecraft.client.gui.GuiYesNo;
import net.minecraft.client.gui.GuiYesNoCallback;
import net.minecraftforge.fml.relauncher.ReflectionHelper;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class GuiRestoreWorld extends GuiScreen implements GuiYesNoCallback {

    /**
     * Default pattern and locale; formats each backup's creation date in the list.
     */
    private static final DateFormat dateFormatter = new SimpleDateFormat();
    private static final int ID_CANCEL = 0;
    private static final int ID_RESTORE = 1;
    private static final int ID_DELETE = 2;
    private static final int ID_RESTORE_CHUNK = 3;
    private static final int ID_OPEN_FOLDER = 4;
    static final int ID_RECREATE = 5;

    private final String worldName;
    /**
     * Filled by load; its indexes match the slot indexes of list and currentSelected.
     */
    java.util.List<IBackupInfo> info;

    final GuiWorldSelection parent;
    private String title;
    /**
     * -1 means nothing is selected; getGuiYesNo and confirmClicked need a valid index.
     */
    public int currentSelected = -1;
    public GuiButton buttonRestore;
    private GuiButton buttonDelete;
    private List list;

    /**
     * Which confirmation is pending; reset to NONE only after a yes answer.
     */
    private Action action = Action.NONE;

    private enum Action {
        NONE,
        RESTORE,
        DELETE
    }

    private GuiButton buttonRestoreChunk;

    private static final File mcdir = CoreMod.mcLocation;

    public GuiRestoreWorld(String worldName, GuiWorldSelection parent) {
        this.worldName = worldName;
        this.parent = parent;

        load();
    }

    /**
     * Sorts by IBackupInfo's natural order, then reverses it; on an IOException the error is
     * printed and the list is left empty, so no backups are shown.
     */
    private void load() {
        try {
            info = BackupInfoUtil.listBackupsForWorld(new File(Config.instance.location), worldName);
            Collections.sort(info);
            Collections.reverse(info);
        } catch (IOException e) {
            e.printStackTrace();
            info = new ArrayList<>();
        }

    }

    /**
     * Example: if saves/World_old already exists, the save is moved to World_old_old, and so on
     * until a name is free. The lambda maps each name inside the backup to a file under the
     * original world folder.
     */
    private void loadBackup(int id) throws IOException {
        File oldWorld = new File(mcdir, "saves/" + worldName);
        File file = new File(mcdir, "saves/" + worldName + "_old");

        while (file.exists()) {
            file = new File(file.getCanonicalPath() + "_old");
        }

        // Moving first means the current world stays in the _old folder if the restore below
        // throws.
        Files.move(oldWorld, file);

        IBackupInfo binfo = info.get(id);
        binfo.getStorageFormat().restoreBackup(binfo, f -> new File(oldWorld, f));
        Minecraft.getMinecraft().displayGuiScreen(parent);
    }

    @Override
    public void initGui() {
        super.initGui();
        title = LocalizationHelper.localizeFormatted("aromabackuprecovery:selectBackup.select", worldName);

        // Built here, not in the constructor, because the slot size comes from width and height,
        // which are set by the time initGui runs.
        list = new List(mc);

        this.list.registerScrollButtons(4, 5);
        buttonList.add(buttonRestore = new GuiButton(ID_RESTORE, (width / 2) - 154, height - 52, 150, 20,
                LocalizationHelper.localize("aromabackuprecovery:selectBackup.select")));
        buttonList.add(buttonDelete = new GuiButton(ID_DELETE, (width / 2) - 154, height - 28, 72, 20,
                LocalizationHelper.localize("selectWorld.delete")));
        buttonList.add(new GuiButton(ID_CANCEL, (width / 2) + 82, height - 28, 72, 20,
                LocalizationHelper.localize("gui.cancel")));
        buttonList.add(buttonRestoreChunk = new GuiButton(ID_RESTORE_CHUNK, (width / 2) + 4, height - 52, 150, 20,
                LocalizationHelper.localize("aromabackuprecovery:restorechunk.button")));
        buttonList.add(new GuiButton(ID_RECREATE, (width / 2) + 4, height - 28, 72, 20,
                LocalizationHelper.localize("selectWorld.recreate")));
        buttonList.add(new GuiButton(ID_OPEN_FOLDER, (width / 2) - 77, height - 28, 72, 20,
                LocalizationHelper.localize("aromabackuprecovery:openFolder")));
        // Disabled until a slot is clicked, since each of these reads info at currentSelected;
        // re-running initGui also clears the selection.
        buttonRestore.enabled = false;
        buttonDelete.enabled = false;
        buttonRestoreChunk.enabled = false;

        currentSelected = -1;
    }

    @Override
    protected void actionPerformed(GuiButton button) throws IOException {
        if (button.enabled) {
            if (button.id == ID_DELETE) {
                action = Action.DELETE;
                mc.displayGuiScreen(getGuiYesNo());
            } else if (button.id == ID_RESTORE) {
                action = Action.RESTORE;
                mc.displayGuiScreen(getGuiYesNo());
            } else if (button.id == ID_CANCEL) {
                mc.displayGuiScreen(parent);
            } else if (button.id == ID_RESTORE_CHUNK) {
                if (currentSelected != -1) {
                    mc.displayGuiScreen(new GuiRestoreChunk(this, info.get(currentSelected)));
                }
            } else if (button.id == ID_RECREATE) {
                // Passes this screen's recreate button to the parent world selection screen's
                // button handler, found by reflection through MCPNames.method; any failure is only
                // logged.
                try {
                    ReflectionHelper.findMethod(GuiWorldSelection.class, MCPNames.method("func_146284_a"), null,
                            GuiButton.class).invoke(parent, button);
                } catch (Throwable t) {
                    LogHelper.logException("Could not re-create World...", t);
                }
            } else if (button.id == ID_OPEN_FOLDER) {
                Desktop.getDesktop().open(new File(Config.instance.location));
            } else {
                // Any other id goes to the slot widget, which handles its own buttons.
                list.actionPerformed(button);
            }
        } else {
            super.actionPerformed(button);
        }
    }

    @Override
    public void confirmClicked(boolean result, int id) {
        GuiScreen scr;
        if (result) {
            switch (action) {
                case DELETE: {
                    IBackupInfo backupInfo = info.get(currentSelected);
                    backupInfo.delete(new File(Config.instance.location));
                    // Reloads so the deleted backup leaves the list.
                    load();
                    scr = this;
                    break;
                }
                case RESTORE: {
                    try {
                        loadBackup(currentSelected);
                        // On success the world selection screen is shown; on an IOException an
                        // error screen is shown instead.
                        scr = parent;
                    } catch (IOException e) {
                        e.printStackTrace();
                        scr = new GuiErrorScreen(LocalizationHelper.localize("aromabackuprecovery:restoreBackup.error.1"),
                                LocalizationHelper.localize("aromabackuprecovery:restoreBackup.error.2"));
                    }
                    break;
                }
                default:
                    scr = this;
            }
            action = Action.NONE;
        } else {
            scr = this;
        }
        mc.displayGuiScreen(scr);
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        // Drawn before the title and buttons, so they render on top of the list.
        this.list.drawScreen(mouseX, mouseY, partialTicks);
        drawCenteredString(fontRenderer, title, width / 2, 20, 0xFFFFFF);

        super.drawScreen(mouseX, mouseY, partialTicks);
    }

    /**
     * Builds the confirmation for the pending action and returns null for NONE; it reads info at
     * currentSelected, so a valid selection is required.
     */
    public GuiScreen getGuiYesNo() {
        IBackupInfo backupInfo = info.get(currentSelected);
        GuiYesNo no = null;
        switch (action) {
            case DELETE:
                no = new GuiYesNo(this,
                        LocalizationHelper.localize("aromabackuprecovery:deleteBackup.question"),
                        LocalizationHelper.localizeFormatted("aromabackuprecovery:deleteBackup.info", backupInfo.getIdentifier()),
                        LocalizationHelper.localize("selectWorld.deleteButton"), LocalizationHelper.localize("gui.cancel"), ID_CANCEL);
                break;
            case RESTORE:
                no = new GuiYesNo(this,
                        LocalizationHelper.localize("aromabackuprecovery:restoreBackup.question"),
                        LocalizationHelper.localizeFormatted("aromabackuprecovery:restoreBackup.info", worldName, worldName + "_old"),
                        LocalizationHelper.localize("aromabackuprecovery:selectBackup.select"), LocalizationHelper.localize("gui.cancel"), ID_CANCEL);
                break;
            default:
                break;

        }
        return no;
    }

    @SideOnly(Side.CLIENT)
    class List extends GuiSlot {

        public List(Minecraft mcIn) {
            super(mcIn, GuiRestoreWorld.this.width, GuiRestoreWorld.this.height, 32, GuiRestoreWorld.this.height - 64, 24);
        }

        @Override
        protected int getSize() {
            return info.size();
        }

        @Override
        protected void elementClicked(int slotIndex, boolean isDoubleClick, int mouseX, int mouseY) {
            GuiRestoreWorld.this.currentSelected = slotIndex;
            // The range check keeps the three buttons disabled for any index that is not an entry.
            boolean valid = GuiRestoreWorld.this.currentSelected >= 0 && GuiRestoreWorld.this.currentSelected < this.getSize();
            buttonRestore.enabled = valid;
            buttonDelete.enabled = valid;
            buttonRestoreChunk.enabled = valid;
        }

        @Override
        protected boolean isSelected(int slotIndex) {
            return slotIndex == GuiRestoreWorld.this.currentSelected;
        }

        @Override
        protected int getContentHeight() {
            // For example, 5 backups give 5 * 24 = 120 pixels of content to scroll over.
            return info.size() * this.slotHeight;
        }

        @Override
        protected void drawBackground() {
            drawDefaultBackground();
        }

        @Override
        protected void drawSlot(int entryID, int x, int y, int entryHeight, int mouseXIn, int mouseYIn, float partialTicks) {
            IBackupInfo backupInfo = info.get(entryID);
            drawString(fontRenderer, LocalizationHelper.localizeFormatted("aromabackuprecovery:selectBackup.name", backupInfo.getBackupStats().getWorldName(),
                    dateFormatter.format(backupInfo.getBackupStats().getCreationDate())), x + 2, y, 0xFFFFFF);
            if (backupInfo.isIncremental()) {
                drawString(fontRenderer, "(I)", x + 215, y, 0xFFFFFF);
            }
            drawString(fontRenderer, backupInfo.getIdentifier(), x + 2, y + 12, 0x808080);
        }
    }

    /**
     * Gives other classes in this package access to the protected button list.
     */
    java.util.List<GuiButton> getButtonList() {
        return buttonList;
    }

    @Override
    public void handleMouseInput() throws IOException {
        // The list needs mouse input forwarded to it so it can scroll and register clicks.
        super.handleMouseInput();
        list.handleMouseInput();
    }
}
