/*
 * Lets the user choose a RAID level and a name for a simple-mode virtual drive, then has the
 * simple engine plan it before the wizard moves on. Each entry into the page rebuilds its rows and
 * lists only the levels for which pickDrives finds enough drives.
 */
package GUI.venus.configuration.simple;

import GUI.venus.configuration.ConfigWizardPage;
import GUI.venus.configuration.advanced.AdvanceConfigEngine;

import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/** Simple mode: RAID level (those the controller supports and the drives allow) and name. */
public class VirtualDriveSettingsPage extends ConfigWizardPage
{
    /**
     * Levels in the same order as the combo box items, so a selected index maps straight back to
     * its level.
     */
    private ArrayList<Integer> m_levels = new ArrayList<Integer>();
    private JComboBox<String> m_raid = null;
    private JTextField m_name = null;

    protected void reinitialise()
    {
        clear();
        SimpleConfigEngine engine = (SimpleConfigEngine) getEngine();
        m_levels.clear();
        m_raid = addRow("WIZARD_RAID_LEVEL", new JComboBox<String>());
        for (int raid : engine.getRaidLevels())
            if (engine.pickDrives(raid) != null)
            {
                m_levels.add(raid);
                m_raid.addItem(AdvanceConfigEngine.raidName(raid));
            }
        m_name = addRow("WIZARD_VD_NAME", new JTextField(15));
        setNextButtonStatus(!m_levels.isEmpty());
    }

    public void onNext()
    {
        ((SimpleConfigEngine) getEngine()).planNewDrives(m_levels.get(m_raid.getSelectedIndex()), m_name.getText());
        super.onNext();
    }
}
