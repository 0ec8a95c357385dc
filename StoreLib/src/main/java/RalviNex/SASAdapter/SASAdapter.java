/*
 * Represents one controller. On construction it reads the virtual drive, physical drive and drive
 * group id lists, then starts a daemon thread that polls the event log every second. Each poll
 * fetches events past the last sequence number seen and refreshes the lists when a configuration
 * change arrives. It then delivers each event to the matching virtual drive, physical drive or
 * this adapter's own observers. refresh swaps the lists whole under the instance lock, and the
 * getters read them without locking.
 */
package RalviNex.SASAdapter;

import java.util.ArrayList;
import java.util.Observable;
import java.util.function.IntFunction;

import KernelExceptions.VKOperationFailedException;
import KernelServices.NotifyObject;
import RalviNex.ISASObject;
import RalviNex.SASServer;
import RalviNex.LibraryAPI.StoreLib.MR_CTRL_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.LibraryAPI.StoreLib.MR_MFC_DEFAULTS;
import RalviNex.LibraryAPI.StoreLib.MR_PF_KEY_INFO;
import RalviNex.LibraryAPI.StoreLib.SL_DRIVE_DISTRIBUTION_T;
import RalviNex.LibraryAPI.StoreLib.StoreLib;
import RalviNex.LibraryAPI.StoreLib.args_MR_EVT_DETAIL;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASBBU.SASBBU;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;
import Services.NetworkToJavaConverter;

// One controller: its drive groups, virtual and physical drives (kept by id), its operations,
// and a daemon thread that hands the controller's events to the objects they concern.
public class SASAdapter extends Observable implements ISASObject {
    private final SASServer server;
    private final int ctrlId;
    /**
     * Guards lastSeq and the fetch-and-decode step, so concurrent polls run one after another and
     * each uses the sequence number the previous one left.
     */
    private final Object eventLock = new Object();
    /**
     * Holds -1 before any event is read, and afterwards the sequence number of the newest decoded
     * event, which is sent with GET_EVENTS.
     */
    private int lastSeq = -1;
    /**
     * volatile because refresh replaces these lists while the poller and callers read them. This
     * class never modifies a list after building it.
     */
    private volatile ArrayList<SASLogicalDrive> lds = new ArrayList<SASLogicalDrive>();
    private volatile ArrayList<SASArray> arrays = new ArrayList<SASArray>();
    private volatile ArrayList<SASPhysicalDrive> pds = new ArrayList<SASPhysicalDrive>();

    public SASAdapter(SASServer server, int ctrlId) {
        this.server = server;
        this.ctrlId = ctrlId;
        // The lists are filled before the poller starts, so the first poll can already match
        // events to drives.
        refresh();
        Thread poller = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt during the sleep ends the thread.
                    return;
                }
                processEvents();
            }
        }, "adapter-" + ctrlId + "-events");
        // As a daemon, the thread does not keep the JVM running.
        poller.setDaemon(true);
        poller.start();
    }

    /** Re-reads the lists, keeping the objects of ids still present so their observers stay attached. */
    private synchronized void refresh() {
        // Virtual drive ids are one byte each, while physical drive and drive group ids are two
        // bytes each.
        lds = keep(lds, StoreLib.GET_LD_LIST, 1, id -> new SASLogicalDrive(this, (short) id));
        pds = keep(pds, StoreLib.GET_PD_LIST, 2, id -> new SASPhysicalDrive(this, (short) id));
        arrays = keep(arrays, StoreLib.GET_ARRAY_LIST, 2, id -> new SASArray(this, (short) id));
    }

    /**
     * Builds a new list from a count-prefixed id response: an int count at offset 0, then ids from
     * offset 4. An id that matches an old object's getID reuses that object, and otherwise make
     * creates one. For example, old ids {1,2} and a response with ids 2 and 5 yield the old 2 and
     * a new 5, and 1 is dropped.
     */
    private <T extends ISASObject> ArrayList<T> keep(ArrayList<T> old, int opcode, int idSize, IntFunction<T> make) {
        byte[] r = SASServer.read(ctrlId, opcode, 0);
        ArrayList<T> list = new ArrayList<T>();
        for (int i = 0; i < NetworkToJavaConverter.byteArrayToInt(r, 0); i++) {
            // One-byte ids are masked to 0..255, so an id of 200 is not read as -56.
            int id = idSize == 1 ? r[4 + i] & 0xFF : NetworkToJavaConverter.byteArrayToShort(r, 4 + 2 * i);
            T obj = null;
            for (T o : old) {
                // There is no break, so if several old objects share the id, the last one wins.
                if (o.getID() == id) {
                    obj = o;
                }
            }
            list.add(obj != null ? obj : make.apply(id));
        }
        return list;
    }

    /** One poll of the event log: each new event goes to its drive, else to this adapter; EVT_CONFIG_CHANGED refreshes the lists first. */
    public void processEvents() {
        MR_EVT_DETAIL[] events;
        synchronized (eventLock) {
            byte[] r;
            try {
                r = SASServer.command(ctrlId, StoreLib.GET_EVENTS, 0, lastSeq);
            } catch (VKOperationFailedException e) {
                // A failed fetch ends this poll silently. lastSeq is unchanged, so the next poll
                // sends the same sequence number again.
                return;
            }
            events = new MR_EVT_DETAIL[NetworkToJavaConverter.byteArrayToInt(r, 0)];
            for (int i = 0; i < events.length; i++) {
                // Events are 256 bytes each, starting at offset 8.
                events[i] = new MR_EVT_DETAIL(r, 8 + 256 * i);
                // After the loop, lastSeq is the sequence number of the last event in the batch.
                lastSeq = events[i].getseqNum();
                if (events[i].getcode() == StoreLib.EVT_CONFIG_CHANGED) {
                    // Refreshing before delivery lets the lookups below find drives that the
                    // change created. It runs once per config event in the batch and takes the
                    // instance lock while eventLock is held.
                    refresh();
                }
            }
        }
        // Delivery runs outside eventLock, so another poll can fetch while observers run.
        for (MR_EVT_DETAIL e : events) {
            // The notification id is the event code plus the fixed base 1056768.
            NotifyObject n = new NotifyObject(1056768 + e.getcode(), e);
            args_MR_EVT_DETAIL args = e.getargs();
            // The target id is masked to 0..255 before lookup, matching the one-byte ids that
            // refresh stores.
            SASLogicalDrive ld = args.getld() == null ? null : getLogicalDrive((short) (args.getld().getTargetId() & 0xFF));
            SASPhysicalDrive pd = null;
            for (SASPhysicalDrive p : pds) {
                if (args.getpd() != null && p.getID() == args.getpd().getDeviceId()) {
                    pd = p;
                }
            }
            // A virtual drive match takes precedence, so an event naming both kinds reaches only
            // the virtual drive. With no match at all, the event goes to this adapter's observers.
            if (ld != null) {
                ld.notifyEvent(n);
            } else if (pd != null) {
                pd.notifyEvent(n);
            } else {
                // Observable delivers nothing unless setChanged is called first.
                setChanged();
                notifyObservers(n);
            }
        }
    }

    @Override
    public ISASObject parent() {
        return server;
    }

    @Override
    public short getID() {
        return (short) ctrlId;
    }

    public int getCtrlID() {
        return ctrlId;
    }

    public long getReceiverWWN() {
        return getInformation().getsasAddress();
    }

    public MR_CTRL_INFO getInformation() {
        // Each call issues a fresh read, and getReceiverWWN, getAdapterType and getBBUObject each
        // trigger their own.
        return new MR_CTRL_INFO(SASServer.read(ctrlId, StoreLib.GET_CTRL_INFO, 0), 0);
    }

    public byte getAdapterType() {
        return getInformation().getadapterType();
    }

    public MR_MFC_DEFAULTS getMFCDefaults() throws VKOperationFailedException {
        return new MR_MFC_DEFAULTS(SASServer.command(ctrlId, StoreLib.GET_MFC_DEFAULTS, 0, null), 0);
    }

    public SASBBU getBBUObject() {
        // Returns null when the bbu presence value is 0, and otherwise a new SASBBU on each call.
        return getInformation().gethwPresent_MR_CTRL_INFO().getbbu() == 0 ? null : new SASBBU(this);
    }

    public ArrayList<SASLogicalDrive> getLogicalDrives() {
        return lds;
    }

    public ArrayList<SASArray> getArrays() {
        return arrays;
    }

    public ArrayList<SASPhysicalDrive> getPhysicalDrives() {
        return pds;
    }

    public ArrayList<SASPhysicalDrive> getUnconfiguredPhysicalDrives() {
        ArrayList<SASPhysicalDrive> list = new ArrayList<SASPhysicalDrive>();
        for (SASPhysicalDrive pd : pds) {
            // Keeps only drives whose reported state is 0.
            if (pd.getInformation().getstate() == 0) {
                list.add(pd);
            }
        }
        return list;
    }

    public SASLogicalDrive getLogicalDrive(short id) {
        for (SASLogicalDrive ld : lds) {
            if (ld.getID() == id) {
                return ld;
            }
        }
        // This is a linear search of the current list, and an unknown id gives null.
        return null;
    }

    public MR_PF_KEY_INFO getPremiumFeatureInfo() throws VKOperationFailedException {
        return new MR_PF_KEY_INFO(SASServer.command(ctrlId, StoreLib.GET_PF_INFO, 0, null), 0);
    }

    /** Adapter opcodes: 3 flash firmware, 10 silence alarm, 12 drive distribution (answer in the param), 31-34 premium features. */
    public void fireOperation(OperationDetails od) throws VKOperationFailedException {
        int op = od.getOpcode();
        int cmd = op == 3 ? StoreLib.CTRL_FLASH_FW : op == 10 ? StoreLib.CTRL_SILENCE_ALARM
                : op == 12 ? StoreLib.GET_DRIVE_DISTRIBUTION : op == 31 ? StoreLib.PF_DEACTIVATE_TRIAL
                : op == 32 ? StoreLib.PF_SECURE : op == 33 ? StoreLib.PF_VALIDATE_KEY
                : op == 34 ? StoreLib.PF_ACTIVATE_KEY : -1;
        // The param is sent with the command as it is. Only for opcode 12 is the response decoded,
        // into an SL_DRIVE_DISTRIBUTION_T that replaces the param.
        byte[] r = SASServer.command(ctrlId, cmd, 0, od.getParam());
        if (op == 12) {
            od.setParameter(new SL_DRIVE_DISTRIBUTION_T(r, 0));
        }
    }

    /** Configuration opcodes: 9 query (answer: Integer flags in the param), 1 add a configuration (ADD_CONFIG bytes). */
    public void fireConfigOperation(OperationDetails od) throws VKOperationFailedException {
        int op = od.getOpcode();
        byte[] r = SASServer.command(ctrlId, op == 9 ? StoreLib.GET_CONFIG_ALLOWED : op == 1 ? StoreLib.ADD_CONFIG : -1, 0, od.getParam());
        if (op == 9) {
            // The first four bytes become an Integer flag word that replaces the param.
            od.setParameter(NetworkToJavaConverter.byteArrayToInt(r, 0));
        } else {
            // Every opcode other than 9 refreshes the lists afterwards, so added drives and groups
            // appear without waiting for a config event.
            refresh();
        }
    }
}
