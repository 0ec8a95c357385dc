/*
 * Presents one drive group in the tree: its text, icon and property rows come from the group's
 * array information, and its drives are found by matching ids against the parent controller
 * helper's physical drive helpers. It registers no observer itself, and update only forwards
 * events to its own observers.
 */
package GUIHelper;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.SL_ARRAY_INFO_T;
import RalviNex.LibraryAPI.StoreLib.freeInfo_SL_ARRAY_INFO_T;
import RalviNex.SASLogical.SASArray;

import Services.KernelConstants;

import Utils.GUIUtils;
import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

import javax.swing.ImageIcon;

/** Helper of a drive group (array): its drives, size and free segments. */
public class ArrayHelper extends DeviceHelper {

    private final SASArray m_array;
    private final AdapterHelper m_parent;

    public ArrayHelper(SASArray array, AdapterHelper parent) {
        m_array = array;
        m_parent = parent;
    }

    @Override
    public ISASObject getDeviceObject() {
        return m_array;
    }

    /** The helpers of this group's drives, in the group's order. */
    public PhysicalDriveHelper[] getPhysicalDrives() {
        // Ids keep the group's order; an id with no matching helper leaves null in its slot, and a
        // later match for the same id overwrites an earlier one. Each id scans all of the parent's
        // drives, so the cost is ids times drives.
        short[] ids = m_array.getSLArrayInformation().getpdIds();
        PhysicalDriveHelper[] result = new PhysicalDriveHelper[ids.length];
        for (int i = 0; i < ids.length; i++) {
            for (PhysicalDriveHelper pd : m_parent.getPhysicalDrives()) {
                if (pd.getDeviceObject().getID() == ids[i]) {
                    result[i] = pd;
                }
            }
        }
        return result;
    }

    /** A drive group can grow a virtual drive only into a free segment. */
    public boolean canExpand() {
        return m_array.getSLArrayInformation().getfreeCount() > 0;
    }

    @Override
    public String getText() {
        return Resource.getString("DRIVE_GROUP_TEXT", "Drive Group") + ": " + m_array.getID() + ", "
                + m_array.getSLArrayInformation().getnumDrives() + " " + Resource.getString("TEXT_DRIVES", "drives");
    }

    @Override
    public byte getType() {
        return 2;
    }

    @Override
    public ImageIcon getIcon() {
        return GUIUtils.getIcon(Resource.getString("DRIVE_GROUP_IMAGE", "drivegroup.png"));
    }

    @Override
    public int getStatus() {
        // A drive group reports no status of its own, always 0.
        return 0;
    }

    @Override
    public ArrayList getPropertyList() {
        SL_ARRAY_INFO_T info = m_array.getSLArrayInformation();
        ArrayList<PropertyInfo> list = new ArrayList<PropertyInfo>();
        AdapterHelper.add(list, "PROP_GENERAL", "<html><b>General:</b></html>", null);
        AdapterHelper.add(list, "PROPERTY_NUM_DRIVES_TEXT", "Number of Drives", "" + info.getnumDrives());
        AdapterHelper.add(list, "PROPERTY_DRIVE_SIZE_TEXT", "Size per Drive", KernelConstants.getConvertedSize(info.getsize()));
        // Sums the blocks of every free segment, so segments of 100 and 50 blocks give 150 to the
        // size converter.
        long free = 0;
        for (freeInfo_SL_ARRAY_INFO_T seg : info.getfreeInfo_SL_ARRAY_INFO_T()) {
            free += seg.getnumBlocks();
        }
        AdapterHelper.add(list, "PROPERTY_FREE_SEGMENTS_TEXT", "Free Segments", "" + info.getfreeCount());
        AdapterHelper.add(list, "PROPERTY_FREE_CAPACITY_TEXT", "Free Capacity per Drive", KernelConstants.getConvertedSize(free));
        AdapterHelper.add(list, "PROP_DRIVES", "<html><b>Drives:</b></html>", null);
        for (PhysicalDriveHelper pd : getPhysicalDrives()) {
            // Skips the nulls left by ids without a matching helper.
            if (pd != null) {
                AdapterHelper.add(list, "PROPERTY_DRIVE_TEXT", "Drive", pd.getText());
            }
        }
        return list;
    }

    @Override
    public GUIHelperInterface getParent() {
        return m_parent;
    }

    @Override
    public void update(Observable o, Object arg) {
        // setChanged is needed here, or notifyObservers would do nothing.
        setChanged();
        notifyObservers(arg);
    }
}
