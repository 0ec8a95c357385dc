/*
 * Builds the main window and keeps it in step with the controller through its helper objects. The
 * constructor lays out the tree tabs, a read-only property table, a hidden progress strip and the
 * actions panel, fills the trees, then registers as observer. Selecting a node or switching tabs
 * runs showSelected, which fills the table and refreshes the strip; a one-second Swing timer keeps
 * polling the strip. A right click builds a popup from the node helper's operation list, and
 * runOperation collects parameters through OperationDetailPanel before issuing. Observer events
 * are moved onto the event thread, where a configuration-change code also rebuilds the trees.
 */
package GUI;

import GUI.Dashboard.ActionsPanel;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;
import GUIHelper.ProgressInfo;
import GUIHelper.PropertyInfo;

import KernelServices.NotifyObject;

import RalviNex.ISASObject;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASLogical.SASLogicalDrive;

import Utils.DoubleIcons;
import Utils.GUIUtils;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The main window of a controller: the physical tree (controller, drives) and the logical tree
 * (controller, drive groups, virtual drives), the properties of the selected node, its operation
 * menu (right click), the progress of a virtual drive's background operation with Abort, and the
 * dashboard's actions on the right.
 */
public class MainFrame extends JFrame implements Observer {

    /**
     * Read once when the class loads; the constructor uses it to cap the window at 1200 by 720 on
     * smaller screens.
     */
    public static Dimension SCREEN_SIZE = Toolkit.getDefaultToolkit().getScreenSize();

    private final AdapterHelper m_adapterHelper;
    private final JTree m_physicalTree = new JTree(new Object[0]);
    private final JTree m_logicalTree = new JTree(new Object[0]);
    private final JTabbedPane m_treeTabs = new JTabbedPane();
    private final DefaultTableModel m_propertyModel;
    private final JPanel m_progressPanel = new JPanel(new GridBagLayout());
    private final JLabel m_progressLabel = new JLabel();
    private final JProgressBar m_progressBar = new JProgressBar(0, 100);
    private final JButton m_abortButton;
    private final JMenu m_toolsMenu;
    /**
     * Helper of the node selected in the visible tab, or null; showSelected sets it, and
     * showProgress, abortOperation and rebuildTrees read it.
     */
    private GUIHelperInterface m_selected;
    /**
     * Progress last read by showProgress; abortOperation takes its abort opcode from here rather
     * than asking the helper again.
     */
    private ProgressInfo m_progress;
    private final ActionsPanel m_actionsPanel;

    public MainFrame(AdapterHelper adapterHelper) {
        super(Resource.getString("PROGRAM_TITLE", "RAID Storage Manager"));
        m_adapterHelper = adapterHelper;
        setIconImage(GUIUtils.getIcon("program_icon_16.png").getImage());
        setDefaultCloseOperation(EXIT_ON_CLOSE);

        JMenuBar menuBar = new JMenuBar();
        String[] tools = Resource.getResourceMnemonic(Resource.getString("MENU_TOOLS", "(T)ools"));
        m_toolsMenu = new JMenu(tools[0]);
        // Element 0 of the split resource is the menu text and the first character of element 1
        // the mnemonic, so the resource must carry a marked letter.
        m_toolsMenu.setMnemonic(tools[1].charAt(0));
        String[] pf = Resource.getResourceMnemonic(Resource.getString("MENU_MANAGE_PF", "Manage (P)remium Features"));
        JMenuItem pfItem = new JMenuItem(pf[0]);
        pfItem.setMnemonic(pf[1].charAt(0));
        pfItem.addActionListener(e -> new GUI.PremiumFeatures.PremiumFeaturesDialog(m_adapterHelper));
        m_toolsMenu.add(pfItem);
        menuBar.add(m_toolsMenu);
        setJMenuBar(menuBar);

        // Both trees get the same renderer, single selection and listeners, so a selection in
        // either one drives the property table.
        for (final JTree tree : new JTree[]{m_physicalTree, m_logicalTree}) {
            tree.setRootVisible(true);
            tree.setCellRenderer(new HelperRenderer());
            tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            tree.addTreeSelectionListener(e -> showSelected());
            tree.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    showOperationMenu(tree, e);
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    showOperationMenu(tree, e);
                }
            });
        }
        m_treeTabs.addTab(Resource.getString("TAB_PHYSICAL", "Physical"), new JScrollPane(m_physicalTree));
        m_treeTabs.addTab(Resource.getString("TAB_LOGICAL", "Logical"), new JScrollPane(m_logicalTree));
        // Switching tabs reads the selection of the newly shown tree, since each tree keeps its
        // own selection.
        m_treeTabs.addChangeListener(e -> showSelected());

        m_propertyModel = new DefaultTableModel(new Object[]{Resource.getString("COLUMN_PROPERTY", "Property"),
            Resource.getString("COLUMN_VALUE", "Value")}, 0) {
            // Every cell is read-only; the table only displays properties.
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        JTable table = new JTable(m_propertyModel);
        table.setRowHeight(20);

        m_abortButton = new JButton(Resource.getString("BUTTON_ABORT_TEXT", "Abort"));
        m_abortButton.addActionListener(e -> abortOperation());
        m_progressBar.setStringPainted(true);
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 8, 4, 8);
        // The label and the Abort button keep their natural width while the bar, with weightx 1
        // and horizontal fill, takes the remaining width.
        m_progressPanel.add(m_progressLabel, c);
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        m_progressPanel.add(m_progressBar, c);
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        m_progressPanel.add(m_abortButton, c);
        // Hidden until showProgress finds progress for a selected virtual drive.
        m_progressPanel.setVisible(false);

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_treeTabs, new JScrollPane(table));
        split.setDividerLocation(420);
        getContentPane().add(split, BorderLayout.CENTER);
        getContentPane().add(m_progressPanel, BorderLayout.SOUTH);
        m_actionsPanel = new ActionsPanel(adapterHelper);
        getContentPane().add(m_actionsPanel, BorderLayout.EAST);

        // The trees are filled before observing starts, so an early event cannot rebuild trees
        // that were never built.
        rebuildTrees();
        m_adapterHelper.addObserver(this);
        // A Swing Timer fires on the event thread, so showProgress can touch components directly;
        // it runs every 1000 ms for the life of the window.
        new Timer(1000, e -> showProgress()).start();
        setSize(Math.min(1200, SCREEN_SIZE.width), Math.min(720, SCREEN_SIZE.height));
        GUIUtils.centerDialogOnScreen(this);
    }

    public JTree getPhysicalTree() {
        return m_physicalTree;
    }

    public JTree getLogicalTree() {
        return m_logicalTree;
    }

    public void busy() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void ready() {
        setCursor(Cursor.getDefaultCursor());
    }

    /** Builds both trees from the controller's helpers and selects again the device selected before. */
    private void rebuildTrees() {
        // The device object is remembered, not the tree node, because every node is recreated
        // below; the match afterwards is by identity.
        ISASObject selectedDevice = m_selected == null ? null : m_selected.getDeviceObject();
        DefaultMutableTreeNode physical = new DefaultMutableTreeNode(m_adapterHelper);
        for (PhysicalDriveHelper pd : m_adapterHelper.getPhysicalDrives()) {
            physical.add(new DefaultMutableTreeNode(pd));
            // Observers are added on every rebuild; java.util.Observable adds an observer only
            // when it is not already registered, so repeats do not double events.
            pd.addObserver(this);
        }
        DefaultMutableTreeNode logical = new DefaultMutableTreeNode(m_adapterHelper);
        for (ArrayHelper array : m_adapterHelper.getArrays()) {
            DefaultMutableTreeNode arrayNode = new DefaultMutableTreeNode(array);
            // A virtual drive is placed under each drive group its getArrays result contains, so
            // one that spans several groups appears under each of them.
            for (LogicalDriveHelper ld : m_adapterHelper.getLogicalDrives()) {
                if (Arrays.asList(ld.getArrays()).contains(array)) {
                    arrayNode.add(new DefaultMutableTreeNode(ld));
                }
            }
            logical.add(arrayNode);
        }
        for (LogicalDriveHelper ld : m_adapterHelper.getLogicalDrives()) {
            ld.addObserver(this);
        }
        m_physicalTree.setModel(new DefaultTreeModel(physical));
        m_logicalTree.setModel(new DefaultTreeModel(logical));
        for (JTree tree : new JTree[]{m_physicalTree, m_logicalTree}) {
            // getRowCount grows as rows expand, so this loop also reaches the children revealed by
            // earlier expansions and ends with the whole tree open.
            for (int i = 0; i < tree.getRowCount(); i++) {
                tree.expandRow(i);
            }
        }
        // Only the visible tab restores its selection; setting it fires the selection listener,
        // which calls showSelected.
        JTree tree = currentTree();
        Enumeration nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            // Every node, root included, is assumed to hold a GUIHelperInterface; the first node
            // in preorder whose device object is the remembered one wins.
            if (((GUIHelperInterface) node.getUserObject()).getDeviceObject() == selectedDevice) {
                tree.setSelectionPath(new TreePath(node.getPath()));
                break;
            }
        }
    }

    private JTree currentTree() {
        // Tab 0 is the physical tree, added first in the constructor.
        return m_treeTabs.getSelectedIndex() == 0 ? m_physicalTree : m_logicalTree;
    }

    /** Fills the property table with the selected node's properties (a repository's own list). */
    private void showSelected() {
        // Null when the tree has no selection, which leaves the table empty and hides the progress
        // strip.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) currentTree().getLastSelectedPathComponent();
        m_selected = node == null ? null : (GUIHelperInterface) node.getUserObject();
        m_propertyModel.setRowCount(0);
        if (m_selected != null) {
            ArrayList list = m_selected.getPropertyList();
            // A virtual drive whose information reports snapshotRepository 1 shows its snapshot
            // property list instead of the helper's usual list.
            if (m_selected instanceof LogicalDriveHelper
                    && ((SASLogicalDrive) m_selected.getDeviceObject()).getInformation().getsnapshotRepository() == 1) {
                list = ((LogicalDriveHelper) m_selected).getSnapshotPropertyList();
            }
            for (Object o : list) {
                PropertyInfo p = (PropertyInfo) o;
                m_propertyModel.addRow(new Object[]{p.name, p.value});
            }
        }
        // Called here so the progress strip follows a new selection at once instead of on the next
        // timer tick.
        showProgress();
    }

    /** The progress line of the selected virtual drive; the timer calls it every second. */
    private void showProgress() {
        // Only virtual drive helpers are asked for progress; any other selection, or no progress,
        // hides the strip.
        m_progress = m_selected instanceof LogicalDriveHelper ? m_selected.getProgressInfo() : null;
        m_progressPanel.setVisible(m_progress != null);
        if (m_progress != null) {
            // With text "Initialize", 30 elapsed and 90 estimated seconds, the label reads
            // "Initialize: 30 s elapsed, 90 s left" when the default texts are used.
            m_progressLabel.setText(m_progress.text + ": " + m_progress.elapsedSecs + " "
                    + Resource.getString("TEXT_SECONDS_ELAPSED", "s elapsed") + ", " + m_progress.estimatedSecs + " "
                    + Resource.getString("TEXT_SECONDS_LEFT", "s left"));
            m_progressBar.setValue(m_progress.value);
            // An abort opcode of -1 means the running operation cannot be aborted; view-only mode
            // disables Abort in every case.
            m_abortButton.setEnabled(m_progress.abortOpCode != -1 && !m_adapterHelper.isViewOnlyMode());
        }
    }

    private void abortOperation() {
        // Guarded again because the button may be pressed between timer ticks, after the progress
        // has changed.
        if (m_progress != null && m_progress.abortOpCode != -1) {
            // The abort is issued on the selected helper with no parameter, then the strip is read
            // again to show the new state.
            m_selected.issueOperation(new OperationDetails(m_progress.abortOpCode, null));
            showProgress();
        }
    }

    private void showOperationMenu(JTree tree, MouseEvent e) {
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        // Returns on every event that is not the popup trigger, on clicks outside any node and in
        // view-only mode, where no operation menu is offered.
        if (!e.isPopupTrigger() || path == null || m_adapterHelper.isViewOnlyMode()) {
            return;
        }
        // The node under the pointer is selected first, so the property table shows the device the
        // menu acts on.
        tree.setSelectionPath(path);
        final GUIHelperInterface helper = (GUIHelperInterface) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        ArrayList<OperationDetails> operations = helper.getOperationList();
        if (operations == null) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        for (final OperationDetails od : operations) {
            int count = menu.getComponentCount();
            // An entry named "---" becomes a separator, skipped at the top and after another
            // separator; for A, ---, ---, B, --- the menu so far is A, separator, B, separator.
            if (od.getName().equals("---")) {
                if (count > 0 && !(menu.getComponent(count - 1) instanceof JSeparator)) {
                    menu.addSeparator();
                }
                continue;
            }
            JMenuItem item = new JMenuItem(od.getName());
            item.setMnemonic(od.getMnemonics());
            item.setToolTipText(od.getDescription());
            item.addActionListener(a -> runOperation(helper, od));
            menu.add(item);
        }
        int count = menu.getComponentCount();
        // A trailing separator is dropped, so the example above ends as A, separator, B.
        if (count > 0 && menu.getComponent(count - 1) instanceof JSeparator) {
            menu.remove(count - 1);
        }
        // A list holding only separators leaves the menu empty, and then nothing is shown.
        if (menu.getComponentCount() > 0) {
            menu.show(tree, e.getX(), e.getY());
        }
    }

    /** Asks the helper, then the operation's parameters when it has some, then issues it. */
    void runOperation(GUIHelperInterface helper, OperationDetails od) {
        // The helper can refuse the opcode; in that case nothing is asked or issued.
        if (!helper.isOperationAllowed(od.getOpcode())) {
            return;
        }
        // A non-null parameter marks an operation that needs input; a cancelled parameter dialog
        // stops it before anything is issued.
        if (od.getParam() != null && !askParameters(helper, od)) {
            return;
        }
        helper.issueOperation(od);
        // Refreshes the table and strip from the helper right after issuing, before any event
        // arrives.
        showSelected();
    }

    private boolean askParameters(GUIHelperInterface helper, OperationDetails od) {
        final OperationDetailPanel panel = new OperationDetailPanel(od, helper);
        final VivaldiBaseDialog dialog = new VivaldiBaseDialog();
        // A one-element array lets the button lambdas record the answer that is read after the
        // dialog closes.
        final boolean[] accepted = {false};
        dialog.setTitle(od.getName());
        dialog.setModal(true);
        dialog.getContentPane().add(panel, BorderLayout.CENTER);
        JButton ok = new JButton(Resource.getString("BUTTON_LABEL_OK", "OK"));
        ok.addActionListener(a -> {
            // OK closes the dialog only once isReady accepts the input; isReady shows its own
            // message otherwise and has already stored the parameter in od when it returns true.
            if (panel.isReady()) {
                accepted[0] = true;
                dialog.dispose();
            }
        });
        JButton cancel = new JButton(Resource.getString("BUTTON_LABEL_CANCEL", "Cancel"));
        cancel.addActionListener(a -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(ok);
        buttons.add(cancel);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.pack();
        GUIUtils.centerDialogOnScreen(dialog);
        // The dialog is modal, so this call blocks until OK or Cancel disposes it, and accepted[0]
        // holds the final answer.
        dialog.setVisible(true);
        return accepted[0];
    }

    /** Controller and drive events: a configuration change rebuilds the trees; any event refreshes the view. */
    @Override
    public void update(Observable o, Object arg) {
        // Computed on the notifying thread; arg is cast to NotifyObject only when the adapter
        // helper sent the event, and only the notify code matching this expression counts as a
        // configuration change.
        final boolean configChanged = o == m_adapterHelper && ((NotifyObject) arg).getNotifyCode() - 1056768 == 402;
        // Swing components must be touched on the event thread, so all tree and panel work is
        // queued there.
        SwingUtilities.invokeLater(() -> {
            if (configChanged) {
                rebuildTrees();
                // A configuration change also refreshes the actions panel and revalidates it so
                // its layout follows the new content.
                m_actionsPanel.updatePanel();
                m_actionsPanel.revalidate();
            }
            // updateUI makes the trees redraw their nodes, so changed status icons appear without
            // rebuilding the models.
            m_physicalTree.updateUI();
            m_logicalTree.updateUI();
            showSelected();
        });
    }

    /** Draws a node with its helper's text, icon and status icon. */
    private static class HelperRenderer extends DefaultTreeCellRenderer {
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
            // The default renderer sets the text from the node and the default icon; the icon is
            // then replaced by the helper's own.
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            Object helper = ((DefaultMutableTreeNode) value).getUserObject();
            if (helper instanceof GUIHelperInterface) {
                ImageIcon icon = ((GUIHelperInterface) helper).getIcon();
                ImageIcon status = ((GUIHelperInterface) helper).getStatusIcon();
                // With a status icon, the helper icon and status icon are drawn together through
                // DoubleIcons; with none, the helper icon alone is shown.
                setIcon(status == null ? icon : new DoubleIcons(icon, status, 0));
            }
            return this;
        }
    }
}
