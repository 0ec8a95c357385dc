package GUI.venus.configuration;

import GUI.venus.configuration.advanced.AdvanceConfigEngine;
import GUI.venus.configuration.advanced.AdvanceConfigEngine.Group;
import GUI.venus.wizard.DefaultWizardPage;

import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.HelpContextResourse;
import Utils.HelpInterface;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/** Common part of the configuration wizard pages: engine, filters and a row layout. */
public abstract class ConfigWizardPage extends DefaultWizardPage implements HelpInterface
{
    protected JPanel m_panel = new JPanel(new GridBagLayout());
    private JPanel m_page = new JPanel(new BorderLayout());
    private int m_row = 0;

    public ConfigWizardPage()
    {
        m_page.add(m_panel, BorderLayout.NORTH);
    }

    public JPanel getContentPanel()
    {
        return m_page;
    }

    public String getPageID()
    {
        return getClass().getSimpleName();
    }

    public String getTitle()
    {
        return Resource.getString("WIZARD_TITLE_" + getPageID());
    }

    public String getHelpPage()
    {
        return HelpContextResourse.getHelpPageName(m_strHelpFileName);
    }

    /** True on the pages of the SSD cache wizard. */
    protected boolean isSSC()
    {
        return false;
    }

    protected boolean isSimple()
    {
        return Boolean.TRUE.equals(m_hmWizardData.get("SimpleMode"));
    }

    /** The engine of the chosen mode, which holds the plan. */
    protected AdvanceConfigEngine getEngine()
    {
        return (AdvanceConfigEngine) m_hmWizardData.get(isSimple() ? "SimpleConfigEngine" : "AdvanceConfigEngine");
    }

    /** Drive groups with free space: SSD cache groups in the SSD cache wizard, the others elsewhere. */
    protected ArrayList<Group> freeGroups()
    {
        ArrayList<Group> list = new ArrayList<Group>();
        for (Group g : getEngine().getFreeGroups())
            if (g.sscd == isSSC())
                list.add(g);
        return list;
    }

    /** Unconfigured drives: only SSDs in the SSD cache wizard. */
    protected ArrayList<SASPhysicalDrive> drives()
    {
        ArrayList<SASPhysicalDrive> list = new ArrayList<SASPhysicalDrive>();
        for (SASPhysicalDrive pd : getEngine().getUnconfiguredDrives())
            if (!isSSC() || pd.isSSD())
                list.add(pd);
        return list;
    }

    /** Empties the page; pages rebuild it when entered. */
    protected void clear()
    {
        m_panel.removeAll();
        m_row = 0;
    }

    /** Adds a row: the text of a resource key (none if null) and a component. */
    protected <T extends JComponent> T addRow(String key, T comp)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = m_row++;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(4, 10, 4, 10);
        if (key != null)
            m_panel.add(new JLabel(Resource.getString(key)), c);
        c.gridx = key == null ? 0 : 1;
        c.gridwidth = key == null ? 2 : 1;
        c.weightx = 1;
        m_panel.add(comp, c);
        return comp;
    }

    protected static JRadioButton radio(ButtonGroup group, String text)
    {
        JRadioButton b = new JRadioButton(text);
        group.add(b);
        return b;
    }
}
