package GUI.venus.configuration.simple;

import GUI.venus.configuration.advanced.AdvanceConfigEngine;

import GUIHelper.AdapterHelper;

import RalviNex.SASPhysical.SASPhysicalDrive;

import java.util.ArrayList;

/** Plans one virtual drive with all the space of drives it picks itself; the advanced engine adds it. */
public class SimpleConfigEngine extends AdvanceConfigEngine
{
    public SimpleConfigEngine(AdapterHelper adapterHelper)
    {
        super(adapterHelper);
    }

    /**
     * The unconfigured drives of the kind (HDD or SSD) most of them are, as many as the RAID
     * level can use; null if they are too few.
     */
    public short[] pickDrives(int raid)
    {
        ArrayList<SASPhysicalDrive> ssd = new ArrayList<SASPhysicalDrive>();
        ArrayList<SASPhysicalDrive> hdd = new ArrayList<SASPhysicalDrive>();
        for (SASPhysicalDrive pd : m_unconfigured)
            (pd.isSSD() ? ssd : hdd).add(pd);
        ArrayList<SASPhysicalDrive> kind = ssd.size() > hdd.size() ? ssd : hdd;
        int n = raid == 1 ? kind.size() & ~1 : kind.size();
        if (!fits(raid, n))
            return null;
        short[] pds = new short[Math.min(n, 16)];
        for (int i = 0; i < pds.length; i++)
            pds[i] = kind.get(i).getID();
        return pds;
    }

    /** Plans a virtual drive with all the space of a new drive group. */
    public void planNewDrives(int raid, String name)
    {
        clearPlan();
        VirtualDrive vd = new VirtualDrive(newGroup(raid, pickDrives(raid)), 0);
        vd.name = name;
        addToPlan(vd);
    }
}
