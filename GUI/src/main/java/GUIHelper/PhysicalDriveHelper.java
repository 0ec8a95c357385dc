/*
 * Wraps one physical drive for the GUI: it caches the drive's information at construction and
 * again on every event from the drive, and builds its text, icons and property rows from that
 * cache. The constructor registers it as the drive's observer, and AdapterHelper removes it before
 * a rebuild. The security rows depend on the parent controller helper.
 */
package GUIHelper;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_PD_INFO;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import Utils.GUIUtils;
import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

import javax.swing.ImageIcon;

/** Helper of a physical drive: its text, icons and properties; it refreshes on the drive's events. */
public class PhysicalDriveHelper extends DeviceHelper {

    /**
     * Indexed by the drive's state value: row i holds the resource key and default text for state
     * i, so state 1 shows Online by default.
     */
    private static final String[][] STATES = {{"PD_STATE_UNCONFIGURED_GOOD", "Unconfigured Good"},
        {"PD_STATE_ONLINE", "Online"}, {"PD_STATE_FAILED", "Failed"}, {"PD_STATE_HOT_SPARE", "Hot Spare"}};

    private final SASPhysicalDrive m_pd;
    private final AdapterHelper m_parent;
    /**
     * Refreshed only in update, so the display follows the last event rather than a live read.
     */
    private MR_PD_INFO m_info;

    public PhysicalDriveHelper(SASPhysicalDrive pd, AdapterHelper parent) {
        m_pd = pd;
        m_parent = parent;
        m_info = pd.getInformation();
        pd.addObserver(this);
    }

    @Override
    public ISASObject getDeviceObject() {
        return m_pd;
    }

    public boolean isSSDDrive() {
        return m_pd.isSSD();
    }

    private String getState() {
        return Resource.getString(STATES[m_info.getstate()][0], STATES[m_info.getstate()][1]);
    }

    private String getInterface() {
        // Drive type 3 reads SATA and every other value SAS.
        return m_info.getdriveType() == 3 ? "SATA" : "SAS";
    }

    @Override
    public String getText() {
        // With default strings a slot 4 SATA SSD reads Slot: 4, SATA, SSD, then its converted size
        // and its state.
        return Resource.getString("PHYSICAL_DRIVE_SLOT_TEXT", "Slot") + ": " + m_info.getslot() + ", " + getInterface()
                + ", " + (isSSDDrive() ? "SSD" : "HDD") + ", " + KernelConstants.getConvertedSize(m_info.getsize()) + ", " + getState();
    }

    @Override
    public byte getType() {
        return 4;
    }

    @Override
    public ImageIcon getIcon() {
        return GUIUtils.getIcon(isSSDDrive() ? Resource.getString("SSD_IMAGE", "ssd.png") : Resource.getString("PD_IMAGE", "pd.png"));
    }

    @Override
    public ImageIcon getStatusIcon() {
        // Only state 2, Failed in STATES, gets a status icon; every other state gets none.
        return m_info.getstate() == 2 ? GUIUtils.getIcon(Resource.getString("FAILED_IMAGE", "failed.png")) : null;
    }

    @Override
    public int getStatus() {
        return m_info.getstate();
    }

    @Override
    public ArrayList getPropertyList() {
        ArrayList<PropertyInfo> list = new ArrayList<PropertyInfo>();
        AdapterHelper.add(list, "PROP_GENERAL", "<html><b>General:</b></html>", null);
        AdapterHelper.add(list, "PROPERTY_DEVICE_ID_TEXT", "Device ID", "" + m_info.getdeviceId());
        AdapterHelper.add(list, "PROPERTY_ENCLOSURE_TEXT", "Enclosure", "" + m_info.getenclosure());
        AdapterHelper.add(list, "PROPERTY_SLOT_TEXT", "Slot", "" + m_info.getslot());
        AdapterHelper.add(list, "PROPERTY_PD_STATE_TEXT", "State", getState());
        AdapterHelper.add(list, "PROPERTY_PD_SIZE_TEXT", "Raw Size", KernelConstants.getConvertedSize(m_info.getsize()));
        AdapterHelper.add(list, "PROPERTY_INTERFACE_TEXT", "Interface", getInterface());
        AdapterHelper.add(list, "PROPERTY_MEDIA_TEXT", "Media Type", isSSDDrive() ? "SSD" : "HDD");
        AdapterHelper.add(list, "PROPERTY_MODEL_TEXT", "Model", m_info.getmodel());
        // Security rows appear only when the controller supports security, asked of the parent on
        // each call.
        if (m_parent.isSecuritySupported()) {
            AdapterHelper.add(list, "PROP_DSPROP", "<html><b>Drive Security Properties:</b></html>", null);
            AdapterHelper.add(list, "PROPERTY_FDE_CAPABLE_TEXT", "Full Disk Encryption capable",
                    yesNo(m_info.getSecurity_MR_PD_INFO().getFDECapable()));
            AdapterHelper.add(list, "PROPERTY_SECURED_TEXT", "Secured", yesNo(m_info.getSecurity_MR_PD_INFO().getSecured()));
        }
        return list;
    }

    static String yesNo(boolean b) {
        return b ? Resource.getString("PROPERTY_YES_TEXT", "Yes") : Resource.getString("PROPERTY_NO_TEXT", "No");
    }

    @Override
    public GUIHelperInterface getParent() {
        return m_parent;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Information is re-read before notifying so observers redraw from fresh data.
        m_info = m_pd.getInformation();
        setChanged();
        notifyObservers(arg);
    }
}
