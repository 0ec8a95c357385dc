package GUI.PreservedCache;

import GUI.VivaldiStartupDialog;

import Utils.Resource;

import javax.swing.JOptionPane;

/** Tells that the virtual drive holds preserved cache, so the operation cannot run now. */
public class PreservedCachePresent {

    public PreservedCachePresent() {
        JOptionPane.showMessageDialog(VivaldiStartupDialog.mainScreen,
                Resource.getString("MSG_PRESERVED_CACHE", "<html>The virtual drive holds preserved cache from a drive that went"
                        + " missing or offline.<br>The operation cannot run until the preserved cache is recovered or discarded.</html>"),
                Resource.getString("PRESERVED_CACHE_TITLE", "Preserved Cache Present"), JOptionPane.WARNING_MESSAGE);
    }
}
