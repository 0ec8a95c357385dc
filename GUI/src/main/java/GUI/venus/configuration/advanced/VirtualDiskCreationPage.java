/*
 * Builds the settings page for one virtual drive in the drive group stored under "Group". It
 * offers the size (capped in the SSD cache wizard by the controller's free cache size), a name, a
 * stripe code and three cache policies. On Next the choices become one VirtualDrive that replaces
 * the engine's plan. The policy combo boxes are filled from OperationDetailPanel.POLICIES, and the
 * selected rows supply the cache bits.
 */
package GUI.venus.configuration.advanced;

import GUI.OperationDetailPanel;
import GUI.venus.configuration.ConfigWizardPage;
import GUI.venus.configuration.advanced.AdvanceConfigEngine.Group;
import GUI.venus.configuration.advanced.AdvanceConfigEngine.VirtualDrive;

import GUIHelper.LogicalDriveHelper;

import Utils.Resource;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/** A virtual drive in the chosen drive group: size, name, stripe size, read, write and IO policy. */
public class VirtualDiskCreationPage extends ConfigWizardPage
{
    /**
     * Stripe codes passed to getFormattedStripeSize. Index 3 is code 7, the same as the
     * VirtualDrive default.
     */
    private static final int[] STRIPES = {4, 5, 6, 7, 8, 9, 10, 11};
    private static final String[] POLICY_KEYS = {"WIZARD_VD_READ", "WIZARD_VD_WRITE", "WIZARD_VD_IO"};

    private Group m_group = null;
    private JSpinner m_size = null;
    private JTextField m_name = null;
    private JComboBox<String> m_stripe = null;
    /**
     * One combo box per POLICY_KEYS entry, in the same order as the rows of
     * OperationDetailPanel.POLICIES.
     */
    private JComboBox[] m_policies = new JComboBox[POLICY_KEYS.length];

    protected void reinitialise()
    {
        clear();
        m_group = (Group) m_hmWizardData.get("Group");
        long max = AdvanceConfigEngine.capacityMB(m_group);
        if (isSSC())
            max = Math.min(max, getEngine().getFreeSSCSizeMB());
        addRow(null, new JLabel(AdvanceConfigEngine.describe(new VirtualDrive(m_group, 0))));
        // The spinner starts at the maximum, so the default is to use all the space.
        m_size = addRow("WIZARD_VD_SIZE", new JSpinner(new SpinnerNumberModel((int) max, 1, (int) max, 1)));
        m_name = addRow("WIZARD_VD_NAME", new JTextField(15));
        m_stripe = addRow("WIZARD_VD_STRIPE", new JComboBox<String>());
        for (int code : STRIPES)
            m_stripe.addItem(LogicalDriveHelper.getFormattedStripeSize((byte) code));
        m_stripe.setSelectedIndex(3);
        for (int i = 0; i < POLICY_KEYS.length; i++)
        {
            m_policies[i] = addRow(POLICY_KEYS[i], new JComboBox<String>());
            for (int j = 0; j < OperationDetailPanel.POLICIES[i].length; j++)
                m_policies[i].addItem(Resource.getString(POLICY_KEYS[i] + "_" + j));
            // Read and write default to their second option and IO policy to its first.
            m_policies[i].setSelectedIndex(i == 2 ? 0 : 1);
        }
    }

    public void onNext()
    {
        long size = ((Number) m_size.getValue()).longValue();
        // A size equal to the group's full capacity is stored as 0, meaning all free space. When
        // the SSD cache cap made the maximum smaller, the explicit size is kept.
        VirtualDrive vd = new VirtualDrive(m_group, size == AdvanceConfigEngine.capacityMB(m_group) ? 0 : size);
        vd.name = m_name.getText();
        vd.stripe = STRIPES[m_stripe.getSelectedIndex()];
        // Reset first so the default 0x05 does not mix with the chosen bits. Each policy then ORs
        // in element 2 of its selected POLICIES row.
        vd.cache = 0;
        for (int i = 0; i < POLICY_KEYS.length; i++)
            vd.cache |= (Integer) OperationDetailPanel.POLICIES[i][m_policies[i].getSelectedIndex()][2];
        vd.sscd = isSSC();
        // The plan is cleared so it holds only this one drive.
        getEngine().clearPlan();
        getEngine().addToPlan(vd);
        super.onNext();
    }
}
