/*
 * Opens the premium-feature dialog on the event thread for a controller built from a state file,
 * then works it as a user would. await polls every showing window for a dialog with a given title.
 * find walks the component tree for the first component of a type, or for buttons the exact text,
 * and click queues doClick on the event thread. Clicks and opened windows take effect later, so
 * each check after one waits through until, which gives up after 200 polls of 50 ms, about 10 s.
 */
package GUI.PremiumFeatures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import GUIHelper.AdapterHelper;
import RalviNex.SASServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** The premium-feature dialog on stand-in controllers of our own, driven through its windows. */
public class PremiumFeaturesDialogTest
{
    /**
     * Disposes every window, so dialogs left by one test are not found by title in the next.
     */
    @After
    public void closeAll()
    {
        for (Window w : Window.getWindows())
            w.dispose();
    }

    @Test
    public void tableAndButtonsWithTrialAndNvramButNoKeyVault() throws Exception
    {
        // Two features, RAID6 from nvram and Snapshot on trial, give two rows. With no key vault,
        // its button is disabled while the trial can still be deactivated.
        Dialog d = show("pf.keyVault=0\npf.trialDays=20\npf.features=RAID6:nvram:0;Snapshot:trial:20\n");
        JTable table = find(d, JTable.class, null);
        assertEquals(2, table.getRowCount());
        assertEquals(2, table.getColumnCount());
        assertEquals("Trial", table.getModel().getValueAt(1, 1));
        assertTrue(find(d, JButton.class, "Deactivate Trial").isEnabled());
        assertFalse(find(d, JButton.class, "Configure Key Vault").isEnabled());
    }

    @Test
    public void refusedKeyIsShownAndThePageStays() throws Exception
    {
        Dialog d = show("");
        click(find(d, JButton.class, "Enable Premium Feature..."));
        Dialog wizard = await("Activate Premium Feature");
        JTextField key = find(wizard, JTextField.class, null);
        key.setText("ABCD-1234-EFGH");
        click(find(wizard, JButton.class, "Next >"));
        // The refused key must show a warning ending in status 91. The key field still showing
        // under the same title means the wizard did not move on.
        assertTrue(message(await("Activation Warning")).endsWith(" 91"));
        assertTrue(key.isShowing());
        assertEquals("Activate Premium Feature", wizard.getTitle());
    }

    @Test
    public void deactivatingTheTrialRemovesItsFeatures() throws Exception
    {
        Dialog d = show("pf.trialDays=20\npf.features=Snapshot:trial:20;RAID6:keyvault:0\n");
        click(find(d, JButton.class, "Deactivate Trial"));
        // After Yes, a Restart Required box appears and is closed, and the table then drops to the
        // RAID6 row alone.
        click(find(await("Deactivate Trial - Confirm"), JButton.class, "Yes"));
        message(await("Restart Required"));
        JTable table = find(d, JTable.class, null);
        until(() -> table.getRowCount() == 1);
        assertEquals("RAID6", table.getModel().getValueAt(0, 0));
        assertFalse(find(d, JButton.class, "Deactivate Trial").isEnabled());
    }

    @Test
    public void nvramFeaturesAreSecuredInTheKeyVault() throws Exception
    {
        Dialog d = show("pf.features=RAID6:nvram:0;Snapshot:nvram:0\n");
        // With every feature on nvram, the securing wizard opens on its own when the dialog does,
        // so no button is clicked first.
        click(find(await("Secure Premium Features"), JButton.class, "Finish"));
        JTable table = find(d, JTable.class, null);
        until(() -> "Secured (key vault)".equals(table.getModel().getValueAt(1, 1)));
        assertEquals("Secured (key vault)", table.getModel().getValueAt(0, 1));
        assertFalse(find(d, JButton.class, "Configure Key Vault").isEnabled());
    }

    @Test
    public void reHostEndsInIncompatibleKeyVault() throws Exception
    {
        // A key vault serial in the state makes the re-hosting confirmation open on its own.
        show("pf.keyVaultSerial=SV99999999\n");
        Dialog reHost = await("Re Hosting Process - Confirm");
        JButton yes = find(reHost, JButton.class, "Yes");
        assertFalse(yes.isEnabled());
        click(find(reHost, JCheckBox.class, null));
        // The check box's listener runs on the event thread after the queued click, so the test
        // waits for Yes to become enabled.
        until(yes::isEnabled);
        click(yes);
        assertTrue(message(await("Incompatible Keyvault")).contains("incompatible keyvault"));
    }

    @Test
    public void opensAloneOnThisMachinesController() throws Exception
    {
        state("pf.features=RAID6:keyvault:0\n");
        // The no-argument constructor must find the controller by itself, here the one the state
        // file describes.
        SwingUtilities.invokeLater(PremiumFeaturesDialog::new);
        assertEquals("RAID6", find(await("Manage Premium Features"), JTable.class, null).getModel().getValueAt(0, 0));
    }

    private static void state(String state) throws Exception
    {
        File file = File.createTempFile("state", ".properties");
        file.deleteOnExit();
        Files.writeString(file.toPath(), state);
        System.setProperty("storelib.state", file.getPath());
    }

    /** Opens the dialog on a fresh controller with these state lines. */
    private static Dialog show(String state) throws Exception
    {
        state(state);
        AdapterHelper helper = new AdapterHelper(new SASServer().getAdapters().get(0), false);
        SwingUtilities.invokeLater(() -> new PremiumFeaturesDialog(helper));
        return await("Manage Premium Features");
    }

    private static Dialog await(String title) throws InterruptedException
    {
        Dialog[] found = new Dialog[1];
        until(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof Dialog && title.equals(((Dialog) w).getTitle()))
                    found[0] = (Dialog) w;
            // If several showing dialogs match, the last one in Window.getWindows order is
            // returned.
            return found[0] != null;
        });
        return found[0];
    }

    /** The text of a message dialog, which is then closed. */
    private static String message(Dialog dialog)
    {
        String text = String.valueOf(find(dialog, JOptionPane.class, null).getMessage());
        dialog.dispose();
        return text;
    }

    private static void click(AbstractButton button)
    {
        SwingUtilities.invokeLater(button::doClick);
    }

    private static void until(BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; !condition.getAsBoolean(); i++)
        {
            assertTrue("timed out", i < 200);
            Thread.sleep(50);
        }
    }

    private static <T extends Component> T find(Container c, Class<T> type, String text)
    {
        for (Component k : c.getComponents())
        {
            // A non-null text is compared as button text, so pass one only for AbstractButton
            // types. With null, the first component of the type wins, searched depth first.
            if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())))
                return type.cast(k);
            T t = k instanceof Container ? find((Container) k, type, text) : null;
            if (t != null)
                return t;
        }
        return null;
    }
}
