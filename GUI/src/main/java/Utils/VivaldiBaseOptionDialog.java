/*
 * Records in m_selectedOption which of its two buttons closed it; the field keeps CLOSED_OPTION
 * when the window is closed instead. Callers read it through getSelectedOption after buildUI
 * returns, and buildUI waits for the answer only if setModalProperty(true) came first.
 */
package Utils;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Option dialog around the subclass's m_panel with Yes and No buttons. Subclasses call initUI,
 * fill m_panel, then buildUI, which shows the dialog (blocking while it is modal).
 */
public class VivaldiBaseOptionDialog extends JDialog
{
    private static final long serialVersionUID = 1L;

    protected JPanel m_panel = new JPanel();

    private int m_optionType = JOptionPane.YES_NO_OPTION;
    private int m_messageType = JOptionPane.PLAIN_MESSAGE;
    private int m_selectedOption = JOptionPane.CLOSED_OPTION;
    /**
     * Field initializers run in order, so m_selectedOption is already set when the buttons are
     * made. Each button takes its mnemonic from its text: "(Y)es" becomes "Yes" with Y.
     */
    private JButton m_yesButton = createButton(Resource.getString("YES_TEXT", "(Y)es"),
                    JOptionPane.YES_OPTION);
    private JButton m_noButton = createButton(Resource.getString("NO_TEXT", "(N)o"),
                    JOptionPane.NO_OPTION);

    public VivaldiBaseOptionDialog(Window owner)
    {
        super(owner);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    public void initUI(String title, int optionType, int messageType)
    {
        setTitle(title);
        m_optionType = optionType;
        m_messageType = messageType;
    }

    /**
     * initUI must run first, because the pane reads m_messageType and m_optionType here. The two
     * given buttons replace the ones the option type would bring, and No is the initial value.
     */
    public void buildUI()
    {
        setContentPane(new JOptionPane(m_panel, m_messageType, m_optionType, null,
                        new Object[] { m_yesButton, m_noButton }, m_noButton));
        setResizable(false);
        pack();
        GUIUtils.centerDialogOnScreen(this);
        setVisible(true);
    }

    public void setYesEnabled(boolean enabled)
    {
        m_yesButton.setEnabled(enabled);
    }

    public void setModalProperty(boolean modal)
    {
        setModal(modal);
    }

    /** JOptionPane.YES_OPTION, NO_OPTION, or CLOSED_OPTION when the window was closed. */
    public int getSelectedOption()
    {
        return m_selectedOption;
    }

    private JButton createButton(String text, final int option)
    {
        String[] textArr = Resource.getResourceMnemonic(text);
        JButton button = new JButton(textArr[0]);
        if (textArr.length == 2)
        {
            button.setMnemonic(textArr[1].charAt(0));
        }
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Storing the option and then disposing ends a modal setVisible in buildUI.
                // m_selectedOption is never reset, so a dialog shown again keeps the last answer.
                m_selectedOption = option;
                dispose();
            }
        });
        return button;
    }
}
