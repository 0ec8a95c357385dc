/*
 * Builds a modal yes/no confirmation dialog for re-hosting that shows three read-only values from
 * the parent dialog's key controller handle: the key vault serial, the controller serial and the
 * safe ID. The constructor sets the title and button options through initUI before buildUI lays
 * out the content. buildUI then hands the finished panel to the base class through m_panel. Yes
 * stays disabled until the user ticks the acknowledgement checkbox, so the dialog cannot be
 * confirmed without that step.
 */
package GUI.PremiumFeatures;

import GUI.VivaldiStartupDialog;

import GUIHelper.AdapterHelper;

import Utils.Resource;
import Utils.VivaldiBaseOptionDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ReHostPanel extends VivaldiBaseOptionDialog{
	private AdapterHelper adapterHelper = null;
	/**
	 * Source of all three displayed values; buildUI reads it through getPFKeyControllerHandle, so
	 * it must be assigned before buildUI runs, as the constructor does.
	 */
	private PremiumFeaturesDialog parent = null;
	
	public ReHostPanel(AdapterHelper adpH, PremiumFeaturesDialog parent) {
		super(parent);
		this.adapterHelper = adpH;
		this.parent = parent;
		
		// Title and yes/no options are set on the base dialog before any content exists; buildUI
		// fills the content in afterwards.
		super.initUI(Resource.getString("REHOST_TITLE","Re Hosting Process - Confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
		
		buildUI();
	}

	public void buildUI() {
		JPanel panel = new JPanel();
		panel.removeAll();
		panel.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		// Every component goes in column 0 and each later block bumps gridy by one, giving a
		// single stacked column anchored at the top left.
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 0, 5, 5);
		String strTopDescription = Resource.getString("REHOST_ONLY_DESC");
		// Non-Windows platforms read an alternate description resource instead.
		if (!VivaldiStartupDialog.isWindows) {
			strTopDescription = Resource.getString("REHOST_ONLY_DESC1");
		}

		JLabel topDescLabel = new JLabel(strTopDescription);
		panel.add(topDescLabel, gbc);
		
        gbc.gridy ++;
        // Captions get a 5-pixel top gap and their fields none, so each caption sits tight above
        // its own field.
        gbc.insets = new Insets(5, 0, 0, 5);
        String[] strLabel = Resource.getResourceMnemonic(Resource.getString("KEY_VAULT_ID"));
		JLabel labelKeyVaultSerialNo = new JLabel(strLabel[0]);
		// When the mnemonic lookup splits the text into two parts, part one is the caption and the
		// first character of part two becomes the mnemonic; with a single part no mnemonic is set.
		if (strLabel.length == 2)
			labelKeyVaultSerialNo.setDisplayedMnemonic(strLabel[1].charAt(0));
        panel.add(labelKeyVaultSerialNo, gbc);

        gbc.gridy ++;
        gbc.insets = new Insets(0, 0, 0, 5);

		String fieldText = parent.getPFKeyControllerHandle().getRaidKeySn();
		JTextField tfKeyVaultSerialNo = new JTextField(40);
		tfKeyVaultSerialNo.setText(fieldText);
		tfKeyVaultSerialNo.setEditable(false);
		// Linking the label lets its mnemonic move focus to this read-only field.
		labelKeyVaultSerialNo.setLabelFor(tfKeyVaultSerialNo);
        panel.add(tfKeyVaultSerialNo, gbc);

        gbc.gridy ++;
        gbc.insets = new Insets(5, 0, 0, 5);
        strLabel = Resource.getResourceMnemonic(Resource.getString("NEW_CTRL_SERIAL_NO"));
		JLabel labelNewCtrlSerialNo = new JLabel(strLabel[0]);
		if (strLabel.length == 2)
			labelNewCtrlSerialNo.setDisplayedMnemonic(strLabel[1].charAt(0));

        panel.add(labelNewCtrlSerialNo, gbc);

        gbc.gridy ++;
        gbc.insets = new Insets(0, 0, 0, 5);
		JTextField tfNewCtrlSerialNo = new JTextField(40);
		fieldText = parent.getPFKeyControllerHandle().getCtrlSn();
		tfNewCtrlSerialNo.setText(fieldText);
		tfNewCtrlSerialNo.setEditable(false);
		labelNewCtrlSerialNo.setLabelFor(tfNewCtrlSerialNo);
        panel.add(tfNewCtrlSerialNo, gbc);

        gbc.gridy ++;
		gbc.insets = new Insets(5, 0, 0, 5);
		String[] safeIdLabel = Resource.getResourceMnemonic(Resource.getString("SAFE_ID_LABEL"));
		JLabel labelSafeId = new JLabel(safeIdLabel[0]);
		if (safeIdLabel.length == 2)
			labelSafeId.setDisplayedMnemonic(safeIdLabel[1].charAt(0));
		panel.add(labelSafeId, gbc);

		gbc.gridy ++;
        gbc.insets = new Insets(0, 0, 0, 5);
		JTextField tfSafeId = new JTextField(40);
		fieldText = parent.getPFKeyControllerHandle().getSafeIdStr();
		tfSafeId.setText(fieldText);
		tfSafeId.setEditable(false);
		labelSafeId.setLabelFor(tfSafeId);
        panel.add(tfSafeId, gbc);
        
        gbc.gridy ++;
        gbc.insets = new Insets(3, 0, 5, 0);
		JLabel labelNote = new JLabel(Resource.getString("REHOST_NOTE"));
		panel.add(labelNote, gbc);
		
        String[] strRehostConfirm = Resource.getResourceMnemonic(Resource.getString("REHOST_CONFIRM", "(I) acknowledge that I have completed the re hosting process in the external site."));
		final JCheckBox cbConfirm = new JCheckBox(strRehostConfirm[0]);
		if (strRehostConfirm.length == 2)
			cbConfirm.setMnemonic(strRehostConfirm[1].charAt(0));
		// The checkbox always starts cleared, so each time the dialog is built the user must
		// acknowledge again.
		cbConfirm.setSelected(false);
		
		gbc.gridy ++;
        gbc.insets = new Insets(0, 0, 10, 0);
        panel.add(cbConfirm, gbc);
        
        // Yes starts disabled; the listener below turns it on when the box is ticked and off again
        // when it is cleared.
        setYesEnabled(false);
		setModalProperty(true);
 
		// Yes is only enabled once the user confirms the external re-hosting step
		cbConfirm.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setYesEnabled(cbConfirm.isSelected());
			}
		});			
		
		// The panel is handed to the base class through m_panel, which is set before super.buildUI
		// runs.
		m_panel = panel;
		super.buildUI();
	}

}
