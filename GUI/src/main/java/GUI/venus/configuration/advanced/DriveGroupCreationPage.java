/*
 * Builds a new drive group from a chosen RAID level and a set of unconfigured drives. The combo
 * box is kept parallel to m_levels and the check boxes to m_pds. Every change re-checks whether
 * the selected drive count fits the level and enables or disables Next to match. On Next the new
 * group is stored under "Group" for the virtual drive page.
 */
package GUI.venus.configuration.advanced;

import GUI.venus.configuration.ConfigWizardPage;

import RalviNex.LibraryAPI.StoreLib.MR_PD_INFO;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/** A new drive group: its RAID level and unconfigured drives; Next when the count fits the level. */
public class DriveGroupCreationPage extends ConfigWizardPage implements ActionListener
{
    private ArrayList<Integer> m_levels = null;
    private JComboBox<String> m_raid = null;
    private ArrayList<SASPhysicalDrive> m_pds = null;
    private ArrayList<JCheckBox> m_boxes = new ArrayList<JCheckBox>();

    protected void reinitialise()
    {
        clear();
        m_levels = getEngine().getRaidLevels();
        // Only levels reported by the controller are offered.
        m_raid = addRow("WIZARD_RAID_LEVEL", new JComboBox<String>());
        for (int raid : m_levels)
            m_raid.addItem(AdvanceConfigEngine.raidName(raid));
        m_raid.addActionListener(this);
        m_pds = drives();
        m_boxes.clear();
        for (SASPhysicalDrive pd : m_pds)
        {
            MR_PD_INFO info = pd.getInformation();
            // Only the first drive row carries the "WIZARD_DRIVES" label. Later rows pass a
            // non-null key so their check boxes stay in the second column.
            JCheckBox box = addRow(m_boxes.isEmpty() ? "WIZARD_DRIVES" : "", new JCheckBox(pd.getID() + ": "
                            + info.getmodel() + ", " + KernelConstants.getConvertedSize(info.getsize())
                            + (pd.isSSD() ? ", SSD" : "")));
            box.addActionListener(this);
            m_boxes.add(box);
        }
        // Sets the starting state of the Next button; the event argument is never read.
        actionPerformed(null);
    }

    public void actionPerformed(ActionEvent e)
    {
        // Next stays disabled when the controller reports no RAID level, because level() would
        // otherwise have no entry to read.
        setNextButtonStatus(!m_levels.isEmpty() && AdvanceConfigEngine.fits(level(), selected().length));
    }

    public void onNext()
    {
        m_hmWizardData.put("Group", getEngine().newGroup(level(), selected()));
        super.onNext();
    }

    private int level()
    {
        return m_levels.get(m_raid.getSelectedIndex());
    }

    private short[] selected()
    {
        ArrayList<Short> ids = new ArrayList<Short>();
        for (int i = 0; i < m_boxes.size(); i++)
            if (m_boxes.get(i).isSelected())
                ids.add(m_pds.get(i).getID());
        short[] pds = new short[ids.size()];
        for (int i = 0; i < pds.length; i++)
            pds[i] = ids.get(i);
        return pds;
    }
}
