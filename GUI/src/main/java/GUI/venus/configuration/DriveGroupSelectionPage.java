/*
 * Lets the user pick an existing drive group's free space or choose new drives. Its exit code
 * selects the next page. The radio buttons in m_choices are kept parallel to m_groups, with the
 * new-drives choice always last, so the selected index tells the two cases apart. In simple mode a
 * group choice fills the plan directly; in advanced mode the group is passed on through the wizard
 * data.
 */
package GUI.venus.configuration;

import GUI.venus.configuration.advanced.AdvanceConfigEngine;
import GUI.venus.configuration.advanced.AdvanceConfigEngine.Group;
import GUI.venus.configuration.advanced.AdvanceConfigEngine.VirtualDrive;

import Services.KernelConstants;

import Utils.Resource;

import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * The free space of a drive group or new drives. Simple mode: exit 0 (summary, all the free
 * space) or 1 (settings); advanced mode: exit 2 (virtual drive creation) or 3 (new drive group).
 */
public class DriveGroupSelectionPage extends ConfigWizardPage
{
    /**
     * Filtered by ConfigWizardPage.freeGroups, so in the SSD cache wizard only SSD cache groups
     * appear here.
     */
    private ArrayList<Group> m_groups = null;
    /**
     * Index i names group i of m_groups; index m_groups.size() is the new-drives button.
     */
    private ArrayList<JRadioButton> m_choices = new ArrayList<JRadioButton>();

    protected void reinitialise()
    {
        clear();
        m_groups = freeGroups();
        m_choices.clear();
        addRow(null, new JLabel(Resource.getString("WIZARD_DG_SELECT_DESC")));
        ButtonGroup group = new ButtonGroup();
        for (Group g : m_groups)
            m_choices.add(addRow(null, radio(group, Resource.getString("WIZARD_DG_FREE") + " " + g.array.getID() + " ("
                            + AdvanceConfigEngine.raidName(g.raid) + "): "
                            + KernelConstants.getConvertedSize(AdvanceConfigEngine.capacityMB(g) * 2048))));
        JRadioButton newDrives = addRow(null, radio(group, Resource.getString("WIZARD_DG_NEW")));
        // The new-drives option is greyed out when drives() finds nothing, which in the SSD cache
        // wizard means no unconfigured SSD.
        newDrives.setEnabled(!drives().isEmpty());
        m_choices.add(newDrives);
        // The first entry is preselected: the first free group if there is one, otherwise the
        // new-drives button.
        m_choices.get(0).setSelected(true);
    }

    public void onNext()
    {
        int i = 0;
        // Exactly one button in the ButtonGroup is selected, so this loop stops at its index.
        while (!m_choices.get(i).isSelected())
            i++;
        // The last index is the new-drives choice, which leads to the settings page in simple mode
        // (exit 1) or to group creation (exit 3).
        if (i == m_groups.size())
            setExit(isSimple() ? 1 : 3);
        else if (isSimple())
        {
            getEngine().clearPlan();
            // Size 0 makes the virtual drive take all the free space of the group. The plan is
            // cleared first so that it holds only this drive.
            getEngine().addToPlan(new VirtualDrive(m_groups.get(i), 0));
            setExit(0);
        }
        else
        {
            // VirtualDiskCreationPage reads the chosen group back from the "Group" key.
            m_hmWizardData.put("Group", m_groups.get(i));
            setExit(2);
        }
        super.onNext();
    }
}
