package RalviNex.SASPhysical;

import KernelServices.NotifyObject;
import RalviNex.ISASObject;
import RalviNex.SASServer;
import RalviNex.LibraryAPI.StoreLib.MR_PD_INFO;
import RalviNex.LibraryAPI.StoreLib.StoreLib;
import RalviNex.SASAdapter.SASAdapter;
import java.util.Observable;

// A physical drive of an adapter, named by its device id. Observers get its events.
public class SASPhysicalDrive extends Observable implements ISASObject {
    private final SASAdapter adapter;
    private final short id;

    public SASPhysicalDrive(SASAdapter adapter, short id) {
        this.adapter = adapter;
        this.id = id;
    }

    /** Hands one of this drive's events to its observers (called by the adapter's event poller). */
    public void notifyEvent(NotifyObject n) {
        setChanged();
        notifyObservers(n);
    }

    @Override
    public ISASObject parent() {
        return adapter;
    }

    @Override
    public short getID() {
        return id;
    }

    public MR_PD_INFO getInformation() {
        return new MR_PD_INFO(SASServer.read(adapter.getCtrlID(), StoreLib.GET_PD_INFO, id), 0);
    }

    public int getDriveType() {
        return getInformation().getdriveType();
    }

    public boolean isSSD() {
        return getInformation().getmediaType() == 1;
    }
}
