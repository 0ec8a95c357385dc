/*
 * Drives a wizard whose pages are only class names until launch: addPage, setFirstPage and
 * addPageTransition fill lookup tables, and launchWizard checks them, creates every page by
 * reflection, lays out a modal dialog and enters the first page. Button clicks arrive in
 * actionPerformed; Next goes through the page's onNext, which calls back next(exit) or close, and
 * Back pops a stack of page ids. Entering a page resets its exit and calls reinitialise, while
 * Back only redisplays it, so a page keeps its state when returned to. All pages share the
 * controller's one data map.
 */
package GUI.venus.wizard;

import Utils.HelpInterface;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.util.HashMap;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Runs a wizard: pages registered by class name and id, a first page, and transitions
 * (page, exit, page), shown in a modal dialog with Back, Next/Finish, Cancel and Help.
 */
public class WizardController implements ActionListener
{
    private HashMap m_hmWizardData = new HashMap();
    private HashMap<String, String> m_classNames = new HashMap<String, String>();
    /**
     * Keyed by fromPage, a colon and the exit index; a second transition with the same page and
     * exit replaces the first.
     */
    private HashMap<String, String> m_transitions = new HashMap<String, String>();
    private HashMap<String, DefaultWizardPage> m_pages = new HashMap<String, DefaultWizardPage>();
    /**
     * Ids of the pages left by Next, most recent on top; Back is enabled only while the stack
     * holds any.
     */
    private Stack<String> m_history = new Stack<String>();
    private String m_firstPage = null;
    private DefaultWizardPage m_current = null;
    private String m_currentId = null;

    private JDialog m_dialog = null;
    private JLabel m_title = new JLabel();
    private JScrollPane m_content = new JScrollPane();
    private JButton m_back = button("WIZARD_BACK", "< (B)ack");
    private JButton m_next = button("WIZARD_NEXT", "(N)ext >");
    private JButton m_cancel = button("WIZARD_CANCEL", "(C)ancel");
    private JButton m_help = button("WIZARD_HELP", "(H)elp");

    public WizardController()
    {
    }

    public HashMap getWizardData()
    {
        return m_hmWizardData;
    }

    public void addPage(String className, String pageId)
    {
        m_classNames.put(pageId, className);
    }

    public void setFirstPage(String pageId)
    {
        m_firstPage = pageId;
    }

    public void addPageTransition(String fromPage, int exitIndex, String toPage)
    {
        m_transitions.put(fromPage + ":" + exitIndex, toPage);
    }

    /** Creates the pages and shows the wizard; returns when it closes. */
    public void launchWizard() throws WizardNavigationException
    {
        // Every page the wizard can reach must be registered before any page is built, so a bad
        // table fails here instead of in the middle of the wizard.
        if (!m_classNames.containsKey(m_firstPage))
            throw new WizardNavigationException("No wizard page " + m_firstPage);
        for (String to : m_transitions.values())
            if (!m_classNames.containsKey(to))
                throw new WizardNavigationException("No wizard page " + to);
        for (String id : m_classNames.keySet())
        {
            try
            {
                // Each page class needs a no-argument constructor; a missing class or any other
                // reflective failure is rethrown as WizardNavigationException.
                DefaultWizardPage page = (DefaultWizardPage) Class.forName(m_classNames.get(id))
                                .getDeclaredConstructor().newInstance();
                page.m_controller = this;
                page.m_hmWizardData = m_hmWizardData;
                // The page id also serves as the page's help file name.
                page.m_strHelpFileName = id;
                m_pages.put(id, page);
            }
            catch (ReflectiveOperationException e)
            {
                throw new WizardNavigationException(e.toString());
            }
        }
        // APPLICATION_MODAL makes setVisible block until the dialog is disposed, which is why
        // launchWizard returns only when the wizard closes.
        m_dialog = new JDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
                        Dialog.ModalityType.APPLICATION_MODAL);
        m_dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        m_title.setFont(m_title.getFont().deriveFont(Font.BOLD, 14f));
        m_title.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        m_content.setBorder(BorderFactory.createEtchedBorder());
        JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        right.add(m_back);
        right.add(m_next);
        right.add(m_cancel);
        JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT));
        left.add(m_help);
        JPanel buttons = new JPanel(new BorderLayout());
        buttons.add(left, BorderLayout.WEST);
        buttons.add(right, BorderLayout.EAST);
        m_dialog.getContentPane().add(m_title, BorderLayout.NORTH);
        m_dialog.getContentPane().add(m_content, BorderLayout.CENTER);
        m_dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        // Must run before setVisible, which blocks while the modal dialog is open, so the first
        // page's content and buttons are in place when it appears.
        enter(m_firstPage);
        m_dialog.setSize(640, 460);
        m_dialog.setLocationRelativeTo(m_dialog.getOwner());
        m_dialog.setVisible(true);
    }

    public void actionPerformed(ActionEvent e)
    {
        // Next is left to the page so it can act first, and a finish page closes instead; Back
        // redisplays the previous page without reinitialising it.
        if (e.getSource() == m_next)
            m_current.onNext();
        else if (e.getSource() == m_back)
            show(m_history.pop());
        else if (e.getSource() == m_cancel)
            close();
        else
        {
            // Help is enabled only for pages implementing HelpInterface; their help page is opened
            // in the desktop browser, and if that fails for any reason the page string is shown in
            // a message box instead.
            String page = ((HelpInterface) m_current).getHelpPage();
            try
            {
                Desktop.getDesktop().browse(new URI(page));
            }
            catch (Exception ex)
            {
                JOptionPane.showMessageDialog(m_dialog, page, m_dialog.getTitle(), JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /** Leaves the current page through an exit. */
    void next(int exit)
    {
        // For example exit 1 from page a looks up a:1; with no such transition the error is
        // printed and the wizard stays on the current page.
        String to = m_transitions.get(m_currentId + ":" + exit);
        if (to == null)
        {
            new WizardNavigationException("No transition from " + m_currentId + " by " + exit).printStackTrace();
            return;
        }
        // Pushed before entering so Back returns to this page.
        m_history.push(m_currentId);
        enter(to);
    }

    void updateButtons()
    {
        String[] next = Resource.getResourceMnemonic(m_current.m_isFinishWizardPage
                        ? Resource.getString("WIZARD_FINISH", "(F)inish") : Resource.getString("WIZARD_NEXT", "(N)ext >"));
        m_next.setText(next[0]);
        if (next.length == 2)
            m_next.setMnemonic(next[1].charAt(0));
        m_next.setEnabled(m_current.m_nextEnabled);
        m_back.setEnabled(!m_history.isEmpty());
        m_help.setEnabled(m_current instanceof HelpInterface);
    }

    void close()
    {
        m_dialog.dispose();
    }

    private void enter(String pageId)
    {
        m_currentId = pageId;
        m_current = m_pages.get(pageId);
        // Each forward entry starts at exit 0, so an exit chosen on an earlier visit does not
        // carry over.
        m_current.m_exit = 0;
        m_current.reinitialise();
        show(pageId);
    }

    private void show(String pageId)
    {
        // Also used by Back, so it sets the current page itself rather than relying on enter.
        m_currentId = pageId;
        m_current = m_pages.get(pageId);
        m_content.setViewportView(m_current.getContentPanel());
        m_title.setText(m_current.getTitle());
        m_dialog.setTitle(m_current.getTitle());
        updateButtons();
    }

    private JButton button(String key, String text)
    {
        String[] label = Resource.getResourceMnemonic(Resource.getString(key, text));
        JButton b = new JButton(label[0]);
        if (label.length == 2)
            b.setMnemonic(label[1].charAt(0));
        b.addActionListener(this);
        return b;
    }
}
