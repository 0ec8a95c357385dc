/*
 * Builds a modal Yes/No warning that lists the trial features before they are deactivated.
 */
package GUI.PremiumFeatures;

import Utils.Resource;
import Utils.VivaldiBaseOptionDialog;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Asks whether to deactivate the trial; lists the trial features that go.
 */
public class DeactivateKeysConFirmation extends VivaldiBaseOptionDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * Names shown in the list, in the order the caller gives them.
     */
    private ArrayList m_featureNames;

    public DeactivateKeysConFirmation(PremiumFeaturesDialog owner, ArrayList featureNames)
    {
        super(owner);
        m_featureNames = featureNames;
        initUI(Resource.getString("DEACTIVATE_TITLE", "Deactivate Trial - Confirm"),
                        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        buildUI();
    }

    public void buildUI()
    {
        JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.add(new JLabel(Resource.getString("DEACTIVATE_MSG",
                        "These trial features will be deactivated. Do you want to continue?")),
                        BorderLayout.NORTH);
        // At most five rows are visible at once; longer lists scroll.
        JList list = new JList(m_featureNames.toArray());
        list.setVisibleRowCount(5);
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        setModalProperty(true);
        // The panel is handed to the base dialog through m_panel before super.buildUI, so it must
        // be set first.
        m_panel = panel;
        super.buildUI();
    }
}
