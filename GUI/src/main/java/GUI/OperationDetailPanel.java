/*
 * Builds the parameter form for an operation in one of three modes chosen from the operation: a
 * firmware file field with Browse for opcode 3, a name field for a rename, or one combo box per
 * policy row otherwise. The rows are laid out with one shared GridBagConstraints that addRow moves
 * down a row at a time. isReady checks the input of the active mode and writes the parameter into
 * the same OperationDetails object the caller later issues.
 */
package GUI;

import GUIHelper.GUIHelperInterface;

import RalviNex.LibraryAPI.StoreLib.MR_LD_PROPERTIES;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASLogical.SASLogicalDrive;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The parameters of an operation: a virtual drive's policies or new name (opcode 2), or the
 * controller's firmware image file (opcode 3). isReady() puts them into the OperationDetails.
 */
public class OperationDetailPanel extends JPanel {

    /** Rows read, write, IO, access and disk cache: resource key, text, then the policy value (the advanced wizard uses the first three rows' values). */
    public static final Object[][][] POLICIES = {
        {{"READ_AHEAD_NONE", "No Read Ahead", 0}, {"READ_AHEAD_ALWAYS", "Read Ahead Always", 0x04}, {"READ_AHEAD_ADAPTIVE", "Adaptive Read Ahead", 0x0C}},
        {{"WRITEPOLICY_WRITE_THROUGH", "Write Through", 0}, {"WRITEPOLICY_WRITE_BACK_WITH_BBU", "Write Back with BBU", 0x01}, {"WRITEPOLICY_ALWAYS_WRITE_BACK", "Always Write Back", 0x11}},
        {{"IOPOLICY_DIRECT", "Direct IO", 0}, {"IOPOLICY_CACHED", "Cached IO", 0x60}},
        {{"LD_ACCESS_RDWRITE", "Read Write", 0}, {"LD_ACCESS_RDONLY", "Read Only", 2}, {"LD_ACCESS_BLOCKED", "Blocked", 3}},
        {{"PD_CACHE_UNCHANGED", "Unchanged", 0}, {"PD_CACHE_ENABLE", "Enable", 1}, {"PD_CACHE_DISABLE", "Disable", 2}}};
    /**
     * Label resources for the rows of POLICIES, in the same order; row i of one array labels row i
     * of the other.
     */
    private static final String[][] POLICY_LABELS = {{"PROPERTY_READPOLICY_TEXT", "Read Policy"},
        {"PROPERTY_DEFWRITEPOLICY_TEXT", "Default Write Policy"}, {"PROPERTY_IOPOLICY_TEXT_2", "IO Policy"},
        {"PROPERTY_ACCESSPOLICY_TEXT", "Access Policy"}, {"PROPERTY_DISKCACHEPOLICY_TEXT", "Disk Cache Policy"}};

    private final OperationDetails m_od;
    /**
     * Filled only in policy mode; in the other two modes its entries stay null.
     */
    private final JComboBox<String>[] m_policyBoxes = new JComboBox[POLICIES.length];
    /**
     * Set in firmware and rename mode and null in policy mode; isReady uses that to tell the
     * rename case from the policy case.
     */
    private JTextField m_textField;
    /**
     * Shared by all rows; addRow advances gridy after each one, so rows stack in the order they
     * are added.
     */
    private final GridBagConstraints m_gbc = new GridBagConstraints();

    public OperationDetailPanel(OperationDetails od, GUIHelperInterface helper) {
        super(new GridBagLayout());
        m_od = od;
        m_gbc.insets = new Insets(5, 10, 5, 10);
        m_gbc.anchor = GridBagConstraints.WEST;
        m_gbc.gridy = 0;
        if (od.getOpcode() == 3) {
            m_textField = new JTextField(30);
            JButton browse = new JButton(Resource.getString("BUTTON_BROWSE_TEXT", "Browse..."));
            browse.addActionListener(e -> {
                JFileChooser chooser = new JFileChooser();
                if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                    m_textField.setText(chooser.getSelectedFile().getPath());
                }
            });
            addRow(Resource.getString("LABEL_FW_IMAGE", "Firmware image file:"), m_textField);
            // Row 0 is reset because addRow has already moved gridy on; this puts Browse in column
            // 2 beside the file field.
            m_gbc.gridx = 2;
            m_gbc.gridy = 0;
            add(browse, m_gbc);
        } else if (od.getDescription() == Resource.getString("TEXT_RENAME_VD")) {
            m_textField = new JTextField(((SASLogicalDrive) helper.getDeviceObject()).getName(), 16);
            addRow(Resource.getString("LABEL_NEW_NAME", "New name:"), m_textField);
        } else {
            MR_LD_PROPERTIES props = ((SASLogicalDrive) helper.getDeviceObject()).getInformation().getldConfig().getproperties();
            int policy = props.getdefaultCachePolicy();
            // The default cache policy packs three policies into one int; masking splits them, so
            // 0x6D gives 0x0C, 0x01 and 0x60 (Adaptive Read Ahead, Write Back with BBU, Cached
            // IO).
            int[] current = {policy & 0x0C, policy & 0x11, policy & 0x60, props.getaccessPolicy(), props.getdiskCachePolicy()};
            for (int i = 0; i < POLICIES.length; i++) {
                m_policyBoxes[i] = new JComboBox<String>();
                for (Object[] choice : POLICIES[i]) {
                    m_policyBoxes[i].addItem(Resource.getString((String) choice[0], (String) choice[1]));
                    // The entry equal to the current value is selected; when none matches, the box
                    // keeps its first entry, which a JComboBox selects when it is added.
                    if ((Integer) choice[2] == current[i]) {
                        m_policyBoxes[i].setSelectedIndex(m_policyBoxes[i].getItemCount() - 1);
                    }
                }
                addRow(Resource.getString(POLICY_LABELS[i][0], POLICY_LABELS[i][1]), m_policyBoxes[i]);
            }
        }
    }

    private void addRow(String label, java.awt.Component field) {
        m_gbc.gridx = 0;
        add(new JLabel(label), m_gbc);
        m_gbc.gridx = 1;
        add(field, m_gbc);
        m_gbc.gridy++;
    }

    /**
     * Turns the selected index back into the policy value, using the same row order the box was
     * filled in.
     */
    private int chosen(int row) {
        return (Integer) POLICIES[row][m_policyBoxes[row].getSelectedIndex()][2];
    }

    /** False, after telling what is wrong, while the input is missing or wrong; else sets the parameter. */
    public boolean isReady() {
        String error = null;
        if (m_od.getOpcode() == 3) {
            // A blank field gives a File that is not a regular file, so it reaches the
            // choose-a-file message rather than an exception.
            File file = new File(m_textField.getText().trim());
            try {
                if (!file.isFile() || file.length() == 0) {
                    error = Resource.getString("MSG_CHOOSE_FW_IMAGE", "Choose a firmware image file.");
                } else {
                    // The whole image is read into memory and stored as the parameter; a read
                    // failure shows the IOException message instead.
                    m_od.setParameter(Files.readAllBytes(file.toPath()));
                }
            } catch (IOException e) {
                error = e.getMessage();
            }
        } else if (m_textField != null) {
            String name = m_textField.getText().trim();
            // Names must have 1 to 15 printable ASCII characters, space included; "Data VD 1"
            // passes, while an empty name, 16 characters or any non-ASCII letter is refused.
            if (name.isEmpty() || name.length() > 15 || !name.matches("[\\x20-\\x7E]*")) {
                error = Resource.getString("MSG_VD_NAME_RULE", "Enter a name of 1 to 15 plain characters.");
            } else {
                m_od.setParameter(name);
            }
        } else {
            // The first three rows are ORed back into one cache byte, so Adaptive 0x0C, Write Back
            // with BBU 0x01 and Cached 0x60 give 0x6D; access and disk cache follow as one byte
            // each.
            m_od.setParameter(new byte[]{(byte) (chosen(0) | chosen(1) | chosen(2)), (byte) chosen(3), (byte) chosen(4)});
        }
        if (error != null) {
            new CustomMsgBox(error);
            return false;
        }
        return true;
    }
}
