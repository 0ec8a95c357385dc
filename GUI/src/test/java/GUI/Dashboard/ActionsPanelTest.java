/*
 * Drives the dashboard's wizards, configuration files, links and adapter operations against a
 * controller state written to a temporary properties file. start writes STATE plus any extra lines
 * and points the storelib.state property at the file before creating a new SASServer. It keeps
 * that server's first adapter for the assertions. Wizards and message boxes are modal, so a test
 * first calls press, whose daemon thread clicks buttons by their text, and only then makes the
 * blocking call that opens them.
 */
package GUI.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import GUI.ConfigFileManager;
import GUI.MainFrame;
import GUI.VivaldiStartupDialog;
import GUI.venus.configuration.ModeSelectionPage;
import GUI.venus.wizard.WizardController;
import GUI.venus.wizard.WizardNavigationException;

import GUIHelper.AdapterHelper;

import RalviNex.LibraryAPI.StoreLib.MR_LD_PARAMETERS;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The dashboard's actions on a stand-in controller: group 0 (RAID 5) with free space, drives 3-5 unconfigured. */
public class ActionsPanelTest
{
    /**
     * Drives 0-2, of 10000 MB each, form group 0, where virtual drive 0 uses 4000 MB. Drives 3 and
     * 4 have 20000 MB each, and drive 5 is a 5000 MB SSD.
     */
    private static final String STATE = "ctrl.maxSSCsizeMB=100000\npd.0.sizeMB=10000\npd.1.sizeMB=10000\n"
                    + "pd.2.sizeMB=10000\npd.3.sizeMB=20000\npd.4.sizeMB=20000\npd.5.sizeMB=5000\npd.5.media=SSD\n"
                    + "array.0.pds=0,1,2\nld.0.arrays=0\nld.0.raid=5\nld.0.sizeMB=4000\n";

    private SASAdapter m_adapter;

    private AdapterHelper start(String extra, boolean viewOnly) throws Exception
    {
        File f = File.createTempFile("state", ".properties");
        f.deleteOnExit();
        Files.write(f.toPath(), (STATE + extra).getBytes());
        System.setProperty("storelib.state", f.getPath());
        m_adapter = new SASServer().getAdapters().get(0);
        return new AdapterHelper(m_adapter, viewOnly);
    }

    /** Presses, one after another, the buttons whose texts start so, in whatever window shows them. */
    private static void press(final String... texts)
    {
        Thread t = new Thread(() -> {
            try
            {
                for (String text : texts)
                {
                    // Holds the button in a one-element array, because the lambda run on the event
                    // thread cannot assign a local variable.
                    AbstractButton[] b = new AbstractButton[1];
                    // Polls up to 50 times at 200 ms, about 10 s, for each text. The search runs
                    // on the event thread because it reads Swing components.
                    for (int i = 0; b[0] == null && i < 50; i++)
                    {
                        Thread.sleep(200);
                        SwingUtilities.invokeAndWait(() -> {
                            for (Window w : Window.getWindows())
                                b[0] = b[0] == null && w.isShowing() ? find(w, text) : b[0];
                        });
                    }
                    // Queues the click on the event thread and moves on to the next text, which
                    // waits at least one more poll for the window the click opens.
                    SwingUtilities.invokeLater(b[0]::doClick);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private static AbstractButton find(Container c, String text)
    {
        for (Component x : c.getComponents())
        {
            // Matches by prefix and only among enabled, showing buttons, so "Next" also matches a
            // longer label and a disabled button is waited for.
            if (x instanceof AbstractButton && x.isShowing() && x.isEnabled()
                            && ((AbstractButton) x).getText().startsWith(text))
                return (AbstractButton) x;
            AbstractButton b = x instanceof Container ? find((Container) x, text) : null;
            if (b != null)
                return b;
        }
        return null;
    }

    private SASLogicalDrive last()
    {
        return m_adapter.getLogicalDrives().get(m_adapter.getLogicalDrives().size() - 1);
    }

    @Test(timeout = 30000)
    public void simpleWizardFillsTheFreeSpaceOfTheGroup() throws Exception
    {
        ActionsPanel panel = new ActionsPanel(start("", false));
        // Presses the four buttons in this order. mouseClicked returns once the wizard has closed,
        // and the new drive must then sit on group 0 and use all of its free space.
        press("Next", "Next", "Finish", "Yes");
        panel.new CreateVDAction().mouseClicked(null);
        assertEquals(2, m_adapter.getLogicalDrives().size());
        assertEquals(0, last().getSASArrayList().get(0).getID());
        assertEquals(0, m_adapter.getArrays().get(0).getSLArrayInformation().getfreeCount());
    }

    @Test(timeout = 30000)
    public void advancedWizardMakesANewGroup() throws Exception
    {
        ActionsPanel panel = new ActionsPanel(start("", false));
        // Choosing "3:" and "4:" builds the new group from drives 3 and 4, which leaves drive 5 as
        // the first unconfigured drive.
        press("Advanced", "Next", "A new drive group", "Next", "3:", "4:", "Next", "Next", "Finish", "Yes");
        panel.new CreateVDAction().mouseClicked(null);
        assertEquals(2, m_adapter.getLogicalDrives().size());
        assertEquals(2, m_adapter.getArrays().size());
        assertEquals(5, m_adapter.getUnconfiguredPhysicalDrives().get(0).getID());
    }

    @Test(timeout = 30000)
    public void cacheWizardMakesAnSSDCacheDrive() throws Exception
    {
        ActionsPanel panel = new ActionsPanel(start("", false));
        // Choosing the 5000 MB SSD makes the cache drive, so the controller's cache size becomes
        // 5000.
        press("5:", "Next", "Next", "Finish", "Yes");
        panel.new CreateSSCAction().mouseClicked(null);
        MR_LD_PARAMETERS params = last().getInformation().getldConfig().getparams();
        assertEquals(1, params.getisSSCD());
        assertEquals(5000, m_adapter.getInformation().getcurrentSSCsize());
    }

    @Test
    public void configurationFiles() throws Exception
    {
        ConfigFileManager manager = new ConfigFileManager(start("", false));
        File f = File.createTempFile("config", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), "# two mirrors\n1 3,4 1000,0\n\n0 5 0\n".getBytes());
        // The file holds a comment, two group lines and a blank line. Loading it must take the
        // counts from one drive and one group to four drives and three groups.
        assertTrue(manager.loadConfig(f));
        assertEquals(4, m_adapter.getLogicalDrives().size());
        assertEquals(3, m_adapter.getArrays().size());
        Files.write(f.toPath(), "5 3,4\n".getBytes());
        // Each of the next two files must be refused with false.
        assertFalse(manager.loadConfig(f));
        Files.write(f.toPath(), "6 9,x 100\n".getBytes());
        assertFalse(manager.loadConfig(f));
    }

    private static String links(ActionsPanel panel)
    {
        String s = "";
        for (Component c : panel.getComponents())
            s += ((JLabel) c).getText().contains("<a href") ? "a" : "u";
        return s;
    }

    @Test
    public void linksAreTextInViewOnlyModeAndWhenConfigurationIsForbidden() throws Exception
    {
        assertEquals("aaaaa", links(new ActionsPanel(start("", false))));
        assertEquals("uuuuu", links(new ActionsPanel(start("", true))));
        // With configuration forbidden, only the first two labels lose their links.
        assertEquals("uuaaa", links(new ActionsPanel(start("ctrl.configAllowed=0\n", false))));
    }

    @Test(timeout = 30000)
    public void firmwareIsFlashedAndTheAlarmSilenced() throws Exception
    {
        AdapterHelper helper = start("", false);
        // Sets the main window first, because message boxes use it as their owner.
        VivaldiStartupDialog.mainScreen = new MainFrame(helper);
        helper.issueOperation(new OperationDetails(10, "Silence Alarm", "", null));
        assertEquals(2, helper.getAdapterInfo().getalarmState());
        // Starts the watcher for OK before the update call, since that call does not return while
        // the OK box is open.
        press("OK");
        helper.issueOperation(new OperationDetails(3, "Update", "", "image FWVER=3.1.4\n".getBytes()));
        assertEquals("3.1.4", helper.getAdapterInfo().getfwVersion());
    }

    @Test(expected = WizardNavigationException.class)
    public void aTransitionToAnUnregisteredPageIsRefused() throws Exception
    {
        WizardController wizard = new WizardController();
        wizard.addPage(ModeSelectionPage.class.getName(), "Mode");
        wizard.setFirstPage("Mode");
        // Adds a transition on 2 from the Mode page to a page that was never added, so
        // launchWizard must throw.
        wizard.addPageTransition("Mode", 2, "Nowhere");
        wizard.launchWizard();
    }
}
