/*
 * Wraps one controller for the GUI: the constructor builds one helper per physical drive, drive
 * group and virtual drive, then observes the controller. When the controller notifies, update
 * rebuilds those helpers for the configuration-change event and forwards every event to this
 * helper's own observers. Property and status methods call getInformation on each use, and the
 * static add method builds the property rows that the drive and group helpers use too. A rebuild
 * replaces the helper arrays whole, so a caller still holding an old array keeps the old helpers.
 */
package GUIHelper;

import GUI.VivaldiStartupDialog;

import KernelExceptions.VKOperationFailedException;

import KernelServices.NotifyObject;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_FW_STATUS;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_STATUS;
import RalviNex.LibraryAPI.StoreLib.MR_CTRL_INFO;
import RalviNex.LibraryAPI.StoreLib.raidLevels_MR_CTRL_INFO;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import Utils.CustomMsgBox;
import Utils.GUIUtils;
import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

import javax.swing.ImageIcon;

/**
 * Helper of a controller. It builds the helpers of its drive groups, virtual and physical drives,
 * rebuilds them when the controller reports a configuration change (event 402) and passes every
 * controller event on to its own observers (the main window).
 */
public class AdapterHelper extends DeviceHelper {

    private final SASAdapter m_adapter;
    private final boolean m_viewOnly;
    /**
     * Start empty rather than null so the first buildHelpers can loop over them to detach old
     * observers.
     */
    private PhysicalDriveHelper[] m_physicalDrives = new PhysicalDriveHelper[0];
    private ArrayHelper[] m_arrays = new ArrayHelper[0];
    private LogicalDriveHelper[] m_logicalDrives = new LogicalDriveHelper[0];

    public AdapterHelper(SASAdapter adapter, boolean viewOnly) {
        m_adapter = adapter;
        m_viewOnly = viewOnly;
        // The arrays are filled before this helper starts observing the controller, so update
        // never runs against unbuilt helpers.
        buildHelpers();
        adapter.addObserver(this);
    }

    /**
     * Only this method is synchronized on the helper, so rebuilds run one at a time, while the
     * getters read the arrays without locking.
     */
    private synchronized void buildHelpers() {
        // The old helpers stop observing, so only the new ones answer the drives' events.
        for (LogicalDriveHelper h : m_logicalDrives) {
            ((Observable) h.getDeviceObject()).deleteObserver(h);
        }
        // Array helpers need no detaching because their constructor registers no observer.
        for (PhysicalDriveHelper h : m_physicalDrives) {
            ((Observable) h.getDeviceObject()).deleteObserver(h);
        }
        // The three arrays are assigned only after all three lists are built, each new helper
        // taking this as its parent.
        ArrayList<PhysicalDriveHelper> pds = new ArrayList<PhysicalDriveHelper>();
        for (SASPhysicalDrive pd : m_adapter.getPhysicalDrives()) {
            pds.add(new PhysicalDriveHelper(pd, this));
        }
        ArrayList<ArrayHelper> arrays = new ArrayList<ArrayHelper>();
        for (SASArray array : m_adapter.getArrays()) {
            arrays.add(new ArrayHelper(array, this));
        }
        ArrayList<LogicalDriveHelper> lds = new ArrayList<LogicalDriveHelper>();
        for (SASLogicalDrive ld : m_adapter.getLogicalDrives()) {
            lds.add(new LogicalDriveHelper(ld, this));
        }
        m_physicalDrives = pds.toArray(new PhysicalDriveHelper[0]);
        m_arrays = arrays.toArray(new ArrayHelper[0]);
        m_logicalDrives = lds.toArray(new LogicalDriveHelper[0]);
    }

    @Override
    public ISASObject getDeviceObject() {
        return m_adapter;
    }

    public boolean isViewOnlyMode() {
        return m_viewOnly;
    }

    public MR_CTRL_INFO getAdapterInfo() {
        return m_adapter.getInformation();
    }

    public boolean isSecuritySupported() {
        return getAdapterInfo().getadapterOperations_MR_CTRL_INFO().isSupportSecurity();
    }

    public boolean isOnlyFDESupported() {
        return getAdapterInfo().getadapterOperations_MR_CTRL_INFO().isSupportFDEOnly();
    }

    public LogicalDriveHelper[] getLogicalDrives() {
        return m_logicalDrives;
    }

    public ArrayHelper[] getArrays() {
        return m_arrays;
    }

    public PhysicalDriveHelper[] getPhysicalDrives() {
        return m_physicalDrives;
    }

    /**
     * Keeps the order of m_physicalDrives and returns the existing helpers, selecting those whose
     * drive object is in the controller's unconfigured list by equals; none unconfigured gives an
     * empty array.
     */
    public PhysicalDriveHelper[] getUnconfiguredPhysicalDrives() {
        ArrayList<SASPhysicalDrive> unconfigured = m_adapter.getUnconfiguredPhysicalDrives();
        ArrayList<PhysicalDriveHelper> list = new ArrayList<PhysicalDriveHelper>();
        for (PhysicalDriveHelper h : m_physicalDrives) {
            if (unconfigured.contains(h.getDeviceObject())) {
                list.add(h);
            }
        }
        return list.toArray(new PhysicalDriveHelper[0]);
    }

    @Override
    public String getText() {
        // With default strings, controller id 0 with product name P reads Controller 0: P.
        return Resource.getString("CONTROLLER_TEXT", "Controller") + " " + m_adapter.getCtrlID() + ": "
                + getAdapterInfo().getproductName();
    }

    @Override
    public byte getType() {
        return 1;
    }

    @Override
    public ImageIcon getIcon() {
        return GUIUtils.getIcon(Resource.getString("CONTROLLER_IMAGE", "controller.png"));
    }

    @Override
    public int getStatus() {
        // The controller's alarm state serves as its node status.
        return getAdapterInfo().getalarmState();
    }

    @Override
    public boolean isOperationAllowed(int opCode) {
        // Only opcode 3 asks the user first, with the firmware replacement confirmation; any other
        // opcode is allowed.
        if (opCode == 3) {
            return CustomMsgBox.confirmWithCheck(Resource.getString("MSG_FLASH_FW_CONFIRM",
                    "The controller firmware will be replaced by the chosen image. Proceed?"));
        }
        return true;
    }

    @Override
    public void issueOperation(OperationDetails od) {
        try {
            // The main screen is marked busy for the call and set ready in finally whether it
            // succeeds or fails; a failure shows an error box, and the done message appears only
            // for opcode 3.
            VivaldiStartupDialog.mainScreen.busy();
            m_adapter.fireOperation(od);
            if (od.getOpcode() == 3) {
                new CustomMsgBox(Resource.getString("MSG_FLASH_FW_DONE", "The firmware was updated."));
            }
        } catch (VKOperationFailedException e) {
            CustomMsgBox.errorMsg(e);
        } finally {
            VivaldiStartupDialog.mainScreen.ready();
        }
    }

    @Override
    public ArrayList getPropertyList() {
        MR_CTRL_INFO info = getAdapterInfo();
        ArrayList<PropertyInfo> list = new ArrayList<PropertyInfo>();
        add(list, "PROP_GENERAL", "<html><b>General:</b></html>", null);
        add(list, "PROPERTY_PRODUCT_NAME_TEXT", "Product Name", info.getproductName());
        add(list, "PROPERTY_SERIAL_NO_TEXT", "Serial Number", info.getserialNo());
        add(list, "PROPERTY_FW_VERSION_TEXT", "Firmware Version", info.getfwVersion());
        // Hex without leading zeros, so an address of 255 reads ff.
        add(list, "PROPERTY_SAS_ADDRESS_TEXT", "SAS Address", Long.toHexString(info.getsasAddress()));
        // Pairs of resource key and default; alarm state a picks entries 2a and 2a+1, so state 2
        // gives ALARM_SILENCED with default Silenced.
        String[] alarm = {"ALARM_OFF", "Off", "ALARM_ON", "On", "ALARM_SILENCED", "Silenced"};
        int a = info.getalarmState();
        add(list, "PROPERTY_ALARM_TEXT", "Alarm", Resource.getString(alarm[2 * a], alarm[2 * a + 1]));
        raidLevels_MR_CTRL_INFO rl = info.getraidLevels_MR_CTRL_INFO();
        // Each supported level adds its name and a space, and trim drops the last space, so RAID0
        // and RAID5 alone give 0 5; the SRL_03 flag adds 00 10 50 60 together.
        String levels = (rl.getRAID0() != 0 ? "0 " : "") + (rl.getRAID1() != 0 ? "1 " : "") + (rl.getRAID5() != 0 ? "5 " : "")
                + (rl.getRAID6() != 0 ? "6 " : "") + (rl.getRAID1E() != 0 ? "1E " : "") + (rl.getSRL_03() != 0 ? "00 10 50 60" : "");
        add(list, "PROPERTY_RAID_LEVELS_TEXT", "RAID Levels Supported", levels.trim());
        add(list, "PROPERTY_DRV_SECURITY_TEXT", "Drive Security", isSecuritySupported()
                ? Resource.getString("TEXT_SUPPORTED", "Supported") : Resource.getString("TEXT_NOT_SUPPORTED", "Not Supported"));
        // Shown only when non-zero; the value is widened to long before multiplying by 2048 so the
        // product cannot overflow int.
        if (info.getMaxSSCsize() != 0) {
            add(list, "PROPERTY_MAX_SSC_TEXT", "Maximum SSD Cache Size",
                    KernelConstants.getConvertedSize((long) info.getMaxSSCsize() * 2048));
        }
        add(list, "PROP_COUNTS", "<html><b>Configuration:</b></html>", null);
        add(list, "PROPERTY_NUM_DG_TEXT", "Drive Groups", "" + m_arrays.length);
        add(list, "PROPERTY_NUM_VD_TEXT", "Virtual Drives", "" + m_logicalDrives.length);
        add(list, "PROPERTY_NUM_PD_TEXT", "Physical Drives", "" + m_physicalDrives.length);
        add(list, "PROP_BBU", "<html><b>Battery Backup Unit:</b></html>", null);
        // Without BBU hardware reported or without a BBU object, the list ends with a
        // not-installed row.
        if (info.gethwPresent_MR_CTRL_INFO().getbbu() == 0 || m_adapter.getBBUObject() == null) {
            add(list, "PROPERTY_BBU_TEXT", "Battery", Resource.getString("BBU_NOT_INSTALLED"));
            return list;
        }
        try {
            MR_BBU_STATUS bbu = m_adapter.getBBUObject().getStatus();
            MR_BBU_FW_STATUS fw = bbu.getMrbbufwStatus();
            add(list, "PROPERTY_BBU_TYPE_TEXT", "Battery Type", "" + (int) bbu.getbatteryType());
            add(list, "PROPERTY_BBU_VOLTAGE_TEXT", "Voltage", bbu.getvoltage() + " mV");
            add(list, "PROPERTY_BBU_TEMPERATURE_TEXT", "Temperature", bbu.gettemperature() + " C");
            // Later checks override earlier ones, so replace pack wins over low capacity, which
            // wins over learn cycle or discharge, which wins over Optimal.
            String state = Resource.getString("BBU_OPTIMAL", "Optimal");
            if (fw.getlearnCycleActive() || fw.getlearnCycleRequested() || fw.getdischargeActive()) {
                state = Resource.getString("BBU_IN_RE-LEARN_CYCLE");
            }
            if (fw.getremainingCapacityLow()) {
                state = Resource.getString("BBU_IS_DISCHARGED");
            }
            if (fw.getreplacePack()) {
                state = Resource.getString("BBU_IS_FAILED");
            }
            add(list, "PROPERTY_BBU_STATE_TEXT", "Battery State", state);
        } catch (VKOperationFailedException e) {
            add(list, "PROPERTY_BBU_STATE_TEXT", "Battery State", e.getMessage());
        }
        return list;
    }

    /** Adds a property row; a row without a value is a heading. */
    static void add(ArrayList<PropertyInfo> list, String key, String def, String value) {
        PropertyInfo p = new PropertyInfo();
        p.name = Resource.getString(key, def);
        p.description = p.name;
        p.value = value;
        list.add(p);
    }

    @Override
    public GUIHelperInterface getParent() {
        return null;
    }

    /** Event 402 (configuration changed) rebuilds the helpers; every event goes on to the observers. */
    @Override
    public void update(Observable o, Object arg) {
        // The notify code is offset by 1056768 before comparing; the rebuild happens before
        // observers are told, so they see the new helpers.
        if (((NotifyObject) arg).getNotifyCode() - 1056768 == 402) {
            buildHelpers();
        }
        setChanged();
        notifyObservers(arg);
    }
}
