package GUI.PremiumFeatures;

import GUI.venus.wizard.WizardController;

import GUIHelper.AdapterHelper;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;

/**
 * Key vault setup, shown when built: with NVRAM features a wizard (re-host page first when the
 * key vault belongs to another controller, then the secure page); a re-host alone is the
 * ReHostPanel confirmation, whose Yes runs the secure page's Finish.
 */
public class ConfigureKeyVaultPanel
{
    private static final String REHOST_PAGE = "ReHost page";
    private static final String SECURE_PAGE = "SecureFeaturePage";

    public ConfigureKeyVaultPanel(PremiumFeaturesDialog owner, AdapterHelper adapterHelper,
                    boolean rehostFlag, ArrayList<PremiumFeature> nvramFeatures)
    {
        ArrayList<String> names = new ArrayList<String>();
        if (nvramFeatures != null)
        {
            for (PremiumFeature feature : nvramFeatures)
            {
                names.add(feature.getFeatureName());
            }
        }
        try
        {
            if (!names.isEmpty())
            {
                WizardController wizard = new WizardController();
                fill(wizard.getWizardData(), adapterHelper, owner, names);
                wizard.addPage(SecurePFWizard.class.getName(), SECURE_PAGE);
                wizard.setFirstPage(SECURE_PAGE);
                if (rehostFlag)
                {
                    wizard.addPage(ReHostWizard.class.getName(), REHOST_PAGE);
                    wizard.setFirstPage(REHOST_PAGE);
                    wizard.addPageTransition(REHOST_PAGE, 0, SECURE_PAGE);
                }
                wizard.launchWizard();
            }
            else if (rehostFlag
                            && new ReHostPanel(adapterHelper, owner).getSelectedOption() == JOptionPane.YES_OPTION)
            {
                final HashMap data = fill(new HashMap(), adapterHelper, owner, names);
                // The secure page's Finish (secure, then refresh or warn), outside a wizard.
                new SecurePFWizard()
                {
                    {
                        m_hmWizardData = data;
                        reinitialise();
                    }

                    public void dispose()
                    {
                    }
                }.onNext();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private static HashMap fill(HashMap data, AdapterHelper adapterHelper,
                    PremiumFeaturesDialog owner, ArrayList<String> names)
    {
        data.put(0, adapterHelper);
        data.put(1, owner);
        data.put(2, names);
        return data;
    }
}
