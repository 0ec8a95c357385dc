/*
 * Presents one SASLogicalDrive to the GUI: tree label, icons, the operation menu, property-panel
 * rows, progress data and snapshot-repository details, all read from the drive's cached
 * MR_LD_INFO, properties and parameters. The constructor caches those structures and registers
 * this helper as an observer of the drive. update re-reads the cache on every notification, shows
 * non-modal dialogs for some event codes and passes the notification on to this helper's own
 * observers. Operations go from getOperationList (filtered by the drive's allowed operations)
 * through isOperationAllowed (confirmation prompts) to issueOperation, which fires them on the
 * drive. The snapshot hole counters are shared between getLDsInRepository, isDriveCleanUpPossible
 * and the capacity getters.
 */
package GUIHelper;

import GUI.PreservedCache.PreservedCachePresent;
import GUI.VivaldiStartupDialog;

import KernelExceptions.VKOperationFailedException;

import KernelServices.NotifyObject;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_FW_STATUS;
import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.LibraryAPI.StoreLib.MR_LD_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PARAMETERS;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PIT_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PROGRESS;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_LD_SNAPSHOT_REPOSITORY_SPACE;
import RalviNex.LibraryAPI.StoreLib.MR_LD_TARGETID_LIST;
import RalviNex.LibraryAPI.StoreLib.MR_RECON;
import RalviNex.LibraryAPI.StoreLib.MR_SPAN;
import RalviNex.LibraryAPI.StoreLib.SL_ARRAY_INFO_T;
import RalviNex.LibraryAPI.StoreLib.SL_DRIVE_DISTRIBUTION_EX_T;
import RalviNex.LibraryAPI.StoreLib.SL_DRIVE_DISTRIBUTION_T;
import RalviNex.LibraryAPI.StoreLib.SL_PARTITION_DETAILS_T;
import RalviNex.LibraryAPI.StoreLib.SL_PARTITION_INFO_T;
import RalviNex.LibraryAPI.StoreLib.freeInfo_SL_ARRAY_INFO_T;
import RalviNex.LibraryAPI.StoreLib.raidLevels_MR_CTRL_INFO;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASLogical.SASLogicalDriveOperationsAllowed;
import RalviNex.SASPhysical.SASPhysicalDrive;
import RalviNex.SASServer;

import Services.KernelConstants;

import Utils.CustomMsgBox;
import Utils.DoubleIcons;
import Utils.MenuItemObj;
import Utils.Parser;
import Utils.Resource;

import java.awt.Image;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Helper Class for Logical Drive. All GUI Operations to be performed for
 * Logical Drive should be implemented here.
 *
 */
public class LogicalDriveHelper extends Observable implements GUIHelperInterface {

    /**
     * Owning helper. Several methods cast its device object to SASAdapter, and others cast the
     * helper itself to AdapterHelper, so the parent must provide both.
     */
    private GUIHelperInterface parent;
    /**
     * The wrapped drive. It is never replaced after construction, but the info cached from it is
     * refreshed in update.
     */
    private SASLogicalDrive ldrive;
    /**
     * Info snapshot taken from ldrive.getInformation(). It and the two fields below are re-read
     * together in update, so they always come from the same call.
     */
    private MR_LD_INFO ldInfo;
    private MR_LD_PROPERTIES ldProp;
    private MR_LD_PARAMETERS ldParam;
    /**
     * Point-in-time info. It is loaded only when the parameters report snapshots enabled, and
     * otherwise keeps its last value, which starts as null.
     */
    private MR_LD_PIT_INFO[] ldallPitInfo = null;
    /**
     * Set by getOperationList and refreshed by canExpand. checkAndAddSystemAllowedOperation reads
     * it without a null check, and canExpand returns false while it is still null.
     */
    SASLogicalDriveOperationsAllowed allowedOps;
    private String[] mnemonics;
    private char mnemonicChar = ' ';
    private OperationDetails tempOPD = null;
    /**
     * Hole count of the snapshot repository. isDriveCleanUpPossible and getLDsInRepository
     * overwrite it; getSnapshotPropertyList and getNumHoles read it.
     */
    private int m_numHoles = 0;
    /**
     * Sum of recoverable-hole sizes. Only isDriveCleanUpPossible recomputes it;
     * getPercentCapacityUsed and getCapacityUsed return stale values until that method runs.
     */
    private int m_totalHoleSize = 0;
    /**
     * Pairs of resource key and fallback text, indexed by the stripe-size code from the LD
     * parameters. Index 0 is "512 Byte" and index 13 is "4 MB".
     */
    private static String[][] STRIPE_SIZE_ARR = {{"LD_STRIPE_SIZE_512", "512 Byte"}, 
        {"LD_STRIPE_SIZE_1K", "1 KB"}, {"LD_STRIPE_SIZE_2K", "2 KB"}, 
        {"LD_STRIPE_SIZE_4K", "4 KB"}, {"LD_STRIPE_SIZE_8K", "8 KB"},
        {"LD_STRIPE_SIZE_16K", "16 KB"}, 
        {"LD_STRIPE_SIZE_32K", "32 KB"}, 
        {"LD_STRIPE_SIZE_64K", "64 KB"},
        {"LD_STRIPE_SIZE_128K", "128 KB"}, 
        {"LD_STRIPE_SIZE_256K", "256 KB"}, 
        {"LD_STRIPE_SIZE_512K", "512 KB"},
        {"LD_STRIPE_SIZE_1M", "1 MB"}, 
        {"LD_STRIPE_SIZE_2M", "2 MB"},
        {"LD_STRIPE_SIZE_4M", "4 MB"}};
    /**
     * Menu definition for "Virtual Drive", loaded once when the class initialises and shared by
     * every instance. getOperationList returns null when it is absent.
     */
    private static ArrayList<MenuItemObj> m_arrayMenuItem = Parser.getInstance(). getSubMenuList("Virtual Drive");

    /**
     * Constructor. Takes parent helper and a logical drive object as 
     * arguments
     *
     * @param device LD Object
     * @param parent parent Helper Object
     */
    public LogicalDriveHelper(SASLogicalDrive device, GUIHelperInterface parent) {
        // The cached structures must be filled before registering as an observer, because update
        // and the getters read them directly.
        this.ldrive = device;
        ldInfo = ldrive.getInformation();
        ldProp = ldInfo.getldConfig().getproperties();
        ldParam = ldInfo.getldConfig().getparams();
        // Snapshot point-in-time info is fetched only for snapshot-enabled drives; otherwise
        // ldallPitInfo stays null.
        if (ldInfo.getldConfig().getparams().getSnapshotEnabled() == 1) {
            ldallPitInfo = ldrive.getSnapshotInformation().getLdPitInfo();
        }
        this.parent = parent;
        // From here on, every notification from the drive reaches update on this helper.
        this.ldrive.addObserver(this);
    }

    /**
     * Returns virtual drive device object
     */
    @Override
    public ISASObject getDeviceObject() {
        return this.ldrive;
    }

    /**
     * Returns text to be displayed for LD.
     *
     * @return display string
     */
    @Override
    public String getText() {
        String name = this.ldrive.getName();
        // Repository drives are checked before SSCD drives, so a drive flagged as both is labelled
        // as a repository.
        if (ldInfo.getsnapshotRepository() == 1) {
            // The name is included only when it is non-empty and the current locale is supported
            // for OEM. For example, drive 2 named "data" gives "Snapshot Repository: 2, data,
            // <size>, <state>".
            if (name.length() > 0 && Resource.isLocaleSupportedForOEM()) {
                return Resource.getString("REPOSITORY_VIRTUAL_DRIVE_TEXT", "Snapshot Repository") + ": "
                        + ldrive.getID() + ", " + name + ", " + KernelConstants.getConvertedSize(ldrive.getSize()) + ", " + getState();
            }
            // Without a usable name the label is just type, ID, converted size and state text.
            return Resource.getString("REPOSITORY_VIRTUAL_DRIVE_TEXT", "Snapshot Repository") + ": "
                    + ldrive.getID() + ", " + KernelConstants.getConvertedSize(ldrive.getSize()) + ", " + getState();
        } else if (ldParam.getisSSCD() == 1) {
            // SSCD drives use their own label key but the same layout as the other kinds.
            if (name.length() > 0 && Resource.isLocaleSupportedForOEM()) {
                return Resource.getString("SSCD_TEXT", "CacheCade\u2122 Virtual Drive") + ": "
                        + ldrive.getID() + ", " + name + ", " + KernelConstants.getConvertedSize(ldrive.getSize()) + ", " + getState();
            }
            return Resource.getString("SSCD_TEXT", "CacheCade\u2122 Virtual Drive") + ": "
                    + ldrive.getID() + ", " + KernelConstants.getConvertedSize(ldrive.getSize()) + ", " + getState();
        }
        // Plain virtual drives fall through to here; the two returns differ only in whether the
        // name appears.
        if (name.length() > 0 && Resource.isLocaleSupportedForOEM()) {
            return Resource.getString("VIRTUAL_DRIVE_TEXT", "Virtual Drive") + ": "
                    + ldrive.getID() + ", " + name + ", " + KernelConstants.getConvertedSize(ldrive.getSize()) + ", " + getState();
        }
        return Resource.getString("VIRTUAL_DRIVE_TEXT", "Virtual Drive") + ": "
                + ldrive.getID() + ", " + KernelConstants.getConvertedSize(ldrive.getSize()) + ", " + getState();
    }

    /**
     * Returns text representation of LD.
     *
     * @return LDDisplayText
     */
    @Override
    public String toString() {
        return getText();
    }

    /**
     * Returns description of logical drive
     *
     * @return description
     */
    @Override
    public String getDescription() {
        return ("<html>" + getText() + "</html>");
    }

    /**
     * Function to get the LD parameters
     *
     * @return MR_LD_PARAMETERS object from library
     */
    public MR_LD_PARAMETERS getLdParameters() {
        return ldParam;
    }

    /**
     * Function to get the State of LD.
     *
     * @return Stirng format of state.
     */
    public String getState() {
        // Maps the parameter state: 0 Offline, 1 Partially Degraded, 2 Degraded, 3 Optimal.
        // getStatusIcon uses the same values for its icons.
        char state = ldParam.getstate();
        if (state == 2) {
            return Resource.getString("LDRIVE_STATE_DEGRADED", "Degraded");
        } else if (state == 0) {
            return Resource.getString("LDRIVE_STATE_OFFLINE", "Offline");
        } else if (state == 1) {
            return Resource.getString("LDRIVE_STATE_PARTDERGRADED", "Partially Degraded");
        } else if (state == 3) {
            return Resource.getString("LDRIVE_STATE_OPTIMAL", "Optimal");
        }
        // Any other state value gives null, which getText then concatenates as the text "null".
        return null;
    }

    /**
     * Returns the type object.
     */
    @Override
    public byte getType() {
        // Fixed type code returned for logical-drive helpers.
        return 3;
    }

    /**
     * Returns the icon to be associated with virtual drive.
     */
    @Override
    public ImageIcon getIcon() {
        // The base icon follows the same precedence as getText: repository, then SSCD, then plain
        // volume.
        ImageIcon icon = null, icon2;
        if (ldInfo.getsnapshotRepository() == 1) {
            icon = getImageIcon(Resource.getString("VOLUME_REPOSITORY_IMAGE", "volume_snapshot.png"));
        } else if (isSSCD()) {
            icon = getImageIcon(Resource.getString("SSCD_VD_IMAGE", "sscd_vd.png"));
        } else {
            icon = getImageIcon(Resource.getString("VOLUME_IMAGE", "volume.png"));
        }

        // isVDinTransitioningState returns false, so the power-save check below decides whether an
        // overlay is added.
        if (isVDinTransitioningState()) {
            icon2 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource(Resource.getString("POWER_STATE_TRANSITIONING_IMAGE", "transitioning_icon.gif"))));
            return new DoubleIcons(icon, icon2, 1);
        }
        // Any non-zero power state puts the power-save image over the base icon through
        // DoubleIcons.
        if (ldInfo.getPowerState() != 0) {
            icon2 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource(Resource.getString("POWER_SAVE_IMAGE", "psave.png"))));
            return new DoubleIcons(icon, icon2, 1);
        }
        return icon;
    }

    /**
     * Builds the drive's context menu from the shared "Virtual Drive" definition. It refreshes
     * allowedOps first and returns an empty list when that fails, or null when the definition is
     * missing. Library commands pass through addOperation's filters; other entries are marked
     * dummy and always added.
     */
    @Override
    public ArrayList<OperationDetails> getOperationList() {
        ArrayList<OperationDetails> operationList = new ArrayList<OperationDetails>();
        OperationDetails opdetails;
        // allowedOps must be refreshed before the loop, because addOperation and
        // checkAndAddSystemAllowedOperation consult it for every library command.
        try {
            allowedOps = ldrive.getAllAllowedOperations();
        } catch (Exception e) {
            System.out.println("Allowed Operation is not available !");
            e.printStackTrace();
            return operationList;
        }
        // A missing menu definition is reported as null, unlike the empty list returned when
        // allowed operations cannot be read.
        if (m_arrayMenuItem == null) {
            System.out.println("/**********Xml is not populated correctly****************/");
            return null;
        }
        MenuItemObj opXml;
        Iterator itr = m_arrayMenuItem.iterator();
        String tempMenuItemName, tempDesc;
        while (itr.hasNext()) {
            opXml = (MenuItemObj) itr.next();
            tempMenuItemName = opXml.getMenuItemName();
            tempDesc = opXml.getDescKey();
            // A "---" entry becomes a separator with opcode 0 and skips the resource lookup.
            if (tempMenuItemName.equals("---")) {
                operationList.add((new OperationDetails(0, "---", "separator", null)));
                continue;
            }
            String name = Resource.getString(tempMenuItemName, tempMenuItemName);
            String description = Resource.getString(tempDesc, tempDesc);
            // The localised label is split into display text and an optional mnemonic. When two
            // parts come back, the first character of the second part becomes the mnemonic.
            String[] temp = Resource.getResourceMnemonic(name);
            Boolean param = null;
            // Any parameter key other than "NOVALUE" gives the operation a parameter flag of true;
            // "NOVALUE" leaves it null.
            if (opXml.getParamKey().equals("NOVALUE")) {
                param = null;
            } else {
                param = true;
            }
            opdetails = new OperationDetails(opXml.getSLCmdInt(), temp[0], description, param);
            // Library commands can be filtered out; entries that are not library commands are
            // added unconditionally and marked dummy.
            if (opXml.isSLCmd()) {
                addOperation(operationList, opdetails);
            } else {
                // Dummy entries bypass the allowed-operations check entirely.
                opdetails.setDummyCmd(true);
                operationList.add(opdetails);
            }
            // The mnemonic is set after the entry is added. It still shows up because the list
            // holds the same OperationDetails object.
            if (temp.length == 2) {
                opdetails.setMnemonics(temp[1].charAt(0));
            }
        }
        return operationList;
    }

    /*
     * This method should do very specific checkings before adding an
     * operation to device.e.g. in case of Init/Show Init Progress required
     * initialized flag-should be checked
     */
    private void addOperation(ArrayList operationList, OperationDetails od) {

        // Opcode 51249152 is listed only when the drive supports LD BBM and its parameters report
        // bad blocks.
        if (od.getOpcode() == 51249152) {
            if (((SASLogicalDrive) getDeviceObject()).getSupportLDBBM() == 1) {
                if (badBlocksExistMethod() == 1) {
                    checkAndAddSystemAllowedOperation(operationList, od);
                }
            }
        } else if (od.getOpcode() == 12) {
            // Opcode 12 is offered only on adapter type 3; on other adapters it never reaches the
            // allowed-operations check.
            if (((SASAdapter) parent.getDeviceObject()).getAdapterType() == 3) {
                checkAndAddSystemAllowedOperation(operationList, od);
            }
        } else if (od.getOpcode() == 2 && od.getDescription() == Resource.getString("TEXT_RENAME_VD")) {
            // The rename entry under opcode 2 is dropped on adapter types 2 and 3 and goes through
            // the usual check elsewhere.
            if (((SASAdapter) parent.getDeviceObject()).getAdapterType() == 2 || ((SASAdapter) parent.getDeviceObject()).getAdapterType() == 3) {
                return;
            }
            checkAndAddSystemAllowedOperation(operationList, od);
        } else {
            // Every other opcode depends only on the drive's allowed-operations set.
            checkAndAddSystemAllowedOperation(operationList, od);
        }
    }

    /**
     * Method : checkAndAddSystemAllowedOperation Summary: insert the checks for
     * the operations which are not allowd by default.
     */
    public void checkAndAddSystemAllowedOperation(ArrayList<OperationDetails> operationList, OperationDetails od) {
        // Any exception, including one from a null allowedOps, quietly leaves the operation out of
        // the list.
        try {
            // The opcode is narrowed to short for the allowed-operations lookup.
            if (allowedOps.isOperationAllowed((short) od.getOpcode())) {
                // The entry is added unless all three conditions hold: opcode 2, the
                // LDRIVE_OPERATION_8_DESC description and an SSCD drive. SSCD drives therefore
                // never show that opcode-2 entry.
                if ((od.getOpcode() != 2) || (od.getDescription() != Resource.getString("LDRIVE_OPERATION_8_DESC")) || (ldParam.getisSSCD() != 1)) {
                    operationList.add(od);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Validates Operaion before execution. Can be overridden for validating
     * Operaions.
     *
     * @param opCode OpCode of operaion
     * @return boolean
     */
    @Override
    public boolean isOperationAllowed(int opCode) {

        String msg, title;
        // Opcode 3 gets the delete checks: OS drives and snapshot-enabled drives are refused
        // outright, and anything else needs an HTML confirmation.
        if (opCode == 3) {

            msg = null;
            title = null;
            // OS-drive detection is skipped for SSCD drives, so an SSCD drive is never refused
            // here for being an OS drive.
            if (!isSSCD() && isOSDrive()) {
                new CustomMsgBox(Resource.getString("MSG_OS_LD", "This is an OS drive. This virtual drive cannot be deleted."));
                return false;
            } else if (ldParam.getSnapshotEnabled() == 1) {
                // Snapshot-enabled drives are refused, with a message that includes the drive's
                // name.
                StringBuffer sb = new StringBuffer(Resource.getString("MSG_SNAP_ENABLED_LD") + " ");
                sb.append(ldrive.getName() + " ");
                sb.append(Resource.getString("MSG_SNAP_ENABLED_CONT"));
                new CustomMsgBox(sb.toString());
                return false;
            } else {
                StringBuffer sb;
                // SSCD and plain drives get different wording but the same structure: ID,
                // data-loss warning, an optional preserved-cache clause, and a closing question
                // that repeats the ID.
                if (isSSCD()) {
                    sb = new StringBuffer(Resource.getString("MSG_DELETESSCD_TEXT1", "<html>You have chosen to delete CacheCade\u2122 Virtual Drive"));
                    sb.append(" " + this.ldrive.getID() + ".  ");
                    sb.append(Resource.getString("MSG_DELETESSCD_TEXT2", "All data<br> on the CacheCade\u2122 Virtual Drive will be lost"));
                    // A non-zero pinned cache state adds the clause warning that preserved cache
                    // will be discarded.
                    if (ldParam.getPinnedCacheState() != 0) {
                        sb.append(" " + Resource.getString("MSG_DELETESSCD_TEXT3", "and the preserved<br> cache for this CacheCade\u2122 Virtual Drive will be discarded"));
                    }
                    sb.append(".<br><br>" + Resource.getString("MSG_DELETESSCD_TEXT4", "Are you sure you want to delete CacheCade\u2122 Virtual Drive") + " " + this.ldrive.getID() + "?</html>");
                    msg = sb.toString();
                    title = Resource.getString("MSG_DELETESSCD_CONFIRM_TITLE", "Confirm Delete CacheCade\u2122 Virtual Drive");
                } else {
                    sb = new StringBuffer(Resource.getString("MSG_DELETELD_TEXT1", "<html>You have chosen to delete Virtual Disk"));
                    sb.append(" " + this.ldrive.getID() + ".  ");
                    sb.append(Resource.getString("MSG_DELETELD_TEXT2", "All data<br> on the virtual disk will be lost"));
                    if (ldParam.getPinnedCacheState() != 0) {
                        sb.append(" " + Resource.getString("MSG_DELETELD_TEXT3", "and the preserved<br> cache for this virtual disk will be discarded"));
                    }
                    sb.append(".<br><br>" + Resource.getString("MSG_DELETELD_TEXT4", "Are you sure you want to delete Virtual Disk") + " " + this.ldrive.getID() + "?</html>");
                    msg = sb.toString();
                    title = Resource.getString("MSG_DELETELD_CONFIRM_TITLE", "Confirm Delete Virtual Disk");
                }
                // Declining the confirmation cancels the operation; accepting it falls through to
                // return true.
                if (!(CustomMsgBox.confirmWithCheck(VivaldiStartupDialog.mainScreen, title, msg))) {
                    return false;
                }
            }
        } else if (opCode == 2) {
            // Opcode 2 always needs a confirmation, whatever the drive type.
            if (!(CustomMsgBox.confirmWithCheck(Resource.getString("MSG_SETLDPROP_CONFIRM", "Warning : This will set Virtual Disk properties ! Are you sure ?")))) {
                return false;
            }
        } else if (opCode == 9) {
            // Opcode 9 is refused on OS drives; otherwise the user must accept a data-loss
            // warning.
            if (isOSDrive()) {
                new CustomMsgBox(Resource.getString("MSG_OS_LD_INIT", "This is an OS drive. This virtual drive cannot be initialized."));
                return false;
            } else if (!(CustomMsgBox.confirmWithCheck(Resource.getString("MSG_LDINIT_DATA_LOST", "Initialization will result in data loss on the selected Virtual Disk(s). Proceed ?")))) {
                return false;
            }
        } else if (opCode == 12) {
            // Opcode 12 asks for confirmation only on adapter type 3; other adapters pass it
            // through.
            if (((SASAdapter) parent.getDeviceObject()).getAdapterType() == 3) {
                if (!(CustomMsgBox.confirmWithCheck(Resource.getString("MSG_VOLUME_EXPANSION_WARNING")))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sets all operations. Can be overriden for setting operations
     */
    @Override
    public void issueOperation(OperationDetails od) {
        try {
            // The main screen is marked busy for the whole call, and the finally block sets it
            // ready again on every path, including failures.
            VivaldiStartupDialog.mainScreen.busy();
            // With preserved cache present, opcodes 6, 9 and 12 open the preserved-cache dialog
            // instead of running. This check comes first, so the branches below never see those
            // opcodes in that state.
            if ((ldParam.getPinnedCacheState() != 0) && (od.getOpcode() == 6 || od.getOpcode() == 9 || od.getOpcode() == 12)) {
                new PreservedCachePresent();
            } else if (od.getOpcode() == 6) {
                // Opcode 6 on adapter type 1 asks for confirmation when the drive's parameters
                // report it as not consistent. Declining skips the operation silently.
                if (((SASLogicalDrive) getDeviceObject()).getInformation().getldConfig().getparams().getISConsistent() == 0 && ((SASAdapter) parent.getDeviceObject()).getAdapterType() == 1) {
                    if (CustomMsgBox.confirm(Resource.getString("MSG_LDCC_NOT_INIT", "<html>The virtual disk has not been initialized.  Running a consistency check may result in<br> inconsistent messages in the log.  Are you sure you want to continue?<html>"))) {
                        ldrive.fireOperation(od);
                    }
                } else {
                    ldrive.fireOperation(od);
                }
            } else if (od.getOpcode() == 12) {
                // On adapter type 3, opcode 12 carries an MR_RECON parameter built from this
                // drive's ldRef, with operation code 0. Other adapter types fire it unchanged.
                if (((SASAdapter) parent.getDeviceObject()).getAdapterType() == 3) {
                    SASLogicalDrive ld = (SASLogicalDrive) this.getDeviceObject();
                    // The ldRef is read from freshly fetched info rather than the cached ldProp.
                    MR_RECON recon = new MR_RECON();
                    recon.setldRef(ld.getInformation().getldConfig().getproperties().getldRef());
                    recon.setoperation((byte) 0);
                    od.setParameter(recon);
                    ldrive.fireOperation(od);
                } else {
                    ldrive.fireOperation(od);
                }
            } else {
                ldrive.fireOperation(od);
            }
        } catch (VKOperationFailedException e) {
            // Library failures are shown to the user; any other exception is only printed.
            CustomMsgBox.errorMsg(e);
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after an exception, so the busy state never sticks.
            VivaldiStartupDialog.mainScreen.ready();
        }
    }

    /**
     * Returns Progress Information instance. Can be overriden for specific use.
     */
    @Override
    public ProgressInfo getProgressInfo() {
        // Progress is read live from the drive, not from the cached ldInfo.
        MR_LD_PROGRESS prog_ld = ldrive.getInformation().getprogInfo();
        ProgressInfo pInfo = new ProgressInfo();
        // The first active operation wins, checked in the order bgi, cc, recon, fgi; if none is
        // active the method returns null. bgi and fgi both report opcode 9 but differ in
        // abortOpCode (7 and 10).
        if (prog_ld.getactive_MR_LD_PROGRESS1().getbgi()) {
            pInfo.opCode = 9;
            pInfo.value = prog_ld.getbgi().getprogress();
            pInfo.text = Resource.getString("OPERATION_BGI_TEXT", "Background Initialize");
            pInfo.abortOpCode = 7;
            pInfo.elapsedSecs = prog_ld.getbgi().getelapsedSecs();
            pInfo.estimatedSecs = prog_ld.getbgi().getEstimatedSecs();
            return pInfo;
        } else if (prog_ld.getactive_MR_LD_PROGRESS1().getcc()) {
            pInfo.opCode = 6;
            pInfo.value = prog_ld.getcc().getprogress();
            pInfo.text = Resource.getString("OPERATION_CC_TEXT", "Check Consistency");
            pInfo.abortOpCode = 7;
            pInfo.elapsedSecs = prog_ld.getcc().getelapsedSecs();
            pInfo.estimatedSecs = prog_ld.getcc().getEstimatedSecs();
            return pInfo;
        } else if (prog_ld.getactive_MR_LD_PROGRESS1().getrecon()) {
            pInfo.opCode = 12;
            pInfo.value = prog_ld.getrecon().getprogress();
            pInfo.text = Resource.getString("OPERATION_RECON_TEXT", "Reconstruction");
            // Reconstruction gets abortOpCode -1, while bgi and cc use 7 and fgi uses 10.
            pInfo.abortOpCode = -1;
            pInfo.elapsedSecs = prog_ld.getrecon().getelapsedSecs();
            pInfo.estimatedSecs = prog_ld.getrecon().getEstimatedSecs();
            // On adapter type 3 the recon text is replaced with OPERATION_OCE_TEXT; elsewhere it
            // is set again to the reconstruction text.
            if (((SASAdapter) parent.getDeviceObject()).getAdapterType() == 3) {
                pInfo.text = Resource.getString("OPERATION_OCE_TEXT");
            } else {
                pInfo.text = Resource.getString("OPERATION_RECON_TEXT", "Reconstruction");
            }
            return pInfo;
        } else if (prog_ld.getactive_MR_LD_PROGRESS1().getfgi()) {
            pInfo.opCode = 9;
            pInfo.value = prog_ld.getfgi().getprogress();
            pInfo.text = Resource.getString("OPERATION_FGI_TEXT", "Foreground Initialize");
            pInfo.abortOpCode = 10;
            pInfo.elapsedSecs = prog_ld.getfgi().getelapsedSecs();
            pInfo.estimatedSecs = prog_ld.getfgi().getEstimatedSecs();
            return pInfo;
        }
        // No active bgi, cc, recon or fgi returns null; callers must treat that as no progress to
        // show.
        return null;
    }

    /**
     * Returns the RAID level of the LD, including spanned and hybrid LDs.
     *
     * @return RAID level text
     */
    public String getRAIDLevel() {
        // numDrives is used only to tell PRL 1 with more than two drives apart, which is reported
        // as "1E".
        char numDrives = ldParam.getnumDrives();
        SASAdapter adapter = (SASAdapter) parent.getDeviceObject();

        // Adapter type 3 has its own rules: only PRL 17 is interpreted, and every other PRL is
        // returned as its number.
        if (adapter.getAdapterType() == 3) {
            // For PRL 17, RLQ 1 gives "1E". Otherwise the adapter's treatR1EAsR10 default chooses
            // between "10" and "1", and a failure to read it gives "10".
            if (ldParam.getPRL() == 17) {
                if (ldParam.getRLQ() == 1) {
                    return "1E";
                } else {

                    // Reading the MFC defaults can throw; the fallback here is "10", while the
                    // same lookup later in the method falls back to "1".
                    try {
                        if (adapter.getMFCDefaults().gettreatR1EAsR10() == 1) {
                            return "10";
                        } else {
                            return "1";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "10";
                    }
                }
            }
            // Any PRL other than 17 on adapter type 3 is shown as its plain number.
            return Integer.toString(ldParam.getPRL());
        }
        // Adapter RAID info is fetched only on the non-type-3 path, where it is passed to the
        // SRL_03 branches below.
        raidLevels_MR_CTRL_INFO adapterRaidInformation = adapter.getInformation().getraidLevels_MR_CTRL_INFO();
        // The branches are tried in order and the first match returns. PRL 1 with three or more
        // drives returns "1E" before any spanning check.
        if (((ldParam.getPRL() == 1) && (numDrives > 2))) {
            return "1E";
        }
        else if (ldParam.getPRL() == 0 && ldrive.getArrayCount() > 1) {
            // A spanned PRL 0 (more than one array) gets a trailing "0"; a single-array PRL 0
            // returns its number on the next branch.
            return (ldParam.getPRL() + "0");
        } else if (ldParam.getPRL() == 0) {
            return Integer.toString(ldParam.getPRL());
        }
        else if (adapterRaidInformation.getSRL_03() != 0 && ldrive.getArrayCount() > 1) {
            // With more than one array, PRL 17 reads as "10" and any other PRL gets "0" appended,
            // whatever the SRL_03 value.
            if (ldParam.getPRL() == 17) {
                return "10";
            }
            return (ldParam.getPRL() + "0");
        }
        else if (adapterRaidInformation.getSRL_03() == 0 && ldrive.getArrayCount() > 1) {
            if (ldParam.getPRL() == 17) {
                return "10";
            }
            return (ldParam.getPRL() + "0");
        } else if (ldParam.getSRL() == 1) {
            // The empty string forces string concatenation, so PRL and SRL are joined rather than
            // added.
            return (ldParam.getPRL() + "" + ldParam.getSRL());
        } else if (ldParam.getPRL() == 17) {
            // An unspanned PRL 17 follows treatR1EAsR10; here a read failure gives "1".
            try {
                if (adapter.getMFCDefaults().gettreatR1EAsR10() == 1) {
                    return "10";
                } else {
                    return "1";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "1";
            }

        }
        // Everything left is shown as the plain PRL number.
        return Integer.toString(ldParam.getPRL());
    }

    /**
     * Returns the list of PropertyInfo objects to be shown in the property
     * panel.
     */
    @Override
    public ArrayList getPropertyList() {
        // SSCD drives get the shorter list from getSSCDPropertyList instead.
        if (isSSCD()) {
            return getSSCDPropertyList();
        }
        // Rows are appended in display order. Section headers are PropertyInfo entries with only a
        // name set.
        ArrayList propertyList = new ArrayList();
        PropertyInfo propInfo;

        //general
        propInfo = new PropertyInfo();
        // Section header row: it has a name only.
        propInfo.name = Resource.getString("PROP_GENERAL", "<html><b>General:</b></html>");
        propertyList.add(propInfo);

        //RAID Level
        propInfo = new PropertyInfo();
        propInfo.name = Resource.getString("PROPERTY_RAIDLEVEL_TEXT", "RAID Level");
        propInfo.value = (getRAIDLevel());
        propInfo.description = Resource.getString("PROPERTY_RAIDLEVEL_TEXT", "RAID Level");
        propertyList.add(propInfo);

        //name
        if (this.ldrive.getName().length() > 0) {
            propInfo = new PropertyInfo();
            propInfo.name = Resource.getString("PROPERTY_LDRIVENAME_TEXT", "Name");
            propInfo.value = this.ldrive.getName();
            propInfo.description = Resource.getString("PROPERTY_LDRIVENAME_TEXT", "Name");
            propertyList.add(propInfo);
        }

        //size
        propInfo = new PropertyInfo();
        propInfo.name = Resource.getString("PROPERTY_LDRIVESIZE_TEXT", "Size");
        // Size comes from the cached ldInfo, while getText reads the size from ldrive.
        propInfo.value = KernelConstants.getConvertedSize(ldInfo.getsize());
        propInfo.description = Resource.getString("PROPERTY_LDRIVESIZE_TEXT", "Size");
        propertyList.add(propInfo);

        //Stripe Size
        propInfo = new PropertyInfo();
        propInfo.name = Resource.getString("PROPERTY_STRIPESIZE_TEXT", "Stripe Size");
        // The stripe-size code is cast to byte and used as an index into STRIPE_SIZE_ARR, so it
        // must be in 0..13.
        propInfo.value = getFormattedStripeSize((byte) ldParam.getstripeSize());
        propInfo.description = Resource.getString("PROPERTY_STRIPESIZE_TEXT", "Stripe Size");
        propertyList.add(propInfo);

        //state
        propInfo = new PropertyInfo();
        propInfo.name = Resource.getString("PROPERTY_LDSTATE_TEXT", "Virtual Disk State");
        propInfo.value = getState();
        propInfo.description = Resource.getString("PROPERTY_LDSTATE_TEXT", "Virtual Disk State");
        propertyList.add(propInfo);

        //bad blocks exist
        if (this.ldrive.getSupportLDBBM() == 1) {
            // The bad-blocks row appears only when the drive supports LD BBM, and shows Yes when
            // the parameters report bad blocks.
            propInfo = new PropertyInfo();
            propInfo.name = Resource.getString("PROPERTY_BAD_BLOCKS_EXIST_METHOD_TEXT", "Bad Blocks");
            propInfo.description = propInfo.name;
            if (badBlocksExistMethod() == 1) {
                propInfo.value = Resource.getString("PROPERTY_YES_TEXT", "Yes");
            } else {
                propInfo.value = Resource.getString("PROPERTY_NO_TEXT", "No");
            }
            propertyList.add(propInfo);
        }
        //IO & Cache policies
        propInfo = new PropertyInfo();
        propInfo.name = Resource.getString("PROP_IOC", "<html><b>IO and Cache Policies:</b></html>");
        propertyList.add(propInfo);

        //Access Policy
        propInfo = new PropertyInfo();
        propInfo.name = Resource.getString("PROPERTY_ACCESSPOLICY_TEXT", "Access Policy");
        // Access policy 0 is Read Write, 2 Read Only and 3 Blocked; any other value shows an empty
        // string.
        switch (ldProp.getaccessPolicy()) {
            case 0:
                propInfo.value = Resource.getString("LD_ACCESS_RDWRITE", "Read Write");
                break;
            case 2:
                propInfo.value = Resource.getString("LD_ACCESS_RDONLY", "Read Only");
                break;
            case 3:
                propInfo.value = Resource.getString("LD_ACCESS_BLOCKED", "Blocked");
                break;
            default:
                propInfo.value = "";
                break;
        }
        propInfo.description = Resource.getString("PROPERTY_ACCESSPOLICY_TEXT", "Access Policy");
        propertyList.add(propInfo);
        //Disk Cache Policy
        propInfo = new PropertyInfo();
        propInfo.name = Resource.getString("PROPERTY_DISKCACHEPOLICY_TEXT", "Disk Cache Policy");
        // On adapter type 2 a value appears only when every constituent drive is of one kind (type
        // 2 or type 3), and value 0 has no text. Mixed or empty drive lists leave the value unset.
        if (((SASAdapter) ldrive.parent()).getAdapterType() == 2) {
            // The SAS and SATA checks map values 1 and 2 the same way; together they only decide
            // whether the row gets a value.
            if (this.isVDCompriseOfSASDrives()) {
                switch (ldProp.getdiskCachePolicy()) {
                    case 1:
                        propInfo.value = Resource.getString("PD_CACHE_ENABLE", "Enable");
                        break;
                    case 2:
                        propInfo.value = Resource.getString("PD_CACHE_DISABLE", "Disable");
                        break;
                    default:
                        propInfo.value = "";
                        break;
                }
            } else if (this.isVDCompriseOfSATADrives()) {
                switch (ldProp.getdiskCachePolicy()) {
                    case 1:
                        propInfo.value = Resource.getString("PD_CACHE_ENABLE", "Enable");
                        break;
                    case 2:
                        propInfo.value = Resource.getString("PD_CACHE_DISABLE", "Disable");
                        break;
                    default:
                        propInfo.value = "";
                        break;
                }
            }

        } else {
            // Other adapter types also map disk cache policy 0, to Unchanged.
            switch (ldProp.getdiskCachePolicy()) {
                case 0:
                    propInfo.value = Resource.getString("PD_CACHE_UNCHANGED", "Unchanged");
                    break;
                case 1:
                    propInfo.value = Resource.getString("PD_CACHE_ENABLE", "Enable");
                    break;
                case 2:
                    propInfo.value = Resource.getString("PD_CACHE_DISABLE", "Disable");
                    break;
                default:
                    propInfo.value = "";
                    break;
            }
        }
        propInfo.description = propInfo.name;
        propertyList.add(propInfo);
        //read policy
        propInfo = new PropertyInfo();
        propInfo.name = Resource.getString("PROPERTY_READPOLICY_TEXT", "Read Policy");
        // Read policies 4 and 12 both count as read-ahead; every other value is shown as No Read
        // Ahead.
        switch (ldrive.getReadPolicy()) {
            case 4:
            case 12:
                propInfo.value = Resource.getString("READ_AHEAD_ALWAYS", "Read Ahead Always");
                break;
            default:
                propInfo.value = Resource.getString("READ_AHEAD_NONE", "No Read Ahead");
                break;
        }
        propInfo.description = Resource.getString("PROPERTY_READPOLICY_TEXT", "Read Policy");
        propertyList.add(propInfo);
        //IO Policy
        propInfo = new PropertyInfo();
        propInfo.name = Resource.getString("PROPERTY_IOPOLICY_TEXT_2", "IO Policy");
        // IO policy 96 is Cached and 0 is Direct; other values are blank.
        switch (ldrive.getIOCachePolicy()) {
            case 96:
                propInfo.value = Resource.getString("IOPOLICY_CACHED", "Cached IO");
                break;
            case 0:
                propInfo.value = Resource.getString("IOPOLICY_DIRECT", "Direct IO");
                break;
            default:
                propInfo.value = "";
                break;
        }
        propInfo.description = Resource.getString("PROPERTY_IOPOLICY_TEXT_2", "IO Policy");
        propertyList.add(propInfo);
        // Write Policy
        propInfo = new PropertyInfo();
        propInfo.name = Resource.getString("PROP_WPOLICY", "<html><b>Write Policy:</b></html>");
        propertyList.add(propInfo);
        
        // Adapter types 2 and 3 count as integrated RAID here. They hide the current-write-policy
        // row and relabel the default row.
        boolean isIntegratedRaid = isControllerIntegratedRaidType();
        if(!isIntegratedRaid)                         
        {
        //Write Policy - Current
        propInfo = new PropertyInfo();
        propInfo.name = Resource.getString("PROPERTY_CURWRITEPOLICY_TEXT", "Current Write Policy");
        // Current write policy values 1 and 16 both show as Write Back.
        switch (ldrive.getWritePolicy()) {
            case 0:
                propInfo.value = Resource.getString("WRITEPOLICY_WRITE_THROUGH", "Write Through");
                break;
            case 1:
            case 16:
                propInfo.value = Resource.getString("WRITEPOLICY_WRITE_BACK", "Write Back");
                break;
            case 2:
                propInfo.value = Resource.getString("WRITEPOLICY_WRITE_ADAPTIVE", "Write Adaptive");
                break;
            default:
                propInfo.value = "";
                break;
        }
        propInfo.description = Resource.getString("PROPERTY_CURWRITEPOLICY_TEXT", "Current Write Policy");
        propertyList.add(propInfo);
        }
        propInfo = new PropertyInfo();
        String attribute = null;
        // The label depends on the adapter type, but the row below always shows the default write
        // policy.
        if(isIntegratedRaid)
        {
            attribute = Resource.getString("PROPERTY_WRITEPOLICY_TEXT", "Write Policy");
        }
        else
        {
            attribute = Resource.getString("PROPERTY_DEFWRITEPOLICY_TEXT", "Default Write Policy");
        }
        propInfo.name = attribute;
        //Write Policy Default
        switch (ldrive.getDefaultWritePolicy()) {
            // Default policy 1 reads "Write Back with BBU" and 17 uses
            // WRITEPOLICY_ALWAYS_WRITE_BACK, which has no fallback text.
            case 0:
                propInfo.value = Resource.getString("WRITEPOLICY_WRITE_THROUGH", "Write Through");
                break;
            case 1:
                propInfo.value = Resource.getString("WRITEPOLICY_WRITE_BACK_WITH_BBU", "Write Back with BBU");
                break;
            case 2:
                propInfo.value = Resource.getString("WRITEPOLICY_WRITE_ADAPTIVE", "Write Adaptive");
                break;
            case 17:
                 propInfo.value = Resource.getString("WRITEPOLICY_ALWAYS_WRITE_BACK");
                break;
            default:
                propInfo.value = "";
                break;
        }
        propInfo.description = Resource.getString("PROPERTY_WRITEPOLICY_TEXT", "Default Write Policy");
        propertyList.add(propInfo);

        // if the default is Writeback, and current is Writethrough
        if (ldrive.getDefaultWritePolicy() == 1
                && ldrive.getWritePolicy() == 0) {
            // This reason row appears only when the default is 1 and the current policy is 0.
            propInfo = new PropertyInfo();
            AdapterHelper adHelper = (AdapterHelper) this.getParent();
            propInfo.name = Resource.getString("REASON_FOR_DIFFERENCE_IN_WRITE_POLICY");
            String reasonString = null;
            // With no battery hardware reported, the reason is fixed and the battery status is
            // never queried.
            if (adHelper.getAdapterInfo().gethwPresent_MR_CTRL_INFO().getbbu() == 0) {
                //Here the write policy is in write back but no BBU is present in the adapter.
                reasonString = Resource.getString("BBU_NOT_INSTALLED");
            } else {
                SASAdapter adapter = (SASAdapter) adHelper.getDeviceObject();
                // Starts at 5 so that, if the battery-type read fails, the type-1 relearn check
                // cannot match.
                char batteryType = 5;
                MR_BBU_FW_STATUS mrbbufwStatus = null;
                // The two reads share one try block, so a failure on the first also leaves
                // mrbbufwStatus null.
                try {
                    batteryType = adapter.getBBUObject().getInformation().getStatus().getbatteryType();
                    mrbbufwStatus = adapter.getBBUObject().getStatus().getMrbbufwStatus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These checks run in sequence, and each match overwrites reasonString. The last
                // match wins, in this order of precedence: reconstruction, then relearn (battery
                // type 1 only), then discharged, then replace pack.
                // An unreadable battery status gives no battery reason.
                if (mrbbufwStatus != null) {
                    if (mrbbufwStatus.getreplacePack() == true) {
                        reasonString = Resource.getString("BBU_IS_FAILED");
                    }
                    if (mrbbufwStatus.getremainingCapacityLow() == true) {
                        reasonString = Resource.getString("BBU_IS_DISCHARGED");
                    }
                    if (batteryType == 1) {
                        if (mrbbufwStatus.getlearnCycleRequested() || mrbbufwStatus.getlearnCycleActive() || mrbbufwStatus.getdischargeActive()) {
                            reasonString = Resource.getString("BBU_IN_RE-LEARN_CYCLE");
                        }
                    }
                }
                // Reconstruction is checked on fresh drive info and overrides any battery reason.
                // If nothing matches, the value stays null.
                if ((((SASLogicalDrive) this.getDeviceObject()).getInformation().getprogInfo().getactive_MR_LD_PROGRESS1().getrecon())) {
                    reasonString = Resource.getString("RECONSTRUCTION_IS_IN_PROGRESS");
                }
            }
            propInfo.value = reasonString;
            propertyList.add(propInfo);
        }

        /* Drive security properties (secured flag and encryption method)
         * are shown only when the adapter supports drive security.
         */
        AdapterHelper adHelper = (AdapterHelper) this.getParent();
        // Security rows appear only when the parent adapter reports security support.
        if (adHelper.isSecuritySupported()) {
            propInfo = new PropertyInfo();
            propInfo.name = Resource.getString("PROP_DSPROP", "<html><b>Drive Security Properties:</b></html>");
            propertyList.add(propInfo);

            //Secured
            propInfo = new PropertyInfo();
            propInfo.name = Resource.getString("PROPERTY_SECURED_TEXT", "Secured");
            propInfo.description = propInfo.name;
            propInfo.value = "";
            // When the OEM type is 2561 and only FDE is supported, the Secured flag shows N/A
            // unless every drive in the VD is FDE-capable.
            if ((VivaldiStartupDialog.OEM_TYPE == 2561) && adHelper.isOnlyFDESupported()) {
                if (!isVDCompriseOfFDECapableDrives()) {
                    propInfo.value = Resource.getString("PROPERTY_N/A_TEXT");
                } else {
                    if (isEncrypted() == true) {
                        propInfo.value = Resource.getString("PROPERTY_YES_TEXT", "Yes");
                    } else {
                        propInfo.value = Resource.getString("PROPERTY_NO_TEXT", "No");
                    }
                }
            } else {
                //Encrypted flag

                if (isEncrypted() == true) {
                    propInfo.value = Resource.getString("PROPERTY_YES_TEXT", "Yes");
                } else {
                    propInfo.value = Resource.getString("PROPERTY_NO_TEXT", "No");
                }
            }
            propertyList.add(propInfo);

            //Encryption method
            if ((isEncrypted() == true) && (!adHelper.isOnlyFDESupported())) {
                // The method row needs an encrypted drive on an adapter that supports more than
                // FDE; getEncryptionMethod supplies the text.
                propInfo = new PropertyInfo();
                propInfo.name = Resource.getString("PROPERTY_DRV_SECURITY_METHOD_TEXT", "Drive security method");
                propInfo.description = propInfo.name;
                propInfo.value = getEncryptionMethod();
                propertyList.add(propInfo);
            }
        }
        // The power-state section is always added, whatever the drive type.
        propInfo = new PropertyInfo();
        propInfo.name = Resource.getString("PROP_POWER_STATE_PROP", "<html><b>Power State Properties:</b></html>");
        propertyList.add(propInfo);

        //Power Savings
        propInfo = new PropertyInfo();
        propInfo.name = Resource.getString("PROPERTY_POWER_SAVINGS_TEXT", "Power save mode");
        // Power state 1 shows maximum saving; 0 and every other value show no saving.
        propInfo.value = getPowerState();
        propInfo.description = Resource.getString("PROPERTY_POWER_SAVINGS_TEXT", "Power save mode");
        propertyList.add(propInfo);

        //Is Spin Up Limit Reached
        propInfo = new PropertyInfo();
        propInfo.name = Resource.getString("PROPERTY_SPIN_UP_IN_60_SEC_TEXT", "Spin up in 1 minute");
        propInfo.value = "No";
        propInfo.description = Resource.getString("PROPERTY_SPIN_UP_IN_60_SEC_TEXT", "Spin up in 1 minute");

        //Snapshot base section
        if (ldParam.getSnapshotEnabled() == 1) {
            // The snapshot-base section appears only when the cached parameters have snapshots
            // enabled.
            propInfo = new PropertyInfo();
            propInfo.name = "<html><b>" + Resource.getString("SNAP_BASE_DETAILS", "Snapshot Base Details") + ": </b></html>";
            propertyList.add(propInfo);

            propInfo = new PropertyInfo();
            propInfo.name = Resource.getString("ASSOCIATED_REPOSITORY", "Associated Repository: ");
            propInfo.description = propInfo.name;
            // getRepository returns null when snapshot info is missing or no adapter LD matches
            // the repository target ID.
            propInfo.value = this.getRepository().getText();
            propertyList.add(propInfo);
            //snapshot state
            propInfo = new PropertyInfo();
            propInfo.name = Resource.getString("SNAPSHOT_STATE", "Snapshot State");
            propInfo.description = propInfo.name;
            // Snapshot state 0 shows Operational; any other value shows Non Operational.
            if (ldrive.getSnapshotInformation().getState() == 0) {
                propInfo.value = Resource.getString("SNAPSHOT_STATE_OPERATIONAL", "Operational");
            } else {
                propInfo.value = Resource.getString("SNAPSHOT_STATE_NONOPERATIONAL", "Non Operational");
            }
            propertyList.add(propInfo);

            //capacity left
            propInfo = new PropertyInfo();
            propInfo.name = Resource.getString("CAPACITY_LEFT", "Capacity Left");
            propInfo.description = propInfo.name;
            double capacityleft;
            // The raw capacity-left figure is scaled to a percentage. For example, 32768 gives
            // about 50.0008, which the cast on the next line truncates to 50.
            capacityleft = (ldrive.getSnapshotInformation().getCapacityLeft()) * 100 / 65535.0;
            // The truncated percentage scales the snapshot size, so 50% of 1000 gives 500, which
            // is then converted for display.
            long left = ldrive.getSnapshotInformation().getParams().getSize() * (long) capacityleft / 100;
            propInfo.value = KernelConstants.getConvertedSize(left);
            propertyList.add(propInfo);

            //autosnap
            propInfo = new PropertyInfo();
            propInfo.name = Resource.getString("AUTO_SNAP", "Snapshot on Reboot");
            propInfo.description = propInfo.name;
            if (ldProp.getautoSnapshot() == 1) {
                propInfo.value = Resource.getString("PROPERTY_ENABLED", "Enabled");
            } else {
                propInfo.value = Resource.getString("PROPERTY_DISABLED", "Disabled");
            }
            propertyList.add(propInfo);

            propInfo = new PropertyInfo();
            propInfo.name = Resource.getString("AUTO_DOS", "Auto Delection of oldest Snapshot");
            propInfo.description = propInfo.name;
            // Zero in disableAutoDeleteOldestPIT means auto-delete is on, so the display is
            // inverted.
            if (ldProp.getdisableAutoDeleteOldestPIT() == 0) {
                propInfo.value = Resource.getString("PROPERTY_ENABLED", "Enabled");
            } else {
                propInfo.value = Resource.getString("PROPERTY_DISABLED", "Disabled");
            }
            propertyList.add(propInfo);
            propInfo = new PropertyInfo();
            propInfo.name = Resource.getString("PROPERTY_OS_DISK_NAME", "OS disk name");
            propInfo.description = propInfo.name;
            String osDiskName = " ";
            // A null result from getOSDiskName makes the String constructor throw, which is caught
            // here. Any failure shows a single space.
            try {
                // The returned bytes are decoded with the platform charset and trimmed of padding.
                osDiskName = new String(getOSDiskName(ldrive.getID())).trim();
            } catch (Exception e) {
                osDiskName = " ";
            }
            propInfo.value = osDiskName;
            propertyList.add(propInfo);
        }
        //Snap shot Properties End here
        return propertyList;
    }

    /**
     * Returns the LD which is the repository of this LHelper.
     */
    public LogicalDriveHelper getRepository() {
        // Returns null without snapshot info; the caller in getPropertyList calls getText on the
        // result directly.
        if (ldrive.getSnapshotInformation() == null)
            return null;
        // The repository is identified by the snapshot's target ID and matched against every LD
        // helper under the adapter.
        byte repID = ldrive.getSnapshotInformation().getParams().getTargetIDforSnapshot();
        LogicalDriveHelper helper[] = ((AdapterHelper)getParent()).getLogicalDrives();
        // The first helper whose drive ID equals the target ID is returned.
        for (byte i = 0; i < helper.length; i++) {
            if (repID == ((SASLogicalDrive)helper[i].getDeviceObject()).getID())
                return helper[i];
        }
        return null;
    }

    /**
     * This method is called if there is any event occurs in observable object,
     * i.e. here in SASLogicalDrive class.
     */
    @Override
    public void update(Observable o, Object arg) {
        // The icon image is loaded on every notification, even when no dialog is shown.
        Toolkit tk = Toolkit.getDefaultToolkit();
        Image iconimage = tk.getImage(Resource.getString("LSI_PROGRAM_ICON_16"));
        JDialog snapDialog = null;
        JDialog repospaceDialog = null;
        // The notification argument must be a NotifyObject; anything else throws before the cache
        // is refreshed.
        NotifyObject obj = (NotifyObject) arg;
        // The event code is the notify code minus a fixed base. The case labels below compare
        // against that difference.
        int eventCode = (obj.getNotifyCode() - 1056768);
        MR_EVT_DETAIL eventdetail = (MR_EVT_DETAIL) obj.getNotifyObject();
        if (eventdetail != null) {
            System.out.println("LDHelper Received AEN : " + new String(eventdetail.getdescription()).trim());
        }

        System.out.println("eventCode " + eventCode);
        // The cache is refreshed before the switch and before observers are notified, so anyone
        // reacting to the forwarded event reads current data.
        ldInfo = ldrive.getInformation();
        ldProp = ldInfo.getldConfig().getproperties();
        ldParam = ldInfo.getldConfig().getparams();
        if (ldInfo.getldConfig().getparams().getSnapshotEnabled() == 1) {
            ldallPitInfo = ldrive.getSnapshotInformation().getLdPitInfo();
        }
        // Codes without a case still refresh the cache and are forwarded.
        switch (eventCode) {
            case 73:
            case 81:
                updateTrees();
                break;
            // The dialog is non-modal, so update returns at once and several dialogs can be open
            // together.
            case 348: {
                // snapshot disabled due to not space in repository
                snapDialog = new JOptionPane(Resource.getString("NO_SPACE"), JOptionPane.ERROR_MESSAGE).createDialog(Resource.getString("SNAPSHOT_DISABLED_TITLE"));
                // Non-modal keeps the notification thread from blocking until the user closes the
                // dialog.
                snapDialog.setModal(false);
                snapDialog.setIconImage(iconimage);
                snapDialog.setVisible(true);
            }
            break;
            // The percentage is a float, so the message shows, for example, " 80.0%" between the
            // two message parts.
            case 357: {
                //repository 80% full
                float percentage = 80;
                StringBuffer opError = new StringBuffer(Resource.getString("NO_REP_SPACE"));
                opError.append(" " + percentage + "%");
                opError.append(Resource.getString("NO_REP_SPACE_1"));
                repospaceDialog = new JOptionPane(opError.toString(), JOptionPane.WARNING_MESSAGE).createDialog(Resource.getString("RUNNING_OUT_OF_SPACE_TITLE"));
                repospaceDialog.setModal(false);
                repospaceDialog.setIconImage(iconimage);
                repospaceDialog.setVisible(true);
            }
            break;
            // Codes 358 and 360 both report 100; 357 and 359 report 80; 376 and 377 report 95.
            case 358: {
                float percentage = 100;
                // repository full
                StringBuffer opError = new StringBuffer(Resource.getString("NO_REP_SPACE"));
                opError.append(" " + percentage + "%");
                opError.append(Resource.getString("NO_REP_SPACE_1"));
                repospaceDialog = new JOptionPane(opError.toString(), JOptionPane.WARNING_MESSAGE).createDialog(Resource.getString("RUNNING_OUT_OF_SPACE_TITLE"));
                repospaceDialog.setModal(false);
                repospaceDialog.setIconImage(iconimage);
                repospaceDialog.setVisible(true);
            }
            break;
            case 359: {
                float percentage = 80;
                //repository 80% full
                StringBuffer opError = new StringBuffer(Resource.getString("NO_REP_SPACE"));
                opError.append(" " + percentage + "%");
                opError.append(Resource.getString("NO_REP_SPACE_1"));
                repospaceDialog = new JOptionPane(opError.toString(), JOptionPane.WARNING_MESSAGE).createDialog(Resource.getString("RUNNING_OUT_OF_SPACE_TITLE"));
                repospaceDialog.setModal(false);
                repospaceDialog.setIconImage(iconimage);
                repospaceDialog.setVisible(true);

            }
            break;
            case 360: {
                float percentage = 100;
                // repository full
                StringBuffer opError = new StringBuffer(Resource.getString("NO_REP_SPACE"));
                opError.append(" " + percentage + "%");
                opError.append(Resource.getString("NO_REP_SPACE_1"));
                repospaceDialog = new JOptionPane(opError.toString(), JOptionPane.WARNING_MESSAGE).createDialog(Resource.getString("RUNNING_OUT_OF_SPACE_TITLE"));
                repospaceDialog.setModal(false);
                repospaceDialog.setIconImage(iconimage);
                repospaceDialog.setVisible(true);

            }
            break;
            // Same dialog as the other space warnings, with the percentage set to 95.
            case 376: {
                // repsoitory95% full
                float percentage = 95;
                StringBuffer opError = new StringBuffer(Resource.getString("NO_REP_SPACE"));
                opError.append(" " + percentage + "%");
                opError.append(Resource.getString("NO_REP_SPACE_1"));
                repospaceDialog = new JOptionPane(opError.toString(), JOptionPane.WARNING_MESSAGE).createDialog(Resource.getString("RUNNING_OUT_OF_SPACE_TITLE"));
                repospaceDialog.setModal(false);
                repospaceDialog.setIconImage(iconimage);
                repospaceDialog.setVisible(true);
            }
            break;
            case 377: {
                //repository 95% full
                float percentage = 95;
                StringBuffer opError = new StringBuffer(Resource.getString("NO_REP_SPACE"));
                opError.append(" " + percentage + "%");
                opError.append(Resource.getString("NO_REP_SPACE_1"));
                repospaceDialog = new JOptionPane(opError.toString(), JOptionPane.WARNING_MESSAGE).createDialog(Resource.getString("RUNNING_OUT_OF_SPACE_TITLE"));
                repospaceDialog.setModal(false);
                repospaceDialog.setIconImage(iconimage);
                repospaceDialog.setVisible(true);
            }
            break;
        }
        // setChanged must come before notifyObservers, or the Observable sends nothing. The
        // original argument is passed on unchanged.
        setChanged();
        notifyObservers(arg);
    }

    /**
     * Repaints both trees on the Swing event thread, because update may run on another thread.
     */
    private void updateTrees() {
        // invokeLater queues the repaint and returns at once, so update does not wait for it.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                VivaldiStartupDialog.mainScreen.getPhysicalTree().updateUI();
                VivaldiStartupDialog.mainScreen.getLogicalTree().updateUI();
            }
        });
    }

    /**
     * Returns parent of LDHelper.
     */
    @Override
    public GUIHelperInterface getParent() {
        // Same object the constructor received; no copy is made.
        return parent;
    }

    /**
     * Returns array objects of this logical drive.
     *
     * @return Array Objects
     */
    public ArrayHelper[] getArrays() {
        // Matches the drive's own arrays against the adapter's helpers, keeping adapter order.
        ArrayList<SASArray> usedArraysList = ldrive.getSASArrayList();
        // Sized by the drive's array count. If one of its arrays has no adapter helper, the
        // trailing slots stay null.
        ArrayHelper[] usedArrays = new ArrayHelper[usedArraysList.size()];
        int i = 0;
        ArrayHelper[] allArrays = ((AdapterHelper) parent).getArrays();
        // contains compares each helper's device object with the drive's array list using equals.
        for (int j = 0; j < allArrays.length; j++) {
            if (usedArraysList.contains(allArrays[j].getDeviceObject())) {
                usedArrays[i++] = allArrays[j];
            }
        }
        return usedArrays;
    }

    /**
     * Passes the drive's layout information straight through.
     */
    public Vector getDiskDetails() {
        return ldrive.getGraphicalLayoutInformation();
    }

    /**
     * Returns the status icon of LDriveHelper.
     */
    @Override
    public ImageIcon getStatusIcon() {
        // Optimal (3) and unknown states give null, so only problem states get a status icon.
        char state = ldParam.getstate();
        if (state == 2) {
            return getImageIcon(Resource.getString("DEGRADED_IMAGE", "degraded.png"));
        } else if (state == 0) {
            return getImageIcon(Resource.getString("FAILED_IMAGE", "failed.png"));
        } else if (state == 1) {
            return getImageIcon(Resource.getString("PARTIAL_DEGRADED_IMAGE", "partialdegraded.png"));
        }
        // Callers must accept null as meaning no status icon.
        return null;
    }

    /**
     * Returns the raw state code (0 to 3 for the known states) instead of the text from getState.
     */
    @Override
    public int getStatus() {
        return ldParam.getstate();
    }

    /**
     * Ignores its argument; status is always read from the cached parameters.
     */
    @Override
    public void setStatus(int status) {
    }

    /**
     * Returns the set cached by the most recent getOperationList or canExpand, or null if neither
     * has set it.
     */
    public SASLogicalDriveOperationsAllowed getAllowedOperations() {
        return allowedOps;
    }

    /**
     * Indexes STRIPE_SIZE_ARR directly, so codes outside 0..13, negative bytes included, throw
     * ArrayIndexOutOfBoundsException. For example, 7 gives the "64 KB" fallback.
     */
    public static String getFormattedStripeSize(byte val) {
        return Resource.getString(STRIPE_SIZE_ARR[val][0], STRIPE_SIZE_ARR[val][1]);
    }

    /**
     * A drive is treated as an OS drive when any of its partitions has boot indicator 1.
     */
    public boolean isOSDrive() {
        // Snapshot repositories are never treated as OS drives and their partitions are not read.
        if (ldInfo.getsnapshotRepository() == 1) {
            return false;
        }
        try {
            SL_PARTITION_INFO_T sl_partition_info_t = ldrive.getPartitionInfo();
            SL_PARTITION_DETAILS_T[] pDetail = sl_partition_info_t.getPartitionDetails();
            // Only the first getPartitionCount entries are examined, not the whole detail array.
            for (int k = 0; k < sl_partition_info_t.getPartitionCount(); k++) {
                if (pDetail[k].getBootIndicator() == 1) {
                    return true;
                }
            }
        } catch (Exception e) {
            // A failed partition query is printed and the method answers false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks through the distribution for mappings of this drive's ID and asks the server for each
     * mapping's partitions, using the adapter's receiver WWN and controller ID.
     */
    public boolean isOSDrive(SL_DRIVE_DISTRIBUTION_T drive_distribution) {
        for (int j = 0; j < drive_distribution.getmappedDevicesCount(); j++) {
            // Only mappings with this drive's ID are checked; one drive may appear more than once.
            if (drive_distribution.getmappedDriveInfo()[j].getdriveId() == ldrive.getID()) {
                int osDriveNo = drive_distribution.getmappedDriveInfo()[j].getosDriveNumber();
                try {
                    SASServer server = (SASServer) ldrive.parent().parent();
                    // The OS drive number comes from the mapping, while the adapter context comes
                    // from the drive's parent.
                    SL_PARTITION_INFO_T sl_partition_info_t = server.getPartitionInfo(
                            ((SASAdapter) ldrive.parent()).getReceiverWWN(), osDriveNo, ldrive.getID(), ((SASAdapter) ldrive.parent()).getCtrlID());
                    SL_PARTITION_DETAILS_T[] pDetail = sl_partition_info_t.getPartitionDetails();
                    for (int k = 0; k < sl_partition_info_t.getPartitionCount(); k++) {
                        if (pDetail[k].getBootIndicator() == 1) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    // A failed partition lookup skips to the next mapping instead of ending the
                    // search.
                    continue;
                }
            }
        }
        return false;
    }

    /**
     * Same search as the overload above, applied to the extended distribution structure.
     */
    public boolean isOSDrive(SL_DRIVE_DISTRIBUTION_EX_T drive_distribution_EX) {
        for (int j = 0; j < drive_distribution_EX.getmappedDevicesCount(); j++) {
            if (drive_distribution_EX.getmappedDriveInfo()[j].getdriveId() == ldrive.getID()) {
                int osDriveNo = drive_distribution_EX.getmappedDriveInfo()[j].getosDriveNumber();
                try {
                    SASServer server = (SASServer) ldrive.parent().parent();
                    SL_PARTITION_INFO_T sl_partition_info_t = server.getPartitionInfo(
                            ((SASAdapter) ldrive.parent()).getReceiverWWN(), osDriveNo, ldrive.getID(), ((SASAdapter) ldrive.parent()).getCtrlID());
                    SL_PARTITION_DETAILS_T[] pDetail = sl_partition_info_t.getPartitionDetails();
                    for (int k = 0; k < sl_partition_info_t.getPartitionCount(); k++) {
                        if (pDetail[k].getBootIndicator() == 1) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    continue;
                }
            }
        }
        return false;
    }

    /**
     * ******************************************
     */
    /* START OF SECURED Flag integration */
    /**
     * ********************************************
     */
    /**
     * Function to check if all the drives in this virtual drive are drive
     * security capable (Self/FDE).
     *
     * @return true - if all drives of the virtual drive are drive security
     * capable, else false.
     */
    private boolean isVDCompriseOfFDECapableDrives() {
        // Checks each physical drive from getPDListInLd; an empty list gives true.
        PhysicalDriveHelper[] allPDs = getPDListInLd();
        for (int i = 0; i < allPDs.length; i++) {
            SASPhysicalDrive pDrv = (SASPhysicalDrive) allPDs[i].getDeviceObject();
            if (pDrv.getInformation().getSecurity_MR_PD_INFO().getFDECapable() == false) {
                return false;
            }
        }
        // Reached only when no drive reports itself as not FDE-capable.
        return true;
    }

    /**
     * Function to check if the connected drive type is of sas drive.
     *
     * @return true - if all connected disks are sas drives, else false.
     */
    private boolean isVDCompriseOfSASDrives() {
        // Returns true only when the list is non-empty and every non-null drive has drive type 2.
        ArrayList pdList = ldrive.getConstituentPDList();
        boolean isSASDrv = true;
        // A null or empty list gives false.
        if (pdList != null && pdList.size() > 0) {
            for (int i = 0; i < pdList.size(); i++) {
                SASPhysicalDrive pd = (SASPhysicalDrive) pdList.get(i);
                // Null entries are skipped. A list of only nulls therefore keeps the initial true.
                if (pd != null) {
                    isSASDrv = pd.getDriveType() == 2;
                    if (!isSASDrv) {
                        return false;
                    }
                }
            }
        } else {
            // An empty list counts as not SAS, so disk cache policy has no value on adapter type
            // 2.
            isSASDrv = false;
        }

        return isSASDrv;
    }

    /**
     * Function to check if the connected drive type is of SATA drive.
     *
     * @return true - if all connected disks are SATA drives, else false.
     */
    private boolean isVDCompriseOfSATADrives() {
        // Same logic as isVDCompriseOfSASDrives but for drive type 3; the local flag name is
        // reused from that method.
        ArrayList pdList = ldrive.getConstituentPDList();
        boolean isSASDrv = true;
        if (pdList != null && pdList.size() > 0) {
            for (int i = 0; i < pdList.size(); i++) {
                SASPhysicalDrive pd = (SASPhysicalDrive) pdList.get(i);
                if (pd != null) {
                    isSASDrv = pd.getDriveType() == 3;
                    if (!isSASDrv) {
                        return false;
                    }
                }
            }
        } else {
            isSASDrv = false;
        }

        return isSASDrv;
    }

    /**
     * ******************************************
     */
    /* START OF ENCRYPTED Flag integration */
    /**
     * ********************************************
     */
    /**
     * Function to get the encryption type.
     *
     * @return encryption type.
     */
    public byte getEncryptionType() {
        // Reads the cached parameters, so the value reflects the last refresh done in update.
        return ldParam.getEncryptionType();
    }

    /**
     * * Function to check the Encrypted flag.
     *
     * @return boolean since it taking different values from Controller (0/1/2).
     */
    public boolean isEncrypted() {
        // Any non-zero encryption type, 1 or 2, counts as encrypted.
        if (getEncryptionType() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Function to get the encryption method that used to secure this volume.
     *
     * @return encrytpion method string.
     */
    private String getEncryptionMethod() {
        // Type 2 gives controller-based, 1 gives full-disk, and any other value gives an empty
        // string.
        byte value = getEncryptionType();
        String encMethodStr = "";
        if (value == 2) {
            encMethodStr = Resource.getString("DESC_ENCRYPTION_METHOD_CTRL", "Controller-based encryption");
        } else if (value == 1) {
            encMethodStr = Resource.getString("DESC_ENCRYPTION_METHOD_FDE", "Full disk encryption");
        }
        return encMethodStr;
    }

    /**
     * Function to get the pds in the VD.
     *
     * @return PDHelper[] array.
     */
    public PhysicalDriveHelper[] getPDListInLd() {
        // Collects the physical-drive helpers of every array returned by getArrays, skipping null
        // entries.
        ArrayList pdList = new ArrayList();
        ArrayHelper[] arrayHelper = getArrays();
        for (short l = 0; l < arrayHelper.length; l++) {
            PhysicalDriveHelper[] pdHelper = arrayHelper[l].getPhysicalDrives();
            for (short k = 0; k < pdHelper.length; k++) {
                // Null slots in an array's drive list are left out, so the result has no nulls.
                if (pdHelper[k] != null) {
                    pdList.add(pdHelper[k]);
                }
            }
        }
        PhysicalDriveHelper[] allPDs = new PhysicalDriveHelper[pdList.size()];
        pdList.toArray(allPDs);
        return allPDs;
    }

    /**
     * Returns the cached bad-blocks flag; callers compare it with 1.
     */
    private int badBlocksExistMethod() {
        return (ldParam.getBadBlocksExist());
    }

    /**
     * Builds the repository view. getLDsInRepository and isDriveCleanUpPossible run first, because
     * they fill the hole counters that the capacity rows read.
     */
    public ArrayList getSnapshotPropertyList() {
        ArrayList<PropertyInfo> list = new ArrayList<PropertyInfo>();
        PropertyInfo propInfo;
        // Also refreshes m_numHoles, provided repository space info is available.
        ArrayList LDsList = getLDsInRepository();
        // Must run before the capacity rows: it is the only method that recomputes
        // m_totalHoleSize.
        boolean driveCleanUp = isDriveCleanUpPossible();

        propInfo = new PropertyInfo();
        propInfo.name = Resource.getString("PROP_GENERAL", "<html><b>General:</b></html>");
        propInfo.description = Resource.getString("PROP_GENERAL", "<html><b>General</b></html>");
        list.add(propInfo);

        propInfo = new PropertyInfo();
        propInfo.name = Resource.getString("PROPERTY_REPOSITORY_TEXT", "Repository");
        propInfo.value = getSnapshotText(this);
        propInfo.description = Resource.getString("PROPERTY_REPOSITORY_TEXT", "Repository");
        list.add(propInfo);

        propInfo = new PropertyInfo();
        propInfo.name = Resource.getString("PROPERTY_TOTAL_CAPACITY_TEXT", "Total capacity");
        propInfo.value = KernelConstants.getConvertedSize(ldrive.getSize());
        propInfo.description = Resource.getString("PROPERTY_TOTAL_CAPACITY_TEXT", "Total capacity");
        list.add(propInfo);

        propInfo = new PropertyInfo();
        propInfo.name = Resource.getString("CAPACITY_USED", "Capacity used");
        // Percent uses %.5g, so 25% prints as "25.000".
        propInfo.value = KernelConstants.getConvertedSize(getCapacityUsed()) + "(" + String.format("%.5g", getPercentCapacityUsed()) + "%)";
        propInfo.description = Resource.getString("CAPACITY_USED", "Capacity used");
        list.add(propInfo);

        propInfo = new PropertyInfo();
        propInfo.name = Resource.getString("CAPACITY_REMAINING", "Capacity remaining");
        // Remaining is total size minus used, and its percentage is the complement, e.g. "75.000"
        // when 25% is used.
        propInfo.value = KernelConstants.getConvertedSize(ldrive.getSize() - getCapacityUsed()) + "(" + String.format("%.5g", (100 - getPercentCapacityUsed())) + "%)";
        propInfo.description = Resource.getString("CAPACITY_REMAINING", "Capacity remaining");
        list.add(propInfo);

        propInfo = new PropertyInfo();
        propInfo.name = Resource.getString("PROPERTY_DRIVE_CLEAN_UP_TEXT", "Drive clean up(Garbage collection)");
        if (driveCleanUp) {
            propInfo.value = Resource.getString("TEXT_POSSIBLE", "Possible");
        } else {
            propInfo.value = Resource.getString("TEXT_NOT_POSSIBLE", "NOT Possible");
        }
        propInfo.description = Resource.getString("PROPERTY_DRIVE_CLEAN_UP_TEXT", "Drive clean up(Garbage collection)");
        list.add(propInfo);

        propInfo = new PropertyInfo();
        propInfo.name = Resource.getString("PROPERTY_NUM_HOLES_TEXT", "Number of Holes");
        // Shows the count left by the calls above; it is stale if both skipped refreshing.
        propInfo.value = m_numHoles + "";
        propInfo.description = Resource.getString("PROPERTY_NUM_HOLES_TEXT", "Number of Holes");
        list.add(propInfo);

        propInfo = new PropertyInfo();
        propInfo.name = Resource.getString("PROPERTY_ASSOCIATED_BASEVD_TEXT");
        list.add(propInfo);
        // One row per entry from getLDsInRepository, including entries for missing source drives.
        for (byte i = 0; i < LDsList.size(); i++) {
            propInfo = new PropertyInfo();
            propInfo.name = Resource.getString("PROPERTY_BASEVD_TEXT", "Base virtual drive");
            propInfo.value = (String) LDsList.get(i);
            propInfo.description = Resource.getString("PROPERTY_BASEVD_TEXT", "Base virtual drive");
            list.add(propInfo);
        }
        return list;
    }

    /**
     * Returns true if any hole is recoverable, and updates the hole count and total hole size as
     * it goes.
     */
    public boolean isDriveCleanUpPossible() {
        boolean retVal = false;
        byte idx = 0;
        MR_LD_SNAPSHOT_REPOSITORY_SPACE space = ldrive.getSnapshotRepositorySpace();
        // Without space info both counters keep their earlier values.
        if (space == null) {
            return retVal;
        }
        m_numHoles = space.getNumHoles();
        // total is recomputed from scratch on every call
        m_totalHoleSize = 0;
        for (idx = 0; idx < m_numHoles; idx++) {
            m_totalHoleSize += space.getRecoverableholeInfo()[idx].getHoleSize();
        }
        // Stops at the first recoverable hole; the sizes were already summed above.
        for (idx = 0; idx < m_numHoles; idx++) {
            if (space.getRecoverableholeInfo()[idx].getHoleRecoverable() == 1) {
                retVal = true;
                break;
            } else {
                continue;
            }
        }
        return retVal;
    }

    /**
     * Lists the base drives using this repository: first those found among the adapter's LDs, then
     * recoverable holes whose source is no longer present.
     */
    public ArrayList<String> getLDsInRepository() {
        ArrayList<String> LDList = new ArrayList<String>();
        LogicalDriveHelper[] LDs;
        MR_LD_TARGETID_LIST LDInRepo = ldrive.getSnapshotRepositoryLds();
        if (LDInRepo != null) {
            LDs = ((AdapterHelper) getParent()).getLogicalDrives();
        } else {
            // An empty list when the repository reports no LD list; getSnapshotPropertyList
            // iterates the result.
            return LDList;
        }
        ArrayList<Byte> LDsID = new ArrayList<Byte>();
        // Each target ID from the repository is matched against the adapter's LDs and listed once.
        for (byte i = 0; i < (LDInRepo.getCount()); i++) {
            for (byte j = 0; j < LDs.length; j++) {
                // LDsID stops a repeated target ID from adding a second entry.
                if (LDInRepo.getTargetId()[i] == (((SASLogicalDrive)LDs[j].getDeviceObject()).getID()) && (!LDsID.contains((LDInRepo.getTargetId()[i])))) {
                    LDList.add(getSnapshotText(LDs[j]));
                    LDsID.add((LDInRepo.getTargetId()[i]));
                }
            }
        }
        // recoverable holes whose source LD is no longer present
        MR_LD_SNAPSHOT_REPOSITORY_SPACE space = ldrive.getSnapshotRepositorySpace();
        if (space != null) {
            m_numHoles = space.getNumHoles();
            for (byte i = 0; i < m_numHoles; i++) {
                // A hole adds an entry only when it is recoverable and its source ID is not yet
                // listed. For example, a recoverable hole from source 4 with no LD 4 adds "Virtual
                // Drive: 4:" followed by the missing text.
                if ((space.getRecoverableholeInfo()[i].getHoleRecoverable() == 1)
                        && (!LDsID.contains(space.getRecoverableholeInfo()[i].getSourceTargetId()))) {
                    // The source ID is recorded so that further holes from the same source add
                    // nothing.
                    LDList.add("Virtual Drive: " + space.getRecoverableholeInfo()[i].getSourceTargetId() + ":" + Resource.getString("LDRIVE_MISSING"));
                    LDsID.add(space.getRecoverableholeInfo()[i].getSourceTargetId());
                }
            }
        }

        return LDList;
    }

    /**
     * Scales the drive size down by 2048 and divides. For example, a size of 2097152 gives 1024,
     * and a hole total of 256 gives 25%. A size below 2048 makes the divisor zero.
     */
    public float getPercentCapacityUsed() {
        return (m_totalHoleSize * 100f) / (ldrive.getSize() / 2048L);
    }

    /**
     * Converts the hole total to a block count through KernelConstants with factor 2; it depends
     * on isDriveCleanUpPossible having run.
     */
    public long getCapacityUsed() {
        return KernelConstants.getSizeInBlocks(m_totalHoleSize, 2);
    }


    /**
     * Labels the given helper as repository or snapshot base, followed by its ID and, when
     * present, its name.
     */
    public String getSnapshotText(LogicalDriveHelper ldHelper) {
        StringBuffer sb;
        if (((SASLogicalDrive)ldHelper.getDeviceObject()).getInformation().getsnapshotRepository() == 1) {
            sb = new StringBuffer(Resource.getString("REPOSITORY_VIRTUAL_DRIVE_TEXT", "Snapshot Repository") + ": " + (((SASLogicalDrive)ldHelper.getDeviceObject()).getID()));
        } else {
            sb = new StringBuffer(Resource.getString("BASE_VIRTUAL_DRIVE_TEXT", "Snapshot Base") + ": " + (((SASLogicalDrive)ldHelper.getDeviceObject()).getID()));
        }
        // A null or empty name leaves only the type and ID, e.g. "Snapshot Base: 1".
        if (((SASLogicalDrive)ldHelper.getDeviceObject()).getName() != null && ((SASLogicalDrive)ldHelper.getDeviceObject()).getName().length() != 0) {
            sb.append(", ");
            sb.append(((SASLogicalDrive)ldHelper.getDeviceObject()).getName());
        }

        return sb.toString();
    }

    /**
     * Returns the count from the most recent refresh, or 0 if none has happened.
     */
    public int getNumHoles() {
        return m_numHoles;
    }

    /**
     * Loads the image through the system class loader. Any exception gives null instead of an
     * icon.
     */
    public ImageIcon getImageIcon(String imagePath) {
        try {
            return new ImageIcon(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource(imagePath)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Asks the parent adapter, via opcode 12, for the drive distribution and returns the OS disk
     * name bytes of the mapping that matches targetID.
     */
    public byte[] getOSDiskName(short targetID) {
        OperationDetails  opDetail = new OperationDetails(12, null);
        // The 8-byte request has 1 in byte 0 and the low 8 bits of targetID in byte 1; the rest
        // stay zero.
        byte [] param = new byte[8];
        param [0]= 1;
        param [1]= (byte) targetID;

        opDetail.setParameter(param);
        try {
            ((SASAdapter) getDeviceObject().parent()).fireOperation(opDetail);
            // The reply replaces the request in the same OperationDetails, so getParam now returns
            // the distribution.
            SL_DRIVE_DISTRIBUTION_T value = (SL_DRIVE_DISTRIBUTION_T) opDetail.getParam();
            // The first mapping with this ID wins.
            for (int j = 0; j < value.getmappedDevicesCount(); j++) {
                if (value.getmappedDriveInfo()[j].getdriveId() == targetID) {
                    return value.getmappedDriveInfo()[j].getosDiskName();
                }
            }
        } catch (VKOperationFailedException e) {
        	System.out.println("vk.GetErrorCode() "+e.GetErrorCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No match, or any failure, gives null.
        return null;
    }

    public void delay(int n) {
        for (int i = 1; i <= n; i++) {
            double d = Math.PI * Math.PI;
        }
    }

    /**
     * Shorter property list for SSCD drives: name when present, size, a blank spacer row and the
     * associated drives.
     */
    public ArrayList getSSCDPropertyList() {
        ArrayList propertyList = new ArrayList();
        PropertyInfo propInfo;

        propInfo = new PropertyInfo();
        propInfo.name = Resource.getString("PROP_GENERAL", "<html><b>General:</b></html>");
        propertyList.add(propInfo);

        if (this.ldrive.getName().length() > 0) {
            //name
            propInfo = new PropertyInfo();
            propInfo.name = Resource.getString("PROPERTY_SSCD_NAME_TEXT", "CacheCade\u2122 Name");
            propInfo.value = this.ldrive.getName();
            propInfo.description = Resource.getString("PROPERTY_SSCD_NAME_TEXT", "CacheCade\u2122 Name");
            propertyList.add(propInfo);
        }

        //size
        propInfo = new PropertyInfo();
        propInfo.name = Resource.getString("PROPERTY_LDRIVESIZE_TEXT", "Size");
        propInfo.value = KernelConstants.getConvertedSize(ldInfo.getsize());
        propInfo.description = Resource.getString("PROPERTY_LDRIVESIZE_TEXT", "Size");
        propertyList.add(propInfo);

        // This PropertyInfo has no fields set, so it shows as an empty spacer row.
        propInfo = new PropertyInfo();
        propertyList.add(propInfo);

        // getLdsAssociatedToSSCD returns a list that may be empty but never null, so only the size
        // check matters here.
        ArrayList lds = this.getLdsAssociatedToSSCD();
        if (lds != null && lds.size() > 0) {
            //associated VDs
            propInfo = new PropertyInfo();
            propInfo.name = Resource.getString("PROP_ASSOCIATE_VD", "<html><b>Associated Virtual Drive(s):</b></html>");
            propertyList.add(propInfo);

            // Each associated drive shows its full getText label as the row name, with a blank
            // value.
            for (byte i = 0; i < lds.size(); i++) {
                propInfo = new PropertyInfo();
                propInfo.name = ((LogicalDriveHelper) lds.get(i)).getText();
                propInfo.value = " ";
                propInfo.description = ((LogicalDriveHelper) lds.get(i)).getText();
                propertyList.add(propInfo);
            }
        }
        return propertyList;
    }

    /**
     * True only when the cached SSCD flag is exactly 1.
     */
    public boolean isSSCD() {
        if (ldParam.getisSSCD() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Matches each associated ID against the adapter's LD helpers, keeping the order of the IDs.
     * Unknown IDs are skipped and repeated IDs give repeated entries.
     */
    public ArrayList<LogicalDriveHelper> getLdsAssociatedToSSCD() {
        ArrayList<LogicalDriveHelper> lds = new ArrayList<LogicalDriveHelper>();
        LogicalDriveHelper[] allLds = ((AdapterHelper) getParent()).getLogicalDrives();
        byte[] ids = ((SASLogicalDrive) this.getDeviceObject()).getAssociatedLdIds();
        if (ids != null && ids.length > 0) {
            for (byte i = 0; i < ids.length; i++) {
                for (byte j = 0; j < allLds.length; j++) {
                    // Breaks at the first match, so each ID adds at most one helper.
                    if (allLds[j].getDeviceObject().getID() == ids[i]) {
                        lds.add(allLds[j]);
                        break;
                    }
                }
            }
        }
        return lds;
    }

    /**
     * Needs all of: adapter support for OCE without adding drives, a prior successful
     * allowed-operations fetch and a startable recon. It then looks for free space after the first
     * span of the first array.
     */
    public boolean canExpand() {
        // Adapters without that capability cannot expand.
        if(((AdapterHelper)parent).getAdapterInfo().getadapterOperations_MR_CTRL_INFO().isSupportOCEwithNoDriveAddition() == false)
            return false;
        // allowedOps stays null until getOperationList has succeeded, and in that case the answer
        // is false.
        if (allowedOps != null) {
            try {
                // Re-fetches the allowed operations, which also updates what getAllowedOperations
                // returns.
                allowedOps = ldrive.getAllAllowedOperations();
                if (!allowedOps.isStartRecon()) {
                    return false;
                }
                ArrayHelper[] arrays = getArrays();
                // Only the first array and the first span are considered, even for spanned drives.
                SASArray array = (SASArray) arrays[0].getDeviceObject();
                SL_ARRAY_INFO_T slArrayInfo = array.getSLArrayInformation();
                MR_SPAN span = ldInfo.getldConfig().getspan()[0];
                // If the array has free segments, the answer depends on where they sit; without
                // any, the decision goes to the array helper.
                if (slArrayInfo.getfreeCount() > 0) {
                    // A span starting at block 0 counts as expandable whenever free space exists.
                    if (span.getstartBlock() == 0) {
                        return true;
                    }
                    // For example, a span starting at 1000 with 5000 blocks ends at 6000. A free
                    // segment starting at 6000 qualifies; one at 500 does not.
                    long lastBlock = span.getstartBlock() + span.getnumBlocks();
                    freeInfo_SL_ARRAY_INFO_T[] freeInfo = slArrayInfo.getfreeInfo_SL_ARRAY_INFO_T();
                    for (byte i = 0; i < slArrayInfo.getfreeCount(); i++) {
                        if (freeInfo[i].getstartBlock() >= lastBlock) {
                            return true;
                        }
                    }
                } else {
                    // With no free segments in the array, the array helper decides.
                    return arrays[0].canExpand();
                }
                return false;
            } catch (Exception e) {
                System.out.println("Allowed Operation is not available !");
                e.printStackTrace();
                return false;
            }
        }
        return false;

    }

    /**
     * Power state 1 maps to maximum saving; 0 and any other value map to no saving.
     */
    public String getPowerState() {
        String ret = "";
        switch (ldInfo.getPowerState()) {
            case 0: {
                ret = Resource.getString("TOOLTIP_POWER_SAVINGS_LEVEL_NONE", "No power saving");
            }
            break;

            case 1: {
                ret = Resource.getString("TOOLTIP_POWER_SAVINGS_LEVEL_MAX", "Maximum power saving");
            }
            break;

            default: {
                ret = Resource.getString("TOOLTIP_POWER_SAVINGS_LEVEL_NONE", "No power saving");
            }
            break;
        }

        return ret;
    }

    /**
     * Always false, so getIcon never adds the transitioning overlay.
     */
    public boolean isVDinTransitioningState() {
        return false;
    }

    /**
     * Raw drive name; it may be empty.
     */
    public String getVDname() {
        return ldrive.getName();
    }

    /**
     * Size read live from the drive and converted for display.
     */
    public String getVDsize() {
        return KernelConstants.getConvertedSize(ldrive.getSize());
    }

    /**
     * Returns localised YES or NO text from the cached snapshot flag, not a boolean.
     */
    public String getSnapshotEnabled() {
        if (ldParam.getSnapshotEnabled() == 1) {
            return Resource.getString("TEXT_YES", "YES");
        } else {
            return Resource.getString("TEXT_NO", "NO");
        }
    }

    /**
     * Adapter types 2 and 3 return true, which changes how the write-policy rows are labelled.
     */
    private boolean isControllerIntegratedRaidType() {
        byte adapterType = ((SASAdapter)parent.getDeviceObject()).getAdapterType();
        if((adapterType == 2) ||
           (adapterType == 3))
        {
            return true;
        }
        return false;
    }
}
