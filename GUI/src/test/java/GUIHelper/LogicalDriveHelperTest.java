/*
 * Builds one controller state for the whole class, with a main window over it, and checks what
 * LogicalDriveHelper reports: tree texts, RAID level texts, property rows, menus, operation
 * checks, progress, change events and deletion. Some tests wrap a single read of SASLogicalDrive
 * or SASAdapter in an anonymous subclass to feed one odd answer, while everything else comes from
 * the state. The tests share and change that state: one rewrites virtual drive 3's policies and
 * another deletes virtual drive 6. New assertions must not rely on those two drives being as first
 * written.
 */
package GUIHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import GUI.MainFrame;
import GUI.OperationDetailPanel;
import GUI.VivaldiStartupDialog;

import KernelExceptions.VKOperationFailedException;

import KernelServices.NotifyObject;

import RalviNex.LibraryAPI.StoreLib.MR_BBU_STATUS;
import RalviNex.LibraryAPI.StoreLib.MR_LD_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_LD_SNAPSHOT_REPOSITORY_SPACE;
import RalviNex.LibraryAPI.StoreLib.MR_LD_TARGETID_LIST;
import RalviNex.LibraryAPI.StoreLib.StoreLib;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASBBU.SASBBU;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASServer;

import Utils.Resource;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

/** LogicalDriveHelper as the main window uses it, on a stand-in controller of our own. */
public class LogicalDriveHelperTest {

    private static AdapterHelper adapter;

    @BeforeClass
    public static void startOnOwnState() throws Exception {
        // Group 0 holds drives 0-2, with drive 2 failed, under virtual drives 0 and 6. Virtual
        // drive 2 spans groups 2 and 3, and virtual drive 4 is an SSD cache drive. Virtual drive 7
        // is a snapshot base whose repository is virtual drive 8 on group 7.
        StringBuilder state = new StringBuilder("ctrl.treatR1EAsR10=1\nbbu.flags=learnCycleActive\npd.2.failed=1\n"
                + "pd.12.media=SSD\narray.0.pds=0,1,2\narray.1.pds=3,4,5,6\narray.2.pds=7\narray.3.pds=8\n"
                + "array.4.pds=9,10,11\narray.5.pds=12\nld.0.arrays=0\nld.0.raid=5\nld.0.sizeMB=100000\nld.0.write=WT\n"
                + "ld.1.arrays=1\nld.1.raid=1\nld.1.write=WB\nld.1.osDisk=/dev/sda\nld.1.partitions=boot\n"
                + "ld.2.arrays=2,3\nld.2.raid=0\nld.3.arrays=4\nld.3.raid=17\nld.4.arrays=5\nld.4.sscd=1\n"
                + "ld.6.arrays=0\nld.6.raid=5\nld.6.sizeMB=20000\narray.6.pds=13\narray.7.pds=14\nld.7.arrays=6\n"
                + "ld.7.snapshot=1\nld.7.repository=8\nld.7.capacityLeft=90\nld.8.arrays=7\nld.8.sizeMB=10240\n"
                + "ld.8.isRepository=1\n");
        // Gives every drive 0-14 100000 MB, so virtual drive 0 shows as 97.656 GB (100000 / 1024).
        for (int i = 0; i <= 14; i++) {
            state.append("pd.").append(i).append(".sizeMB=100000\n");
        }
        File file = File.createTempFile("state", ".properties");
        Files.writeString(file.toPath(), state);
        System.setProperty("storelib.state", file.getPath());
        adapter = new AdapterHelper(new SASServer().getAdapters().get(0), false);
        // The main window is needed for the logical tree and as the owner of message boxes.
        VivaldiStartupDialog.mainScreen = new MainFrame(adapter);
    }

    /**
     * Returns null when no helper has that ID, which the deletion test relies on.
     */
    private static LogicalDriveHelper ld(int id) {
        for (LogicalDriveHelper h : adapter.getLogicalDrives()) {
            if (h.getDeviceObject().getID() == id) {
                return h;
            }
        }
        return null;
    }

    private static String row(ArrayList rows, String name) {
        for (Object o : rows) {
            if (name.equals(((PropertyInfo) o).name)) {
                return ((PropertyInfo) o).value;
            }
        }
        return null;
    }

    @Test
    public void logicalTreeShowsDegradedDriveWithStatusIcon() {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) VivaldiStartupDialog.mainScreen.getLogicalTree().getModel().getRoot();
        // The first node under the root's first child is virtual drive 0.
        GUIHelperInterface vd0 = (GUIHelperInterface) ((DefaultMutableTreeNode) root.getChildAt(0).getChildAt(0)).getUserObject();
        // Failed drive 2 in its group makes virtual drive 0 degraded, and only a degraded drive
        // gets a status icon, as virtual drive 1 shows.
        assertEquals("Virtual Drive: 0, 97.656 GB, Degraded", vd0.getText());
        assertNotNull(vd0.getStatusIcon());
        assertNull(ld(1).getStatusIcon());
    }

    @Test
    public void raidLevelTexts() {
        // Virtual drive 1, RAID 1 on four drives, reads 1E. Virtual drive 2, RAID 0 over two
        // groups, reads 00.
        assertEquals("1E", ld(1).getRAIDLevel());
        assertEquals("00", ld(2).getRAIDLevel());
        assertEquals("10", ld(3).getRAIDLevel());
        SASLogicalDrive srl1 = new SASLogicalDrive((SASAdapter) adapter.getDeviceObject(), (short) 0) {
            @Override
            public MR_LD_INFO getInformation() {
                byte[] r = SASServer.read(0, StoreLib.GET_LD_INFO, 0);
                r[48 + 2] = 1; // secondary RAID level 1 on a single span
                return new MR_LD_INFO(r, 0);
            }
        };
        // With that byte set, virtual drive 0's RAID 5 reads as 51.
        assertEquals("51", new LogicalDriveHelper(srl1, adapter).getRAIDLevel());
        SASAdapter type3 = new SASAdapter((SASServer) adapter.getDeviceObject().parent(), 0) {
            @Override
            public byte getAdapterType() {
                return 3;
            }
        };
        // An adapter of type 3 shows virtual drive 3 as 1E where the usual adapter shows 10.
        assertEquals("1E", new LogicalDriveHelper(type3.getLogicalDrive((short) 3), new AdapterHelper(type3, false)).getRAIDLevel());
    }

    @Test
    public void writeBackFallenToWriteThroughTellsTheReason() {
        // Virtual drive 1 asks for write back while the battery is in a learn cycle, so the reason
        // row appears. Write-through virtual drive 0 gets no such row.
        assertEquals(Resource.getString("BBU_IN_RE-LEARN_CYCLE"),
                row(ld(1).getPropertyList(), Resource.getString("REASON_FOR_DIFFERENCE_IN_WRITE_POLICY")));
        assertNull(row(ld(0).getPropertyList(), Resource.getString("REASON_FOR_DIFFERENCE_IN_WRITE_POLICY")));
        SASAdapter unreadableBattery = new SASAdapter((SASServer) adapter.getDeviceObject().parent(), 0) {
            @Override
            public SASBBU getBBUObject() {
                return new SASBBU(this) {
                    @Override
                    public MR_BBU_STATUS getStatus() throws VKOperationFailedException {
                        throw new VKOperationFailedException(12);
                    }
                };
            }
        };
        // A battery status read failing with code 12 must not stop the list, and the reason row is
        // still present.
        ArrayList rows = new LogicalDriveHelper(unreadableBattery.getLogicalDrive((short) 1), new AdapterHelper(unreadableBattery, false)).getPropertyList();
        assertTrue(rows.stream().anyMatch(o -> Resource.getString("REASON_FOR_DIFFERENCE_IN_WRITE_POLICY").equals(((PropertyInfo) o).name)));
    }

    @Test
    public void snapshotBaseShowsTheCapacityLeftInItsRepository() {
        // Ninety per cent of repository drive 8's 10240 MB is 9216 MB, shown as 9.000 GB.
        assertEquals("9.000 GB", row(ld(7).getPropertyList(), Resource.getString("CAPACITY_LEFT", "Capacity Left")));
    }

    @Test
    public void repositoryWithoutSpaceOrDriveListStillListsItsProperties() {
        SASLogicalDrive noSpace = new SASLogicalDrive((SASAdapter) adapter.getDeviceObject(), (short) 8) {
            @Override
            public MR_LD_SNAPSHOT_REPOSITORY_SPACE getSnapshotRepositorySpace() {
                return null;
            }
        };
        // Without repository space the base row still appears, naming virtual drive 7.
        assertTrue(row(new LogicalDriveHelper(noSpace, adapter).getSnapshotPropertyList(), "Base virtual drive").startsWith("Snapshot Base: 7"));
        SASLogicalDrive noList = new SASLogicalDrive((SASAdapter) adapter.getDeviceObject(), (short) 8) {
            @Override
            public MR_LD_TARGETID_LIST getSnapshotRepositoryLds() {
                return null;
            }
        };
        // Without the target list the base row is left out, but the call still returns a list.
        assertNull(row(new LogicalDriveHelper(noList, adapter).getSnapshotPropertyList(), "Base virtual drive"));
    }

    @Test
    public void cacheDriveMenuLeavesOutSetProperties() {
        String setProps = Resource.getString("LDRIVE_OPERATION_8_DESC");
        String rename = Resource.getString("TEXT_RENAME_VD");
        ArrayList<String> sscd = new ArrayList<String>();
        for (OperationDetails od : ld(4).getOperationList()) {
            sscd.add(od.getDescription());
        }
        assertFalse(sscd.contains(setProps));
        assertTrue(sscd.contains(rename));
        // A normal drive lists the set-properties entry first.
        assertEquals(setProps, ld(0).getOperationList().get(0).getDescription());
    }

    @Test
    public void deleteIsRefusedForTheOsDrive() {
        final boolean[] done = {false};
        // Checking operation 3 on the OS drive opens modal dialogs that would block this thread. A
        // helper thread therefore disposes any showing JDialog every 100 ms, for about 10 s at
        // most or until done is set.
        Thread closer = new Thread(() -> {
            for (int i = 0; i < 100 && !done[0]; i++) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        SwingUtilities.invokeLater(w::dispose);
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        closer.start();
        assertFalse(ld(1).isOperationAllowed(3));
        done[0] = true;
    }

    @Test
    public void initializationShowsProgressAndAborts() {
        LogicalDriveHelper vd2 = ld(2);
        // Operation 9 starts progress that names 10 as its abort operation, and issuing 10 clears
        // the progress to null.
        vd2.issueOperation(new OperationDetails(9, null));
        ProgressInfo p = vd2.getProgressInfo();
        assertEquals(9, p.opCode);
        assertEquals(10, p.abortOpCode);
        vd2.issueOperation(new OperationDetails(p.abortOpCode, null));
        assertNull(vd2.getProgressInfo());
    }

    @Test
    public void propertyChangeEventRefreshesTheHelper() throws Exception {
        LogicalDriveHelper vd3 = ld(3);
        final CountDownLatch changed = new CountDownLatch(1);
        // Adds the observer before the operation is issued, so the change event cannot be missed;
        // other notify codes are ignored.
        vd3.addObserver((o, arg) -> {
            if (((NotifyObject) arg).getNotifyCode() == 1056768 + 73) {
                changed.countDown();
            }
        });
        String access = Resource.getString("PROPERTY_ACCESSPOLICY_TEXT", "Access Policy");
        assertEquals("Read Write", row(vd3.getPropertyList(), access));
        OperationDetails setProperties = new OperationDetails(2, null);
        // Boxes 0, 1 and 3 set the read, write and access policies; box 2 is left as it was.
        ArrayList<JComboBox> boxes = policyBoxes(new OperationDetailPanel(setProperties, vd3));
        boxes.get(0).setSelectedItem(Resource.getString("READ_AHEAD_ADAPTIVE", "Adaptive Read Ahead"));
        boxes.get(1).setSelectedItem(Resource.getString("WRITEPOLICY_ALWAYS_WRITE_BACK", "Always Write Back"));
        boxes.get(3).setSelectedItem(Resource.getString("LD_ACCESS_RDONLY", "Read Only"));
        assertTrue(((OperationDetailPanel) boxes.get(0).getParent()).isReady());
        vd3.issueOperation(setProperties);
        // Waits up to 5 s for the change event before reading the rows again.
        assertTrue(changed.await(5, TimeUnit.SECONDS));
        ArrayList rows = vd3.getPropertyList();
        assertEquals("Read Only", row(rows, access));
        assertEquals(Resource.getString("READ_AHEAD_ALWAYS", "Read Ahead Always"), row(rows, Resource.getString("PROPERTY_READPOLICY_TEXT", "Read Policy")));
        assertEquals(Resource.getString("WRITEPOLICY_WRITE_BACK", "Write Back"), row(rows, Resource.getString("PROPERTY_CURWRITEPOLICY_TEXT", "Current Write Policy")));
        // A new panel must preselect the stored read policy, at index 2.
        assertEquals(2, policyBoxes(new OperationDetailPanel(new OperationDetails(2, null), vd3)).get(0).getSelectedIndex());
    }

    private static ArrayList<JComboBox> policyBoxes(OperationDetailPanel panel) {
        ArrayList<JComboBox> boxes = new ArrayList<JComboBox>();
        // Collects only direct children of the panel, in layout order.
        for (java.awt.Component c : panel.getComponents()) {
            if (c instanceof JComboBox) {
                boxes.add((JComboBox) c);
            }
        }
        return boxes;
    }

    @Test
    public void deletedDriveLeavesTheHelpersAndTheTree() throws Exception {
        ld(6).issueOperation(new OperationDetails(3, null));
        assertNull(ld(6));
        // Running and waiting for an empty task on the event thread lets tree updates queued by
        // the deletion finish first.
        SwingUtilities.invokeAndWait(() -> { });
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) VivaldiStartupDialog.mainScreen.getLogicalTree().getModel().getRoot();
        assertEquals(1, root.getChildAt(0).getChildCount());
    }
}
