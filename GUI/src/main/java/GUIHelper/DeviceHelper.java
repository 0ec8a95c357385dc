/*
 * Base for the device helpers: toString and the description come from getText, and the defaults
 * give no status icon, an empty operation list, refuse every operation, ignore setStatus and
 * report no progress; subclasses override what they support.
 */
package GUIHelper;

import RalviNex.Operations.OperationDetails;

import java.util.ArrayList;
import java.util.Observable;

import javax.swing.ImageIcon;

/** What the helpers of the controller, its drive groups and its physical drives share: no operations of their own. */
abstract class DeviceHelper extends Observable implements GUIHelperInterface {

    @Override
    public String toString() {
        return getText();
    }

    @Override
    public String getDescription() {
        // Wrapped in html tags so Swing renders any markup the text holds.
        return "<html>" + getText() + "</html>";
    }

    @Override
    public ImageIcon getStatusIcon() {
        return null;
    }

    @Override
    public void setStatus(int status) {
    }

    @Override
    public ArrayList<OperationDetails> getOperationList() {
        return new ArrayList<OperationDetails>();
    }

    @Override
    public boolean isOperationAllowed(int opCode) {
        return false;
    }

    @Override
    public void issueOperation(OperationDetails od) {
    }

    @Override
    public ProgressInfo getProgressInfo() {
        return null;
    }
}
