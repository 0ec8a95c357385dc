/*
 * Wraps one drive group by its reference. getSLArrayInformation reads and decodes the group afresh
 * on every call, and the drive lists are derived by matching ids against the adapter's current
 * lists rather than stored.
 */
package RalviNex.SASLogical;

import java.util.ArrayList;

import RalviNex.ISASObject;
import RalviNex.SASServer;
import RalviNex.LibraryAPI.StoreLib.SL_ARRAY_INFO_T;
import RalviNex.LibraryAPI.StoreLib.StoreLib;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASPhysical.SASPhysicalDrive;

// A drive group of an adapter, named by its array reference.
public class SASArray implements ISASObject {
    private final SASAdapter adapter;
    private final short ref;

    public SASArray(SASAdapter adapter, short ref) {
        this.adapter = adapter;
        this.ref = ref;
    }

    @Override
    public ISASObject parent() {
        return adapter;
    }

    @Override
    public short getID() {
        return ref;
    }

    public SL_ARRAY_INFO_T getSLArrayInformation() {
        return new SL_ARRAY_INFO_T(SASServer.read(adapter.getCtrlID(), StoreLib.GET_ARRAY_INFO, ref), 0);
    }

    public ArrayList<SASPhysicalDrive> getPhysicalDrives() {
        ArrayList<SASPhysicalDrive> list = new ArrayList<SASPhysicalDrive>();
        // Each call re-reads the group and keeps the member order from pdIds. Ids with no matching
        // adapter drive are left out.
        for (short id : getSLArrayInformation().getpdIds()) {
            for (SASPhysicalDrive pd : adapter.getPhysicalDrives()) {
                if (pd.getID() == id) {
                    list.add(pd);
                }
            }
        }
        return list;
    }

    public ArrayList<SASLogicalDrive> getLogicalDrives() {
        ArrayList<SASLogicalDrive> list = new ArrayList<SASLogicalDrive>();
        for (SASLogicalDrive ld : adapter.getLogicalDrives()) {
            // Membership relies on each virtual drive's getSASArrayList containing this very
            // object. This works because SASArray uses identity equality and refresh keeps the
            // same instances for ids that are still present.
            if (ld.getSASArrayList().contains(this)) {
                list.add(ld);
            }
        }
        return list;
    }
}
