/*
 * Supplies one wizard page for re-hosting that shows three read-only values from the parent
 * dialog's key controller handle: the key vault serial, the controller serial and the safe ID. The
 * page holds the wizard here until the user ticks an acknowledgement checkbox. The wizard
 * framework calls reinitialise to pull the parent dialog out of shared wizard data, and
 * getContentPanel builds the content lazily on first request, so reinitialise must run before that
 * first request. onNext defers to the base page, and the remaining methods give the page ID, title
 * and help page name.
 */
package GUI.PremiumFeatures;

import GUI.VivaldiStartupDialog;
import GUI.venus.wizard.DefaultWizardPage;

import GUIHelper.AdapterHelper;

import Utils.HelpContextResourse;
import Utils.HelpInterface;
import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ReHostWizard extends DefaultWizardPage implements HelpInterface {
	private JPanel m_contentPanel = null;
	private AdapterHelper adapterHelper = null;
	/**
	 * Taken from key 1 of the wizard data map; buildPanel dereferences it, so if it is still null
	 * the first build fails.
	 */
	private PremiumFeaturesDialog parent = null;

	public ReHostWizard() {
		super();
	}

	@Override
	protected void reinitialise() {
		// Key 1 of the shared wizard data holds the parent dialog; the cast fails if another type
		// is stored there.
		parent = (PremiumFeaturesDialog) this.m_hmWizardData.get(1);
	}

	public JPanel getContentPanel() {

		// Built once and cached, so the values shown are those read at the first call; later
		// changes in the handle are not reflected.
		if (m_contentPanel == null)
			buildPanel();

		return m_contentPanel;
	}

	private void buildPanel() {
		m_contentPanel = new JPanel();
		m_contentPanel.removeAll();

		m_contentPanel.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		// Left and right insets of 10 give this page a margin around the single stacked column;
		// each later block bumps gridy by one.
		gbc.insets = new Insets(5, 10, 5, 10);
		
		String strTopDescription = Resource.getString("REHOST_DESC");
		// Non-Windows platforms read an alternate description resource.
		if (!VivaldiStartupDialog.isWindows) {
			strTopDescription = Resource.getString("REHOST_DESC1");
		}

		JLabel topDescLabel = new JLabel(strTopDescription);
		m_contentPanel.add(topDescLabel, gbc);
		
        gbc.gridy ++;
        gbc.insets = new Insets(5, 10, 0, 10);
        String[] strLabel = Resource.getResourceMnemonic(Resource.getString("KEY_VAULT_ID"));
		JLabel labelKeyVaultSerialNo = new JLabel(strLabel[0]);
		// A two-part mnemonic lookup supplies the caption plus a mnemonic character; a single part
		// leaves the label without one.
		if (strLabel.length == 2)
			labelKeyVaultSerialNo.setDisplayedMnemonic(strLabel[1].charAt(0));
        m_contentPanel.add(labelKeyVaultSerialNo, gbc);

        gbc.gridy ++;
        gbc.insets = new Insets(0, 10, 0, 10);

		String fieldText = parent.getPFKeyControllerHandle().getRaidKeySn();
		JTextField tfKeyVaultSerialNo = new JTextField(40);
		tfKeyVaultSerialNo.setText(fieldText);
		// Values are display-only, and the page never reads them back.
		tfKeyVaultSerialNo.setEditable(false);
		labelKeyVaultSerialNo.setLabelFor(tfKeyVaultSerialNo);
        m_contentPanel.add(tfKeyVaultSerialNo, gbc);

        gbc.gridy ++;
        gbc.insets = new Insets(5, 10, 0, 10);
        strLabel = Resource.getResourceMnemonic(Resource.getString("NEW_CTRL_SERIAL_NO"));
		JLabel labelNewCtrlSerialNo = new JLabel(strLabel[0]);
		if (strLabel.length == 2)
			labelNewCtrlSerialNo.setDisplayedMnemonic(strLabel[1].charAt(0));

        m_contentPanel.add(labelNewCtrlSerialNo, gbc);

        gbc.gridy ++;
        gbc.insets = new Insets(0, 10, 0, 10);
		JTextField tfNewCtrlSerialNo = new JTextField(40);
		fieldText = parent.getPFKeyControllerHandle().getCtrlSn();
		tfNewCtrlSerialNo.setText(fieldText);
		tfNewCtrlSerialNo.setEditable(false);
		labelNewCtrlSerialNo.setLabelFor(tfNewCtrlSerialNo);
        m_contentPanel.add(tfNewCtrlSerialNo, gbc);

        gbc.gridy ++;
		gbc.insets = new Insets(5, 10, 0, 10);
		String[] safeIdLabel = Resource.getResourceMnemonic(Resource.getString("SAFE_ID_LABEL"));
		JLabel labelSafeId = new JLabel(safeIdLabel[0]);
		if (safeIdLabel.length == 2)
			labelSafeId.setDisplayedMnemonic(safeIdLabel[1].charAt(0));
		m_contentPanel.add(labelSafeId, gbc);

		gbc.gridy ++;
        gbc.insets = new Insets(0, 10, 0, 10);
		JTextField tfSafeId = new JTextField(40);
		fieldText = parent.getPFKeyControllerHandle().getSafeIdStr();
		tfSafeId.setText(fieldText);
		tfSafeId.setEditable(false);
		labelSafeId.setLabelFor(tfSafeId);
        m_contentPanel.add(tfSafeId, gbc);
        
        gbc.gridy ++;
        // The note row has a top gap of 3 and a bottom gap of 5, separating it from the fields
        // above and the checkbox below.
        gbc.insets = new Insets(3, 10, 5, 10);
		JLabel labelNote = new JLabel(Resource.getString("REHOST_NOTE"));
		m_contentPanel.add(labelNote, gbc);
		
        String[] strRehostConfirm = Resource.getResourceMnemonic(Resource.getString("REHOST_CONFIRM", "(I) acknowledge that I have completed the re hosting process in the external site."));
		final JCheckBox cbConfirm = new JCheckBox(strRehostConfirm[0]);
		if (strRehostConfirm.length == 2)
			cbConfirm.setMnemonic(strRehostConfirm[1].charAt(0));
		cbConfirm.setSelected(false);
		
		gbc.gridy ++;
        gbc.insets = new Insets(0, 10, 10, 10);
        m_contentPanel.add(cbConfirm, gbc);
        
        // Next starts disabled so the user cannot advance before acknowledging; the listener below
        // follows the checkbox state both ways.
        setNextButtonStatus(false);
 
		// Next is only enabled once the user confirms the external re-hosting step
		cbConfirm.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setNextButtonStatus(cbConfirm.isSelected());
			}
		});
	}

	/**
	 * When next button of this page is pressed
	 * 
	 */
	@Override
	public void onNext() {
		// No page-specific work is done here; advancing is left entirely to the base wizard page.
		super.onNext();
	}

	/**
	 * Retrieve the help page URI
	 * @return help page URI
	 * @throws java.net.URISyntaxException
	 */
	private java.net.URI getHelpURI() throws java.net.URISyntaxException {
		return new java.net.URI("http://support.example");
	}

	/**
	 * This helper method opens the web-browser.
	 * @param uri the help page URI
	 */
	private static void open(java.net.URI uri) {
		// When desktop browsing is unsupported nothing happens, and an IOException from browse is
		// dropped without any feedback.
		if (java.awt.Desktop.isDesktopSupported()) {
			java.awt.Desktop desktop = java.awt.Desktop.getDesktop();
			try {
				desktop.browse(uri);
			} catch (java.io.IOException e) {
			}
		}
	}

	public String getPageID() {
		// Constant page identifier, distinct from the secure page's "SecureFeaturePage".
		return "ReHost page";
	}

	public String getTitle() {
		return Resource.getString("CONFIG_KEY_TITLE");
	}

	private void updatePanel() {
		return;
	}

	public String getHelpPage() {
		// The help page name is resolved from m_strHelpFileName, a field inherited from the base
		// page.
		return HelpContextResourse.getHelpPageName(m_strHelpFileName);
	}
}
