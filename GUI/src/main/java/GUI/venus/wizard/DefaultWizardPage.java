package GUI.venus.wizard;

import java.util.HashMap;

import javax.swing.JPanel;

/** A wizard page; WizardController creates it by class name and shows its content panel. */
public abstract class DefaultWizardPage
{
    /** Data shared by all pages of the wizard. */
    protected HashMap m_hmWizardData = null;
    /** Next reads Finish, and onNext closes the wizard. */
    protected boolean m_isFinishWizardPage = false;
    /** Help file of the page (the id it is registered under). */
    protected String m_strHelpFileName = null;

    WizardController m_controller = null;
    boolean m_nextEnabled = true;
    int m_exit = 0;

    public DefaultWizardPage()
    {
    }

    /** Called each time the wizard enters the page going forward. */
    protected abstract void reinitialise();

    public abstract JPanel getContentPanel();

    public abstract String getPageID();

    public abstract String getTitle();

    /** Next or Finish: goes on through the chosen exit, or closes the wizard on a finish page. */
    public void onNext()
    {
        if (m_isFinishWizardPage)
            dispose();
        else
            m_controller.next(m_exit);
    }

    /** Chooses the exit that Next takes (0 unless chosen). */
    protected void setExit(int exit)
    {
        m_exit = exit;
    }

    public void setNextButtonStatus(boolean enabled)
    {
        m_nextEnabled = enabled;
        m_controller.updateButtons();
    }

    /** Closes the wizard. */
    public void dispose()
    {
        m_controller.close();
    }
}
