/*
 * Collects the activation key on the first wizard page and, on Next, checks it before moving on. A
 * blank key or a nonzero status from the controller keeps the wizard on this page with a warning;
 * an accepted key is put into the shared wizard data with a fresh feature map for the following
 * pages. The static helpers are shared with other pages of the same package.
 */
package GUI.PremiumFeatures;

import GUI.venus.wizard.DefaultWizardPage;

import GUIHelper.AdapterHelper;

import RalviNex.SASAdapter.SASAdapter;

import Utils.Resource;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * First page of the activation wizard: the activation key. Next asks the controller to validate
 * it and goes on (exit 1) to the summary only when the controller accepts it.
 */
public class PFKeyActivationPage extends DefaultWizardPage
{
    /**
     * Built on first request and then reused, so the key text survives when the page is shown
     * again.
     */
    private JPanel m_contentPanel = null;
    private JTextField m_keyText = new JTextField(40);

    @Override
    protected void reinitialise()
    {
    }

    public JPanel getContentPanel()
    {
        if (m_contentPanel == null)
        {
            m_contentPanel = new JPanel(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.insets = new Insets(20, 10, 5, 10);
            m_contentPanel.add(new JLabel(Resource.getString("PF_KEY_DESC",
                            "Enter the activation key that you received for the premium feature.")), gbc);
            String[] label = Resource.getResourceMnemonic(Resource.getString("PF_KEY_LABEL",
                            "(A)ctivation key:"));
            JLabel keyLabel = new JLabel(label[0]);
            // A mnemonic is set only when the resource text carries one; a plain label is
            // otherwise used as it is.
            if (label.length == 2)
            {
                keyLabel.setDisplayedMnemonic(label[1].charAt(0));
            }
            keyLabel.setLabelFor(m_keyText);
            gbc.gridy++;
            gbc.insets = new Insets(5, 10, 0, 10);
            m_contentPanel.add(keyLabel, gbc);
            gbc.gridy++;
            gbc.insets = new Insets(0, 10, 10, 10);
            m_contentPanel.add(m_keyText, gbc);
        }
        return m_contentPanel;
    }

    public String getPageID()
    {
        return PremiumFeaturesDialog.KEY_ACTIVATION_PAGE;
    }

    public String getTitle()
    {
        return Resource.getString("PF_ACTIVATION_TITLE", "Activate Premium Feature");
    }

    @Override
    public void onNext()
    {
        String key = m_keyText.getText().trim();
        // An empty or all-blank key never reaches the controller.
        if (key.length() == 0)
        {
            warn(m_contentPanel, m_hmWizardData, Resource.getString("PF_KEY_EMPTY",
                            "Enter the activation key."));
            return;
        }
        // Any nonzero status is the controller's error code and is shown in the warning text.
        int status = getController(m_hmWizardData).validateKey(key);
        if (status != 0)
        {
            warn(m_contentPanel, m_hmWizardData, Resource.getString("PF_KEY_REFUSED",
                            "The controller refused the activation key. Status:") + " " + status);
            return;
        }
        m_hmWizardData.put(PremiumFeaturesDialog.KEY_STR, key);
        // A new controller is built here, so the feature map is read from the controller after the
        // key was validated.
        m_hmWizardData.put(PremiumFeaturesDialog.KEY_FEATURES,
                        getController(m_hmWizardData).getFeatureMap());
        setExit(1);
        super.onNext();
    }

    /** A new controller for the wizard's adapter. */
    static PFKeyController getController(HashMap data)
    {
        // The adapter helper must be in the wizard data under ADAPTER_HELPER, and its device
        // object must be a SASAdapter.
        AdapterHelper helper = (AdapterHelper) data.get(PremiumFeaturesDialog.ADAPTER_HELPER);
        return new PFKeyController((SASAdapter) helper.getDeviceObject());
    }

    /** A warning under the wizard's warning title. */
    static void warn(Component parent, HashMap data, String message)
    {
        JOptionPane.showMessageDialog(parent, message, (String) data.get("WarningDialogTitle"),
                        JOptionPane.WARNING_MESSAGE);
    }
}
