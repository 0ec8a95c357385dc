/*
 * Wraps one virtual drive of an adapter, named by its short target id. Each getter sends a fresh
 * request through SASServer to the adapter's controller and decodes the reply, so nothing is
 * cached between calls. Requests made through SASServer.read decode a zero-filled reply when
 * refused. Those made through command throw VKOperationFailedException, which the snapshot getters
 * turn into null. fireOperation maps the kernel's LD operation numbers onto library opcodes, and
 * after a delete it has the adapter process events so the adapter's lists change before it
 * returns.
 */
package RalviNex.SASLogical;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Observable;
import java.util.Vector;

import KernelExceptions.VKOperationFailedException;
import KernelServices.NotifyObject;
import RalviNex.ISASObject;
import RalviNex.SASServer;
import RalviNex.LibraryAPI.StoreLib.MR_LD_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_LD_SNAPSHOT_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_LD_SNAPSHOT_REPOSITORY_SPACE;
import RalviNex.LibraryAPI.StoreLib.MR_LD_TARGETID_LIST;
import RalviNex.LibraryAPI.StoreLib.MR_SPAN;
import RalviNex.LibraryAPI.StoreLib.SL_DRIVE_DISTRIBUTION_T;
import RalviNex.LibraryAPI.StoreLib.SL_PARTITION_INFO_T;
import RalviNex.LibraryAPI.StoreLib.StoreLib;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASPhysical.SASPhysicalDrive;
import Services.NetworkToJavaConverter;

// A virtual drive of an adapter; every getter reads the controller afresh. Observers get its events.
public class SASLogicalDrive extends Observable implements ISASObject {
    private final SASAdapter adapter;
    private final short id;

    public SASLogicalDrive(SASAdapter adapter, short id) {
        this.adapter = adapter;
        this.id = id;
    }

    /**
     * Sends an opcode aimed at this drive's id on its adapter's controller; SASServer.command
     * turns a non-zero status into VKOperationFailedException.
     */
    private byte[] command(int opcode, Object param) throws VKOperationFailedException {
        return SASServer.command(adapter.getCtrlID(), opcode, id, param);
    }

    /** Hands one of this drive's events to its observers (called by the adapter's event poller). */
    public void notifyEvent(NotifyObject n) {
        // Observable.notifyObservers does nothing unless the object is marked changed, and it
        // clears the mark afterwards, so each event needs its own setChanged.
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

    public MR_LD_INFO getInformation() {
        // Each call goes to the controller again, so two getters called in a row can see different
        // states; a refused read decodes a zero-filled reply instead of throwing.
        return new MR_LD_INFO(SASServer.read(adapter.getCtrlID(), StoreLib.GET_LD_INFO, id), 0);
    }

    /**
     * Costs a full GET_LD_INFO read on every call, like getInformation.
     */
    private MR_LD_PROPERTIES properties() {
        return getInformation().getldConfig().getproperties();
    }

    public String getName() {
        return properties().getname();
    }

    public long getSize() {
        return getInformation().getsize();
    }

    public int getArrayCount() {
        return getInformation().getldConfig().getparams().getspanDepth();
    }

    public int getReadPolicy() {
        // The three policy getters mask the same byte. A current policy of 0x65 gives read 0x04,
        // IO 0x60 and write 0x01, because 0x65 & 0x11 = 0x01.
        return properties().getcurrentCachePolicy() & 0x0C;
    }

    public int getIOCachePolicy() {
        return properties().getcurrentCachePolicy() & 0x60;
    }

    public int getWritePolicy() {
        return properties().getcurrentCachePolicy() & 0x11;
    }

    public int getDefaultWritePolicy() {
        // Uses the same mask as getWritePolicy but on the default policy byte, so the two differ
        // whenever the controller's current policy differs from the configured one.
        return properties().getdefaultCachePolicy() & 0x11;
    }

    public int getSupportLDBBM() {
        // Reads the adapter's controller information, not this drive's, so every drive of one
        // adapter gets the same answer.
        return adapter.getInformation().getldOperations_MR_CTRL_INFO().getsupportLDBBM();
    }

    public byte[] getAssociatedLdIds() {
        return getInformation().getassociatedLds();
    }

    public SASLogicalDriveOperationsAllowed getAllAllowedOperations() throws VKOperationFailedException {
        // The first four reply bytes, read little-endian, are the mask; a mask of 0x1000 sets only
        // bit 12, so isStartRecon alone is true.
        return new SASLogicalDriveOperationsAllowed(NetworkToJavaConverter.byteArrayToInt(command(StoreLib.GET_LD_ALLOWED_OPS, null), 0));
    }

    /** null unless this drive is a snapshot base. */
    public MR_LD_SNAPSHOT_INFO getSnapshotInformation() {
        // Any failure status gives null, not only the case where the drive is no snapshot base;
        // the two snapshot-repository getters below behave the same way.
        try {
            return new MR_LD_SNAPSHOT_INFO(command(StoreLib.GET_LD_SNAPSHOT_INFO, null), 0);
        } catch (VKOperationFailedException e) {
            return null;
        }
    }

    /** null unless this drive is a snapshot repository. */
    public MR_LD_SNAPSHOT_REPOSITORY_SPACE getSnapshotRepositorySpace() {
        try {
            return new MR_LD_SNAPSHOT_REPOSITORY_SPACE(command(StoreLib.GET_LD_REPOSITORY_SPACE, null), 0);
        } catch (VKOperationFailedException e) {
            return null;
        }
    }

    /** null unless this drive is a snapshot repository. */
    public MR_LD_TARGETID_LIST getSnapshotRepositoryLds() {
        try {
            return new MR_LD_TARGETID_LIST(command(StoreLib.GET_LD_REPOSITORY_LDS, null), 0);
        } catch (VKOperationFailedException e) {
            return null;
        }
    }

    /** The partitions of the OS disk this drive is mapped to (count 0 when it is not an OS disk). */
    public SL_PARTITION_INFO_T getPartitionInfo() throws VKOperationFailedException {
        // The adapter runs operation 12 with this drive's id in the second byte; the cast below
        // relies on that call replacing the param with the distribution it read.
        OperationDetails od = new OperationDetails(12, new byte[] {1, (byte) id, 0, 0, 0, 0, 0, 0});
        adapter.fireOperation(od);
        SL_DRIVE_DISTRIBUTION_T dist = (SL_DRIVE_DISTRIBUTION_T) od.getParam();
        // Looks for the mapped-device entry whose drive id equals this drive's; only a match leads
        // to a partition request.
        for (int i = 0; i < dist.getmappedDevicesCount(); i++) {
            if (dist.getmappedDriveInfo()[i].getdriveId() == id) {
                // Relies on the adapter's parent being the SASServer and passes on the OS drive
                // number found in the matching entry.
                return ((SASServer) adapter.parent()).getPartitionInfo(adapter.getReceiverWWN(),
                        dist.getmappedDriveInfo()[i].getosDriveNumber(), id, adapter.getCtrlID());
            }
        }
        // When no entry matches, a zero-filled buffer is decoded without another call to the
        // controller.
        return new SL_PARTITION_INFO_T(new byte[StoreLib.REPLY_SIZE], 0);
    }

    /** The drive groups its spans lie on, in the adapter's order. */
    public ArrayList<SASArray> getSASArrayList() {
        // The outer loop runs over the adapter's arrays, which fixes the order; contains drops
        // repeats when several spans share an array. Spans on arrays 2, 0, 2 with adapter arrays
        // 0, 1, 2 give array 0 then array 2.
        ArrayList<SASArray> list = new ArrayList<SASArray>();
        MR_SPAN[] spans = getInformation().getldConfig().getspan();
        for (SASArray a : adapter.getArrays()) {
            for (MR_SPAN s : spans) {
                if (s.getarrayRef() == a.getID() && !list.contains(a)) {
                    list.add(a);
                }
            }
        }
        return list;
    }

    public ArrayList getConstituentPDList() {
        ArrayList<SASPhysicalDrive> list = new ArrayList<SASPhysicalDrive>();
        for (SASArray a : getSASArrayList()) {
            list.addAll(a.getPhysicalDrives());
        }
        return list;
    }

    public Vector getGraphicalLayoutInformation() {
        // The Vector is a new list holding the spans in the order of the info reply.
        return new Vector<MR_SPAN>(Arrays.asList(getInformation().getldConfig().getspan()));
    }

    /**
     * LD opcodes: 2 rename (String) or set properties (byte[3]), 3 delete, 6 consistency check, 7 abort CC/BGI,
     * 9 initialize, 10 abort FGI, 12 reconstruction (optional MR_RECON), 51249152 clear bad blocks.
     */
    public void fireOperation(OperationDetails od) throws VKOperationFailedException {
        int op = od.getOpcode();
        Object p = od.getParam();
        // A String param with opcode 2 selects LD_RENAME, anything else with opcode 2 selects
        // LD_SET_PROPERTIES. An unlisted opcode becomes -1 and is still sent, so the controller's
        // status decides the outcome.
        int cmd = op == 2 ? (p instanceof String ? StoreLib.LD_RENAME : StoreLib.LD_SET_PROPERTIES)
                : op == 3 ? StoreLib.LD_DELETE : op == 6 ? StoreLib.LD_START_CC : op == 7 ? StoreLib.LD_ABORT_CC_BGI
                : op == 9 ? StoreLib.LD_START_INIT : op == 10 ? StoreLib.LD_ABORT_FGI : op == 12 ? StoreLib.LD_RECON
                : op == 51249152 ? StoreLib.LD_CLEAR_BAD_BLOCKS : -1;
        // The param goes through unchanged; SASServer.command turns a String into ASCII bytes and
        // an MR_RECON into its bytes, and passes a byte[] or null as it is.
        command(cmd, p);
        // Reached only when command returned, so a refused delete throws first and leaves the
        // adapter's lists as they were.
        if (op == 3) {
            // the configuration-change event it posted refreshes the adapter's lists now
            adapter.processEvents();
        }
    }
}
