package GUIHelper;

import RalviNex.ISASObject;
import RalviNex.Operations.OperationDetails;

import java.util.ArrayList;
import java.util.Observer;

import javax.swing.ImageIcon;

/**
 * What the main window asks of the helper behind a tree node: its text, icons, properties,
 * operations and progress. A helper observes its kernel object.
 */
public interface GUIHelperInterface extends Observer {

    ISASObject getDeviceObject();

    String getText();

    String getDescription();

    byte getType();

    ImageIcon getIcon();

    ImageIcon getStatusIcon();

    int getStatus();

    void setStatus(int status);

    ArrayList<OperationDetails> getOperationList();

    boolean isOperationAllowed(int opCode);

    void issueOperation(OperationDetails od);

    ProgressInfo getProgressInfo();

    ArrayList getPropertyList();

    GUIHelperInterface getParent();
}
