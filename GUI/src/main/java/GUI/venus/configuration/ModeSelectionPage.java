/*
 * Lets the user choose simple or advanced configuration and records the choice under "SimpleMode".
 * That key decides which engine getEngine returns on every later page. The exit code then picks
 * drive group selection when free space exists, and otherwise the simple or advanced path.
 */
package GUI.venus.configuration;

import Utils.Resource;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/** Simple or advanced configuration; goes to drive group selection when a group has free space. */
public class ModeSelectionPage extends ConfigWizardPage
{
    private JRadioButton m_simple = null;

    protected void reinitialise()
    {
        clear();
        addRow(null, new JLabel(Resource.getString("WIZARD_MODE_DESC")));
        ButtonGroup group = new ButtonGroup();
        m_simple = addRow(null, radio(group, Resource.getString("WIZARD_MODE_SIMPLE")));
        JRadioButton advanced = addRow(null, radio(group, Resource.getString("WIZARD_MODE_ADVANCED")));
        // Simple mode is offered only when the wizard data holds Boolean.TRUE under
        // "isSimpleAllowed"; otherwise advanced mode is preselected.
        m_simple.setEnabled(Boolean.TRUE.equals(m_hmWizardData.get("isSimpleAllowed")));
        (m_simple.isEnabled() ? m_simple : advanced).setSelected(true);
    }

    public void onNext()
    {
        // This must come before freeGroups() on the next line, because freeGroups() goes through
        // getEngine(), which reads "SimpleMode" to choose the engine.
        m_hmWizardData.put("SimpleMode", m_simple.isSelected());
        // Free groups lead to exit 0; with none, simple mode gives exit 1 and advanced mode exit
        // 2.
        setExit(!freeGroups().isEmpty() ? 0 : m_simple.isSelected() ? 1 : 2);
        super.onNext();
    }
}
