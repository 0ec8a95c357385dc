/*
 * Shows the program's modal message boxes, each owned by VivaldiStartupDialog.mainScreen unless a
 * caller of the three-argument confirmWithCheck passes another owner. Titles and button texts come
 * from Resource, which falls back to the English default when a key is absent. Every method blocks
 * the calling thread until the box closes, so the answer comes back as the return value.
 */
package Utils;

import GUI.VivaldiStartupDialog;

import KernelExceptions.VKOperationFailedException;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * The program's message boxes, modal over the main window: a message, a Yes/No question, a Yes/No
 * question whose Yes needs a ticked confirm box, and the error of a failed operation.
 */
public class CustomMsgBox {

    public CustomMsgBox(String message) {
        JOptionPane.showMessageDialog(VivaldiStartupDialog.mainScreen, message,
                Resource.getString("MSGBOX_TITLE", "Information"), JOptionPane.INFORMATION_MESSAGE);
    }

    public static boolean confirm(String message) {
        return JOptionPane.showConfirmDialog(VivaldiStartupDialog.mainScreen, message,
                Resource.getString("CONFIRM_TITLE", "Confirm"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    public static boolean confirmWithCheck(String message) {
        return confirmWithCheck(VivaldiStartupDialog.mainScreen, Resource.getString("CONFIRM_TITLE", "Confirm"), message);
    }

    /**
     * Yes starts disabled and then follows the check box, so the user must tick the box before Yes
     * can be chosen. No is passed as the initial value, so it gets the focus.
     */
    public static boolean confirmWithCheck(Component owner, String title, String message) {
        final JCheckBox check = new JCheckBox(Resource.getString("CONFIRM_CHECK_TEXT", "Confirm"));
        final JButton yes = new JButton(Resource.getString("BUTTON_YES_TEXT", "Yes"));
        JButton no = new JButton(Resource.getString("BUTTON_NO_TEXT", "No"));
        yes.setEnabled(false);
        check.addItemListener(e -> yes.setEnabled(check.isSelected()));
        final JOptionPane pane = new JOptionPane(new Object[]{message, check}, JOptionPane.WARNING_MESSAGE,
                JOptionPane.DEFAULT_OPTION, null, new Object[]{yes, no}, no);
        // JOptionPane attaches no handler to button components given as options, so each button
        // sets the pane's value itself. That change of value is what closes the dialog made by
        // createDialog.
        yes.addActionListener(e -> pane.setValue(yes));
        no.addActionListener(e -> pane.setValue(no));
        JDialog dialog = pane.createDialog(owner, title);
        dialog.setVisible(true);
        dialog.dispose();
        // Any result other than the Yes button, including closing the window, gives false.
        return pane.getValue() == yes;
    }

    public static void errorMsg(Exception e) {
        String message = e.getMessage();
        // For a refused operation the box shows the status code instead of the exception's
        // message; code 91, for example, gives the default text followed by " 91".
        if (e instanceof VKOperationFailedException) {
            message = Resource.getString("MSG_OPERATION_FAILED", "The controller refused the operation. Status:")
                    + " " + ((VKOperationFailedException) e).GetErrorCode();
        }
        JOptionPane.showMessageDialog(VivaldiStartupDialog.mainScreen, message,
                Resource.getString("ERROR_TITLE", "Error"), JOptionPane.ERROR_MESSAGE);
    }
}
