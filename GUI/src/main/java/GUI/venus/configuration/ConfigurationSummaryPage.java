/*
 * Builds the last configuration wizard page. Each time the page is entered it lists the engine's
 * planned virtual drives, one line each. Finish asks for a yes/no confirmation and then hands the
 * plan to the engine, which sends it to the controller.
 */
package GUI.venus.configuration;

import GUI.venus.configuration.advanced.AdvanceConfigEngine;
import GUI.venus.configuration.advanced.AdvanceConfigEngine.VirtualDrive;

import Utils.CustomMsgBox;
import Utils.Resource;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/** Shows the planned virtual drives; Finish confirms and adds them to the controller. */
public class ConfigurationSummaryPage extends ConfigWizardPage
{
    protected void reinitialise()
    {
        m_isFinishWizardPage = true;
        // The rows are rebuilt on every entry, because earlier pages may have replaced the plan.
        clear();
        addRow(null, new JLabel(Resource.getString("WIZARD_SUMMARY_DESC")));
        for (VirtualDrive vd : getEngine().getPlan())
            addRow(null, new JLabel(AdvanceConfigEngine.describe(vd)));
    }

    public void onNext()
    {
        // An earlier step can supply its own dialog title under "WarningDialogTitle"; otherwise
        // the resource title is used.
        String title = (String) m_hmWizardData.getOrDefault("WarningDialogTitle",
                        Resource.getString("CONFIG_CONFIRMATION_TITLE"));
        // Answering No, or closing the dialog, returns without changing the controller or the
        // page.
        if (JOptionPane.showConfirmDialog(m_panel, Resource.getString("WIZARD_CONFIRM_MSG"), title,
                        JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        try
        {
            getEngine().addConfig();
        }
        catch (Exception e)
        {
            // A failed operation is reported in a message box; super.onNext below still runs in
            // both cases.
            CustomMsgBox.errorMsg(e);
        }
        super.onNext();
    }
}
