package GUI;

import GUIHelper.AdapterHelper;

import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASServer;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * The program's start: reads the settings, connects to the server of this machine and opens the
 * main window on its first controller. Settings (system properties): vivaldi.oem=&lt;OEM type&gt;,
 * vivaldi.viewOnly=true (no operations), storelib.state=&lt;state file of the stand-in&gt;.
 */
public class VivaldiStartupDialog {

    public static boolean isWindows = false;
    public static int OEM_TYPE = 0;
    public static MainFrame mainScreen;

    public static void main(String[] args) {
        isWindows = System.getProperty("os.name").startsWith("Windows");
        OEM_TYPE = Integer.getInteger("vivaldi.oem", 0);
        final boolean viewOnly = Boolean.getBoolean("vivaldi.viewOnly");
        final ArrayList<SASAdapter> adapters = new SASServer().getAdapters();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (adapters.isEmpty()) {
                    new CustomMsgBox(Resource.getString("MSG_NO_CONTROLLER", "No controller was found on this server."));
                    System.exit(1);
                }
                mainScreen = new MainFrame(new AdapterHelper(adapters.get(0), viewOnly));
                mainScreen.setVisible(true);
            }
        });
    }
}
