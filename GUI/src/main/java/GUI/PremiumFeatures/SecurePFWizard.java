/*
 * Supplies the final wizard page, which lists premium features not yet secured and, when Finish is
 * pressed, asks the parent dialog's key controller handle to secure them. reinitialise marks the
 * page as the finish page and pulls the adapter, the parent dialog and the feature list out of
 * shared wizard data under keys 0, 1 and 2. getContentPanel builds the list from that data on
 * first request. onNext reports the result, refreshing the parent dialog on success or warning
 * about two specific status codes, and disposes the page in every case.
 */
package GUI.PremiumFeatures;

import GUI.VivaldiStartupDialog;
import GUI.venus.wizard.DefaultWizardPage;

import GUIHelper.AdapterHelper;

import Utils.HelpContextResourse;
import Utils.HelpInterface;
import Utils.Resource;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SecurePFWizard extends DefaultWizardPage implements HelpInterface {
	private JPanel m_contentPanel = null;
	private java.util.ArrayList<String> nonSecurePfs = new java.util.ArrayList<String>();
	private boolean needToSecurePF = false;
	private PremiumFeaturesDialog parent = null;
	private AdapterHelper adapter = null;
	
	public SecurePFWizard() {
		super();
	}

	@Override
	protected void reinitialise() {

		// Flags this page as the wizard's finish page, so its onNext runs as the Finish action.
		m_isFinishWizardPage = true;
		
		// Replaces the empty default list; the unchecked cast assumes key 2 holds a list of
		// feature names.
		nonSecurePfs = (java.util.ArrayList<String>)m_hmWizardData.get(2);
		adapter = (AdapterHelper)m_hmWizardData.get(0);
		parent = (PremiumFeaturesDialog)m_hmWizardData.get(1);
	}

	public JPanel getContentPanel() {

		// Built once, so the list shows a snapshot of nonSecurePfs taken at the first build.
		if (m_contentPanel == null)
			buildUI();

		return m_contentPanel;
	}

	public void buildUI() {
		m_contentPanel = new JPanel();
		m_contentPanel.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(20, 10, 0, 10);
		// HORIZONTAL fill lets the description and heading rows stretch to the panel width.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		
		String strTopDescription = Resource.getString("SECURE_FEATURES_WIZ_DESC");
		if (!VivaldiStartupDialog.isWindows) {
			strTopDescription = Resource.getString("SECURE_FEATURES_WIZ_DESC1");
		}
		JLabel topDescLabel = new JLabel(strTopDescription);
		m_contentPanel.add(topDescLabel, gbc);
		
		gbc.insets = new Insets(15, 10, 0, 10);
		String[] strList = Resource.getResourceMnemonic(Resource.getString("FEATURE_HEADING1", "(P)remium features:"));
		JLabel listLabel = new JLabel(strList[0]);
		if (strList.length == 2)
			listLabel.setDisplayedMnemonic(strList[1].charAt(0));
		
		gbc.gridy ++;
		m_contentPanel.add(listLabel, gbc);
		
		JList list = new JList(nonSecurePfs.toArray());
		list.setVisibleRowCount(7);
		// Selection colours match the normal colours, so clicking an entry gives no visual
		// highlight and the list reads as display only.
		list.setSelectionBackground(list.getBackground());
		list.setSelectionForeground(list.getForeground());
		
		JScrollPane spList = new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		gbc.gridy ++;
		gbc.insets = new Insets(0, 7, 25, 10);
		// Wrapping the scroll pane in a left-aligned FlowLayout keeps it at its preferred size
		// instead of letting the horizontal fill stretch it.
		JPanel pSpList = new JPanel(new FlowLayout(FlowLayout.LEFT));						
		pSpList.add(spList);
		listLabel.setLabelFor(spList);
		m_contentPanel.add(pSpList, gbc);			
	}

	/**
	 * When finish button of this page is pressed
	 * 
	 */
	@Override
	public void onNext() {
		try {
			int dwStatus = parent.getPFKeyControllerHandle().securePremiumFeatures();
			// Status 0 refreshes the parent dialog; status 93 or 33 shows a modal warning dialog;
			// any other status shows nothing.
			if(dwStatus == 0) {
				parent.updateDialog();
			} else if(dwStatus == 93 || dwStatus ==33) {
				JOptionPane optionPane = new JOptionPane("Re-hosting cannot be completed because of the incompatible keyvault", JOptionPane.WARNING_MESSAGE);
				JDialog dialog = optionPane.createDialog("Incompatible Keyvault");
				dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(Resource.getString("LSI_PROGRAM_ICON_16")));
				dialog.setVisible(true);				
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		this.dispose();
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
		if (java.awt.Desktop.isDesktopSupported()) {
			java.awt.Desktop desktop = java.awt.Desktop.getDesktop();
			try {
				desktop.browse(uri);
			} catch (java.io.IOException e) {
			}
		}
	}

	public String getPageID() {
		return "SecureFeaturePage";
	}

	public String getTitle() {
		return Resource.getString("CONFIG_SECURE_TITLE");
	}

	private void updatePanel() {
		return;
	}

	public String getHelpPage() {
		return HelpContextResourse.getHelpPageName(m_strHelpFileName);
	}
}
