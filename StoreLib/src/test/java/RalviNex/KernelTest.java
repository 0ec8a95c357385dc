/*
 * Starts the kernel from a configuration written to a temporary properties file and works through
 * adapter 0 and its virtual drive 0. The tests check how added configuration, deletion, renaming,
 * refused commands and initialization show in the object lists and in observer events. Each test
 * builds a fresh SASServer, so state from one test does not reach the next. Events are checked by
 * an observer that fills a queue with event codes, which await then polls.
 */
package RalviNex;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Observable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import KernelExceptions.VKOperationFailedException;
import KernelServices.NotifyObject;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASLogicalDrive;

// The kernel on the stand-in: six drives, drive group 0 = drives 0,1 holding RAID 0 virtual drive 0 (2 GB).
public class KernelTest {
    private static final String STATE = "ctrl.bgRateMB=1024\narray.0.pds=0,1\nld.0.arrays=0\nld.0.raid=0\nld.0.sizeMB=2048\n"
            + "pd.0.type=SAS\npd.1.type=SAS\npd.2.type=SAS\npd.3.type=SAS\npd.4.type=SAS\npd.5.type=SAS\n";
    private SASAdapter adapter;
    private SASLogicalDrive ld0;

    @Before
    public void start() throws Exception {
        File state = File.createTempFile("kernel", ".properties");
        state.deleteOnExit();
        Files.writeString(state.toPath(), STATE);
        // The property is set only around the SASServer constructor, the step that starts the
        // library, and finally clears it even when construction throws.
        System.setProperty("storelib.state", state.getPath());
        try {
            adapter = new SASServer().getAdapters().get(0);
        } finally {
            System.clearProperty("storelib.state");
        }
        ld0 = adapter.getLogicalDrive((short) 0);
    }

    private static BlockingQueue<Integer> events(Observable o) {
        BlockingQueue<Integer> codes = new LinkedBlockingQueue<Integer>();
        // Stores each notify code minus the fixed offset 1056768, so a notify code of 1057170 is
        // stored as 402, the value the tests compare.
        o.addObserver((obs, arg) -> codes.add(((NotifyObject) arg).getNotifyCode() - 1056768));
        return codes;
    }

    private static void await(BlockingQueue<Integer> codes, int code) throws InterruptedException {
        // Skips codes other than the wanted one. Each poll waits up to 10 seconds, so the test
        // fails only after 10 seconds with no event at all, not after 10 seconds in total.
        for (Integer c; (c = codes.poll(10, TimeUnit.SECONDS)) != null;) {
            if (c == code) {
                return;
            }
        }
        fail("event " + code + " not received");
    }

    @Test
    public void addedConfigurationJoinsTheListsAndExistingObjectsStay() throws Exception {
        // Sized for the two count bytes, one 34-byte array record and one 48-byte LD record,
        // matching the counts of 1 written to bytes 0 and 1.
        byte[] config = new byte[2 + 34 + 48];
        config[0] = 1; // one new array: drives 2 and 3
        config[1] = 1; // one new LD: RAID 1 on new array 0, all free space
        config[2] = 2;
        config[4] = 2;
        config[6] = 3;
        config[36] = 1;
        config[37] = 7;
        config[42] = 1;
        config[69] = (byte) 0x80;
        adapter.fireConfigOperation(new OperationDetails(1, config));

        assertEquals(2, adapter.getLogicalDrives().size());
        assertEquals(2, adapter.getArrays().size());
        // assertSame checks that the adapter keeps the existing drive object rather than building
        // a new one.
        assertSame(ld0, adapter.getLogicalDrive((short) 0));
        SASLogicalDrive added = adapter.getLogicalDrives().get(1);
        assertEquals(2, added.getConstituentPDList().size());
        // Six drives minus the four now in drive groups leaves two unconfigured.
        assertEquals(2, adapter.getUnconfiguredPhysicalDrives().size());
    }

    @Test
    public void deletedDriveLeavesTheListAndTheAdapterHearsIt() throws Exception {
        BlockingQueue<Integer> codes = events(adapter);
        // The asserts can follow at once, because fireOperation calls processEvents after opcode 3
        // before it returns.
        ld0.fireOperation(new OperationDetails(3, null));
        assertNull(adapter.getLogicalDrive((short) 0));
        assertTrue(adapter.getLogicalDrives().isEmpty());
        await(codes, 402);
    }

    @Test
    public void renameReachesTheDrivesObserver() throws Exception {
        BlockingQueue<Integer> codes = events(ld0);
        ld0.fireOperation(new OperationDetails(2, "renamed"));
        // getName reads the controller again, so the name is checked only after the change event
        // has arrived.
        await(codes, 73);
        assertEquals("renamed", ld0.getName());
    }

    @Test
    public void refusedCommandsCarryTheirStatus() {
        try {
            ld0.fireOperation(new OperationDetails(6, null)); // consistency check on RAID 0
            fail();
        } catch (VKOperationFailedException e) {
            // The test expects status 50 for a consistency check on a RAID 0 drive.
            assertEquals(50, e.GetErrorCode());
        }
        try {
            adapter.fireOperation(new OperationDetails(34, "ANY-KEY"));
            fail();
        } catch (VKOperationFailedException e) {
            assertEquals(91, e.GetErrorCode());
        }
    }

    @Test
    public void initializationRunsToItsEnd() throws Exception {
        BlockingQueue<Integer> codes = events(ld0);
        ld0.fireOperation(new OperationDetails(9, null));
        assertTrue(ld0.getInformation().getprogInfo().getactive_MR_LD_PROGRESS1().getfgi());
        // While initialization runs, opcode 10 must be allowed; fireOperation maps opcode 10 to
        // LD_ABORT_FGI.
        assertTrue(ld0.getAllAllowedOperations().isOperationAllowed((short) 10));
        await(codes, 403);
        assertFalse(ld0.getInformation().getprogInfo().getactive_MR_LD_PROGRESS1().getfgi());
    }
}
