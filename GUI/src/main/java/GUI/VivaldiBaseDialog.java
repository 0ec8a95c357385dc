package GUI;

import Utils.GUIUtils;

import javax.swing.JDialog;

/** Base of the program's dialogs: owned by the main window, with the program icon. */
public class VivaldiBaseDialog extends JDialog {

    public VivaldiBaseDialog() {
        super(VivaldiStartupDialog.mainScreen);
        setIconImage(GUIUtils.getIcon("program_icon_16.png").getImage());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }
}
