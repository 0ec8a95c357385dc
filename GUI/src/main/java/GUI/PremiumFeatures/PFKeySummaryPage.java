/*
 * Builds the finish page of the premium-feature activation wizard. The page lists the features the
 * entered key unlocks and, on Finish, asks the controller to activate that key. Both the key and
 * the feature map are read from the shared wizard data that earlier pages filled in. The page only
 * advances when the controller returns status 0.
 */
package GUI.PremiumFeatures;

import GUI.venus.wizard.DefaultWizardPage;

import Utils.Resource;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Finish page of the activation wizard: the key and the features it activates. Finish asks the
 * controller to activate the key.
 */
public class PFKeySummaryPage extends DefaultWizardPage
{
    /**
     * Built lazily by getContentPanel and set back to null by reinitialise, so each entry to the
     * page shows the current wizard data.
     */
    private JPanel m_contentPanel = null;

    @Override
    protected void reinitialise()
    {
        m_isFinishWizardPage = true;
        // Dropping the old panel makes the next getContentPanel call rebuild the list from
        // whatever key and features the wizard now holds.
        m_contentPanel = null;
    }

    public JPanel getContentPanel()
    {
        if (m_contentPanel == null)
        {
            ArrayList<String> rows = new ArrayList<String>();
            // The wizard data must hold a map under KEY_FEATURES; each entry becomes one list row,
            // such as "name - value".
            Map<String, String> features = (Map<String, String>) m_hmWizardData.get(PremiumFeaturesDialog.KEY_FEATURES);
            for (Map.Entry<String, String> feature : features.entrySet())
            {
                rows.add(feature.getKey() + " - " + feature.getValue());
            }
            m_contentPanel = new JPanel(new BorderLayout(0, 5));
            m_contentPanel.setBorder(BorderFactory.createEmptyBorder(20, 10, 10, 10));
            m_contentPanel.add(new JLabel(Resource.getString("PF_SUMMARY_DESC",
                            "The key activates these features:") + " "
                            + m_hmWizardData.get(PremiumFeaturesDialog.KEY_STR)), BorderLayout.NORTH);
            // The rows go into a scroll pane so that a key with many features still fits the
            // dialog.
            m_contentPanel.add(new JScrollPane(new JList(rows.toArray())), BorderLayout.CENTER);
        }
        return m_contentPanel;
    }

    public String getPageID()
    {
        return PremiumFeaturesDialog.FEATURE_SUMMARY_PAGE;
    }

    public String getTitle()
    {
        return Resource.getString("PF_SUMMARY_TITLE", "Activate Premium Feature - Summary");
    }

    @Override
    public void onNext()
    {
        String key = (String) m_hmWizardData.get(PremiumFeaturesDialog.KEY_STR);
        // Status 0 counts as success; any other value keeps the wizard on this page.
        int status = PFKeyActivationPage.getController(m_hmWizardData).activateKey(key);
        if (status != 0)
        {
            // The warning shows the raw status number, and the early return skips super.onNext so
            // the wizard stays on this page.
            PFKeyActivationPage.warn(m_contentPanel, m_hmWizardData, Resource.getString(
                            "PF_ACTIVATE_REFUSED", "The controller refused to activate the key. Status:")
                            + " " + status);
            return;
        }
        super.onNext();
    }
}
