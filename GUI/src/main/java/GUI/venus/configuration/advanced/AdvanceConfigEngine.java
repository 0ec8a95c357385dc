/*
 * Records a controller's free resources once, in its constructor: unconfigured drives, drive
 * groups with free space, and the controller's info. Wizard pages then build a plan of
 * VirtualDrive entries against Group objects, either existing groups or new ones made by newGroup.
 * addConfig packs the new groups and the plan into one little-endian byte buffer and sends it to
 * the adapter as a single config operation. The free lists are not refreshed after the
 * constructor, so a changed controller needs a new engine.
 */
package GUI.venus.configuration.advanced;

import GUIHelper.AdapterHelper;

import KernelExceptions.VKOperationFailedException;

import RalviNex.LibraryAPI.StoreLib.MR_CTRL_INFO;
import RalviNex.LibraryAPI.StoreLib.SL_ARRAY_INFO_T;
import RalviNex.LibraryAPI.StoreLib.freeInfo_SL_ARRAY_INFO_T;
import RalviNex.LibraryAPI.StoreLib.raidLevels_MR_CTRL_INFO;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * The adapter's free resources when the engine was made, and a plan of virtual drives (in new
 * drive groups or in a group's free space) that addConfig adds to the controller.
 */
public class AdvanceConfigEngine
{
    /** A drive group: new (array null) or an existing one with free space. */
    public static class Group
    {
        /**
         * RAID level code, using the same values as getRaidLevels, where 17 stands for 1E.
         */
        public int raid;
        /**
         * Drive IDs; for a new group, addConfig writes at most the first 16.
         */
        public short[] pds;
        public SASArray array;
        public long freeBlocks;     // per drive
        public boolean sscd;
    }

    /** A virtual drive of the plan; sizeMB 0 takes all free space of its group. */
    public static class VirtualDrive
    {
        public Group group;
        public long sizeMB;
        public String name = "";
        public int stripe = 7;
        public int cache = 0x05;    // read ahead, write back, direct IO
        public boolean sscd;

        public VirtualDrive(Group group, long sizeMB)
        {
            this.group = group;
            this.sizeMB = sizeMB;
        }
    }

    protected SASAdapter m_adapter;
    protected ArrayList<SASPhysicalDrive> m_unconfigured;
    protected ArrayList<Group> m_freeGroups = new ArrayList<Group>();
    protected ArrayList<VirtualDrive> m_plan = new ArrayList<VirtualDrive>();
    private MR_CTRL_INFO m_ctrlInfo;

    public AdvanceConfigEngine(AdapterHelper adapterHelper)
    {
        m_adapter = (SASAdapter) adapterHelper.getDeviceObject();
        m_unconfigured = m_adapter.getUnconfiguredPhysicalDrives();
        m_ctrlInfo = m_adapter.getInformation();
        for (SASArray array : m_adapter.getArrays())
        {
            SL_ARRAY_INFO_T info = array.getSLArrayInformation();
            Group g = new Group();
            g.array = array;
            g.pds = info.getpdIds();
            for (freeInfo_SL_ARRAY_INFO_T free : info.getfreeInfo_SL_ARRAY_INFO_T())
                g.freeBlocks = Math.max(g.freeBlocks, free.getnumBlocks());
            ArrayList<SASLogicalDrive> lds = array.getLogicalDrives();
            // A group with no logical drives keeps raid 0 and sscd false.
            if (!lds.isEmpty())
            {
                g.raid = lds.get(0).getInformation().getldConfig().getparams().getPRL();
                g.sscd = lds.get(0).getInformation().getldConfig().getparams().getisSSCD() == 1;
            }
            // Only groups that still have free space can host a new virtual drive.
            if (g.freeBlocks > 0)
                m_freeGroups.add(g);
        }
    }

    /** Unconfigured drives or free space exist. */
    public boolean canCreateConfig()
    {
        return !m_unconfigured.isEmpty() || !m_freeGroups.isEmpty();
    }

    public ArrayList<SASPhysicalDrive> getUnconfiguredDrives()
    {
        return m_unconfigured;
    }

    public ArrayList<Group> getFreeGroups()
    {
        return m_freeGroups;
    }

    /** RAID levels (0, 1, 5, 6, 17 = 1E) the controller supports. */
    public ArrayList<Integer> getRaidLevels()
    {
        raidLevels_MR_CTRL_INFO levels = m_ctrlInfo.getraidLevels_MR_CTRL_INFO();
        // The flag array and the raid array are parallel, so their orders must match.
        int[] flags = {levels.getRAID0(), levels.getRAID1(), levels.getRAID5(), levels.getRAID6(), levels.getRAID1E()};
        int[] raid = {0, 1, 5, 6, 17};
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < raid.length; i++)
            if (flags[i] != 0)
                list.add(raid[i]);
        return list;
    }

    /** Free SSD cache size of the controller in MB. */
    public long getFreeSSCSizeMB()
    {
        return m_ctrlInfo.getMaxSSCsize() - m_ctrlInfo.getcurrentSSCsize();
    }

    /** A drive count fits a RAID level. */
    public static boolean fits(int raid, int drives)
    {
        // RAID 0 needs at least 1 drive, RAID 1 an even count of at least 2, RAID 6 at least 4,
        // and RAID 5 and 1E at least 3. For example, 3 drives fail for RAID 1 but pass for RAID 5.
        return raid == 0 ? drives >= 1 : raid == 1 ? drives >= 2 && drives % 2 == 0 : drives >= (raid == 6 ? 4 : 3);
    }

    public static String raidName(int raid)
    {
        return "RAID " + (raid == 17 ? "1E" : String.valueOf(raid));
    }

    /** A new drive group of the given unconfigured drives. */
    public Group newGroup(int raid, short[] pds)
    {
        Group g = new Group();
        g.raid = raid;
        g.pds = pds;
        // The group's free size is the size of its smallest chosen drive. It starts at
        // Long.MAX_VALUE and is lowered by each matching unconfigured drive.
        g.freeBlocks = Long.MAX_VALUE;
        for (SASPhysicalDrive pd : m_unconfigured)
            for (short id : pds)
                if (pd.getID() == id)
                    g.freeBlocks = Math.min(g.freeBlocks, pd.getInformation().getsize());
        return g;
    }

    /** Largest virtual drive that fits in the group, in MB. */
    public static long capacityMB(Group g)
    {
        int n = g.pds.length;
        // data counts half-drives that hold user data: 2n for RAID 0, 2(n-1) for RAID 5, 2(n-2)
        // for RAID 6, and n (half the drives) for mirrored levels.
        int data = g.raid == 0 ? 2 * n : g.raid == 5 ? 2 * (n - 1) : g.raid == 6 ? 2 * (n - 2) : n;
        // Example: RAID 5 on 4 drives with 2,097,152 free blocks gives data 6, so 2097152*6/2 =
        // 6291456 blocks, and dividing by 2048 gives 3072 MB. RAID 1 on 2 such drives gives 1024
        // MB.
        return g.freeBlocks * data / 2 / 2048;
    }

    public void clearPlan()
    {
        m_plan.clear();
    }

    public void addToPlan(VirtualDrive vd)
    {
        m_plan.add(vd);
    }

    public ArrayList<VirtualDrive> getPlan()
    {
        return m_plan;
    }

    /** One line of text for a planned virtual drive. */
    public static String describe(VirtualDrive vd)
    {
        Group g = vd.group;
        StringBuilder pds = new StringBuilder();
        // Joins the drive IDs with commas, with no leading comma, for example "4,5,6".
        for (short id : g.pds)
            pds.append(pds.length() == 0 ? "" : ",").append(id);
        return raidName(g.raid) + (vd.sscd ? " SSD cache" : "") + ", "
                        + KernelConstants.getConvertedSize((vd.sizeMB == 0 ? capacityMB(g) : vd.sizeMB) * 2048)
                        + (vd.name.isEmpty() ? "" : ", \"" + vd.name + "\"") + ", "
                        + (g.array == null ? "new drive group: " : "drive group " + g.array.getID() + ": ")
                        + "drives " + pds;
    }

    /** Adds the plan to the controller (new drive groups first, then the virtual drives). */
    public void addConfig() throws VKOperationFailedException
    {
        ArrayList<Group> groups = new ArrayList<Group>();
        // Each new group (array null) is listed once, even when several planned drives share it;
        // its position in this list becomes its reference number below.
        for (VirtualDrive vd : m_plan)
            if (vd.group.array == null && !groups.contains(vd.group))
                groups.add(vd.group);
        // The layout is a 2-byte header, 34 bytes per new group and 48 bytes per virtual drive.
        // For one new group and one drive that is 2 + 34 + 48 = 84 bytes.
        ByteBuffer b = ByteBuffer.allocate(2 + 34 * groups.size() + 48 * m_plan.size()).order(ByteOrder.LITTLE_ENDIAN);
        // Each count is cast to a single byte.
        b.put((byte) groups.size()).put((byte) m_plan.size());
        for (Group g : groups)
        {
            b.put((byte) g.pds.length).put((byte) 0);
            for (int i = 0; i < 16; i++)
                b.putShort(i < g.pds.length ? g.pds[i] : 0);
        }
        for (VirtualDrive vd : m_plan)
        {
            int start = b.position();
            b.put((byte) vd.group.raid).put((byte) vd.stripe).put((byte) vd.cache).put((byte) 0).put((byte) 0)
                            .put((byte) (vd.sscd ? 1 : 0)).put((byte) 1).put((byte) 0).putLong(vd.sizeMB * 2048);
            byte[] name = vd.name.getBytes();
            // The name is cut to 15 bytes, in the platform default charset, and starts at offset
            // 16 of the record.
            b.put(name, 0, Math.min(15, name.length));
            // The group reference always sits at offset 32, whatever the name length.
            b.position(start + 32);
            // An existing group is referenced by its array ID; a new group is referenced by its
            // index in groups with bit 0x8000 set, so the first new group becomes 0x8000.
            b.putShort(vd.group.array == null ? (short) (groups.indexOf(vd.group) | 0x8000) : vd.group.array.getID());
            // The remaining bytes of the record stay zero because ByteBuffer.allocate zero-fills.
            b.position(start + 48);
        }
        m_adapter.fireConfigOperation(new OperationDetails(1, b.array()));
    }
}
