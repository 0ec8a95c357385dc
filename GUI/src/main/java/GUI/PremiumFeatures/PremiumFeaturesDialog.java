/*
 * Builds and shows a modal dialog that lists a storage controller's premium features and lets the
 * user activate keys, open key vault configuration, or deactivate trial features. Every controller
 * query goes through one lazily built PFKeyController, and init() and updateDialog() discard it so
 * the next call reads fresh data from the adapter. init() lays out the whole panel and then blocks
 * in setVisible(true) until the dialog closes. The button listeners and the window-open listener
 * all reuse the same controller handle, and each path that changes controller state calls
 * updateDialog() to refill the table and re-evaluate which buttons are enabled.
 */
package GUI.PremiumFeatures;

import GUI.MainFrame;
import GUI.VivaldiBaseDialog;
import GUI.venus.wizard.WizardController;
import GUI.venus.wizard.WizardNavigationException;

import GUIHelper.AdapterHelper;

import RalviNex.SASAdapter.SASAdapter;

import Utils.CustomMsgBox;
import Utils.GUIUtils;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ScrollPane;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

/**
 * Each constructor except the non-initializing one builds the UI and shows the dialog before it
 * returns, because init() ends with a modal setVisible(true).
 */
public class PremiumFeaturesDialog extends VivaldiBaseDialog
{

    private static final long serialVersionUID = 1L;

    JPanel mainPanel = new JPanel();

    /**
     * Cached controller query object for the current adapter; always read it through
     * getPFKeyControllerHandle(), which rebuilds it after init() or updateDialog() set it to null.
     */
    private PFKeyController pfkeyHandle;
    private AdapterHelper adpHelperObj;
    /**
     * One model instance for the dialog's whole life, so updateDialog() can refill it in place and
     * the table on screen updates without being rebuilt.
     */
    private PremiumFeatureTableModel pfkeyTableModel = new PremiumFeatureTableModel();

    /**
     * Background for even view rows (0, 2, 4, …) in the feature table; odd rows use the table's
     * own background.
     */
    private static final Color EVEN_ROW_COLOR = new Color(241, 245, 250);

    // Wizard page names and wizard data keys
    public static final String KEY_ACTIVATION_PAGE = "KeyActivationPage";
    public static final String FEATURE_SUMMARY_PAGE = "FeatureSummaryPage";

    /**
     * Integer keys into the wizard's data map; the enable-button listener fills slots 0, 1 and 4,
     * and the autoboxed Integer values are what the wizard pages must use to read them back.
     */
    public static final int ADAPTER_HELPER = 0;
    public static final int CURRENT_FEATURES = 1;
    public static final int KEY_FEATURES = 2;
    public static final int KEY_STR = 3;
    public static final int TRIAL_STATUS = 4;

    private JButton deactivateTrialButton = null;
    private JButton configureKeyVault = null;

    private JTextField safeIdText = new JTextField(40);

    /**
     * Self-reference used by the anonymous listeners as the owner of child dialogs and as the
     * target of dispose(); it is set near the end of init(), before the dialog is shown, so it is
     * non-null by the time any listener can fire.
     */
    private PremiumFeaturesDialog pfkDialog = null;

    /** Opens on the first controller of this machine's server. */
    public PremiumFeaturesDialog()
    {
        // Takes index 0 of the server's adapter list, so this needs at least one adapter; an empty
        // list throws before any UI is built.
        this.adpHelperObj = new AdapterHelper(new RalviNex.SASServer().getAdapters().get(0), false);
        init();
    }

    public PremiumFeaturesDialog(AdapterHelper adpHelperObjCtrl)
    {
        this.adpHelperObj = adpHelperObjCtrl;
        init();
    }

    /**
     * With initialize false nothing is built or shown; the caller may change the adapter with
     * setAdpObj() and must then call initialize() to display the dialog.
     */
    public PremiumFeaturesDialog(AdapterHelper adpHelperObjCtrl,
            boolean initialize)
    {
        this.adpHelperObj = adpHelperObjCtrl;
        if (initialize)
        {
            init();
        }
    }

    /**
     * The dialog is created on the event thread; since it is modal, its constructor does not
     * return until it is closed, and only then does System.exit end the process.
     */
    public static void main(String[] args)
    {
        javax.swing.SwingUtilities.invokeLater(() -> {
            new PremiumFeaturesDialog();
            System.exit(0);
        });
    }

    public JPanel getPFKeyPanel()
    {
        return mainPanel;
    }

    /**
     * Lays out rows top to bottom in a single GridBagLayout column by bumping gridy after each
     * component, then sizes, centers and shows the dialog modally. Controller data (features, safe
     * ID, serial number, trial state) is read through the cached handle while building.
     */
    private void init()
    {
        // Clearing the panel and the handle first means a second call through initialize() starts
        // from an empty layout and a fresh controller query instead of appending duplicate rows.
        mainPanel.removeAll();
        pfkeyHandle = null;
        mainPanel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        // the view specific stuff
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        JLabel pfkeyViewText = new JLabel(Resource.getString("PFKEY_VIEW_TEXT",
                        "A premium feature is a special function that may not be available in the standard configuration of the controller."));
        mainPanel.add(pfkeyViewText, gridBagConstraints);
        // The intro text's preferred width sets the width of the help row, the table, the button
        // row and the close row, so all of them line up with it.
        int viewTextWidth = pfkeyViewText.getPreferredSize().width;
        gridBagConstraints.gridy++;

        gridBagConstraints.insets = new Insets(0, 10, 0, 10);

        //If no mnemonic is specified for the help, we leave it like this;
        JPanel helpPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JLabel helpLabel = new JLabel(Resource.getString("PFKEY_BENEFITS_HELP",
                        "<html><a href=>Benefits of each premium feature</a></html>"));
        helpLabel.setHorizontalAlignment(SwingConstants.LEFT);
        helpLabel.setOpaque(false);
        //Set tool tip text
        try
        {
            // A malformed URI only costs the tooltip; the label itself is still added and
            // clickable.
            helpLabel.setToolTipText(getBenefitsURI().toString());
        }
        catch (URISyntaxException ex)
        {
            //Ignore this;
        }
        // Clicking the label opens the help URI in the system browser, not the benefits URI shown
        // in its tooltip; the hand cursor is set on enter and never reset on exit.
        helpLabel.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                try
                {
                    open(getHelpURI());
                }
                catch (URISyntaxException ex)
                {
                    //Ignore this, since we already have tool tip text
                }
            }

            public void mouseEntered(MouseEvent e)
            {
                e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
        });
        helpPanel.add(helpLabel);
        // Forcing the panel's preferred width to the intro text width lets the right-aligned
        // FlowLayout push the link to the right edge of the content area.
        helpPanel.setPreferredSize(new Dimension(pfkeyViewText.getPreferredSize().width,
                        helpPanel.getPreferredSize().height));
        mainPanel.add(helpPanel, gridBagConstraints);
        gridBagConstraints.gridy++;

        //End of help

        String featuresHeading = Resource.getString("PFKEY_FEATURES_HEADING",
                        "Activated (p)remium features:");
        // The resource helper splits a label string into display text at index 0 and, when
        // present, a mnemonic at index 1; only the first character of index 1 is used, and the
        // length check skips the mnemonic when there are fewer than two elements.
        String[] headingStringArr = Resource.getResourceMnemonic(featuresHeading);
        JLabel featureTableHeadingLabel = new JLabel(headingStringArr[0]);
        featureTableHeadingLabel.setVerticalTextPosition(SwingConstants.TOP);
        if (headingStringArr.length == 2)
        {
            featureTableHeadingLabel.setDisplayedMnemonic(headingStringArr[1].charAt(0));
        }

        mainPanel.add(featureTableHeadingLabel, gridBagConstraints);

        gridBagConstraints.gridy++;

        // Read-only table: every cell refuses editing, and prepareRenderer applies the row
        // striping after the default renderer has set its colors.
        JTable featureTable = new JTable(pfkeyTableModel)
        {

            public boolean isCellEditable(int rowIndex, int vColIndex)
            {
                return false;
            }

            public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
            {
                Component component = super.prepareRenderer(renderer, row, column);

                // The row index here is the view row, so after a sort the stripes follow on-screen
                // order rather than model order; for example, view rows 0 and 2 get EVEN_ROW_COLOR
                // and view row 1 keeps the table background.
                if (row % 2 != 0 || isCellSelected(row, column))
                {
                    component.setBackground(getBackground());
                }
                else
                {
                    component.setBackground(EVEN_ROW_COLOR);
                }

                return component;
            }
        };
        // The sorter wraps the same shared model, so the refills done by updateDialog() are
        // re-sorted automatically.
        featureTable.setRowSorter(new TableRowSorter<PremiumFeatureTableModel>(
                        pfkeyTableModel));
        featureTable.setFillsViewportHeight(true);

        //Set the mnemonic
        featureTableHeadingLabel.setLabelFor(featureTable);
        featureTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        featureTable.setCellSelectionEnabled(false);

        //Get the table model correct
        pfkeyTableModel.clearPremiumFeatures();
        // Rows are appended in the controller's list order; an empty list leaves the table empty,
        // and fillsViewportHeight still lets the blank area show.
        ArrayList<PremiumFeature> pfkeyFeatureList = getPFKeyControllerHandle().getFeatureList();
        for (int index = 0; index < pfkeyFeatureList.size(); index++)
        {
            pfkeyTableModel.appendPremiumFetaure(pfkeyFeatureList.get(index));
        }

        // Expire column is only applicable if activated by the key vault
        if (!(getPFKeyControllerHandle().isKeyvaultAccessible()))
        {
            // Removing the column from the view's column model hides it while the model keeps its
            // data, so index 2 here is the third visible column at build time, before any user
            // reordering.
            featureTable.removeColumn(featureTable.getColumnModel().getColumn(2));
        }

        JScrollPane scrollPane = new JScrollPane(featureTable,
                        ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The viewport is fixed at the intro text width and 102 pixels high; longer feature lists
        // scroll instead of growing the dialog.
        scrollPane.setPreferredSize(new Dimension(viewTextWidth, 102));
        gridBagConstraints.insets = new Insets(0, 10, 5, 10);
        mainPanel.add(scrollPane, gridBagConstraints);
        gridBagConstraints.gridy++;

        //If no mnemonic is specified for the help, we leave it like this;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        JLabel featuresDesLabel = new JLabel(Resource.getString("PFKEY_FEATURES_DES"));
        featuresDesLabel.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                try
                {
                    open(getHelpURI());
                }
                catch (URISyntaxException ex)
                {
                    //Ignore this
                }
            }

            public void mouseEntered(MouseEvent e)
            {
                e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
        });

        mainPanel.add(featuresDesLabel, gridBagConstraints);

        gridBagConstraints.gridy++;

        gridBagConstraints.insets = new Insets(5, 10, 0, 10);
        // The safe ID and serial number labels use the same text/mnemonic split as the heading and
        // are tied to their read-only fields with setLabelFor so the mnemonic moves focus to the
        // field.
        String[] safeIdLabelStringArr = Resource.getResourceMnemonic(Resource.getString("SAFE_ID_LABEL"));
        JLabel safeIdLabel = new JLabel(safeIdLabelStringArr[0]);
        if (safeIdLabelStringArr.length == 2)
        {
            safeIdLabel.setDisplayedMnemonic(safeIdLabelStringArr[1].charAt(0));
        }
        mainPanel.add(safeIdLabel, gridBagConstraints);

        gridBagConstraints.gridy++;

        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        // The safeIdText field persists so updateDialog() can rewrite it, while the serial number
        // field is local and keeps the value read at build time.
        String safeIdString = getPFKeyControllerHandle().getSafeIdStr();
        safeIdText.setText(safeIdString);
        safeIdText.setEditable(false);
        safeIdLabel.setLabelFor(safeIdText);
        mainPanel.add(safeIdText, gridBagConstraints);

        gridBagConstraints.gridy++;

        gridBagConstraints.insets = new Insets(5, 10, 0, 10);
        String[] ctrlSerialNoLabelStringArr = Resource.getResourceMnemonic(Resource.getString("CTRL_SERIAL_NO"));
        JLabel ctrlSerialNoLabel = new JLabel(ctrlSerialNoLabelStringArr[0]);
        if (ctrlSerialNoLabelStringArr.length == 2)
        {
            ctrlSerialNoLabel.setDisplayedMnemonic(ctrlSerialNoLabelStringArr[1].charAt(0));
        }
        mainPanel.add(ctrlSerialNoLabel, gridBagConstraints);

        gridBagConstraints.gridy++;

        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        String ctrlSerialNoString = getPFKeyControllerHandle().getCtrlSn();
        JTextField ctrlSerialNoText = new JTextField(40);
        ctrlSerialNoText.setText(ctrlSerialNoString);
        ctrlSerialNoText.setEditable(false);
        ctrlSerialNoLabel.setLabelFor(ctrlSerialNoText);
        mainPanel.add(ctrlSerialNoText, gridBagConstraints);

        gridBagConstraints.gridy++;

        gridBagConstraints.insets = new Insets(3, 10, 5, 10);
        JLabel safeIdNoteLabel = new JLabel(Resource.getString("SAFE_ID_NOTE"));
        mainPanel.add(safeIdNoteLabel, gridBagConstraints);

        JPanel buttonPanel = new JPanel(new BorderLayout());

        JPanel addButtonPanel = new JPanel();
        //Get the correct string from resource which has mnemonic in it;
        String enableButtonString = Resource.getString("ENABLE_BUTTON");
        // Unlike the heading and close labels, this reads index 1 without a length check, so the
        // ENABLE_BUTTON resource must yield a two-element array.
        String[] enableButtonStringArr = Resource.getResourceMnemonic(enableButtonString);
        JButton enableButton = new JButton(enableButtonStringArr[0]);
        enableButton.setMnemonic(enableButtonStringArr[1].charAt(0));
        addButtonPanel.add(enableButton);
        buttonPanel.add(addButtonPanel, BorderLayout.WEST);
        enableButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent arg0)
            {
                try
                {
                    // Builds a two-page wizard on each click: the data map carries the adapter,
                    // the current feature map and the trial flag, plus a warning title under a
                    // string key, and the activation page leads to the summary page.
                    WizardController wizardControllerObj = new WizardController();
                    HashMap wizardHashMap = wizardControllerObj.getWizardData();
                    wizardHashMap.put(ADAPTER_HELPER, adpHelperObj);
                    wizardHashMap.put(CURRENT_FEATURES,
                                    getPFKeyControllerHandle().getFeatureMap());
                    wizardHashMap.put(TRIAL_STATUS,
                                    getPFKeyControllerHandle().isTrialFeaturePresent());
                    wizardHashMap.put("WarningDialogTitle",
                                    Resource.getString("ACTIV_WARNING_TITLE"));
                    wizardControllerObj.addPage(PFKeyActivationPage.class.getName(),
                                    KEY_ACTIVATION_PAGE);
                    wizardControllerObj.addPage(PFKeySummaryPage.class.getName(),
                                    FEATURE_SUMMARY_PAGE);
                    wizardControllerObj.setFirstPage(KEY_ACTIVATION_PAGE);
                    // Registers the only transition the wizard gets: value 1 from the activation
                    // page goes to the summary page.
                    wizardControllerObj.addPageTransition(KEY_ACTIVATION_PAGE, 1,
                                    FEATURE_SUMMARY_PAGE);
                    // After launchWizard() returns, updateDialog() re-reads the controller so any
                    // newly activated feature appears; the broad Exception catch means any failure
                    // in building or running the wizard ends in an error box, and the dialog is
                    // then not refreshed.
                    wizardControllerObj.launchWizard();
                    //just update this and move on.
                    updateDialog();
                }
                catch (WizardNavigationException wne)
                {
                    wne.printStackTrace();
                    CustomMsgBox.errorMsg(wne);
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                    CustomMsgBox.errorMsg(e1);
                }
            }
        });

        //Add the remove key etc., buttons
        JPanel removeButtonPanel = new JPanel();
        //Get string from properties
        String configKeyVault = Resource.getString("CONFIG_KEY_VAULT");
        String[] configKeyVaultArr = Resource.getResourceMnemonic(configKeyVault);
        configureKeyVault = new JButton(configKeyVaultArr[0]);
        configureKeyVault.setMnemonic(configKeyVaultArr[1].charAt(0));
        // The button's initial state comes from the same rule that updateDialog() re-applies after
        // each change.
        if (getConfigureKeyVaultStatus())
        {
            configureKeyVault.setEnabled(true);
        }
        else
        {
            configureKeyVault.setEnabled(false);
        }
        configureKeyVault.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Re-host here means: key vault reachable, a RAID key serial that is not empty,
                // and that serial differing from the controller's; for example, key serial "A1"
                // against controller serial "B2" sets the flag, while "A1" against "A1" or an
                // empty key serial does not.
                boolean rehostFlag = false;
                // As in getConfigureKeyVaultStatus, an empty RAID key serial is no re-host.
                if (getPFKeyControllerHandle().isKeyvaultAccessible() && !"".equals(getPFKeyControllerHandle().getRaidKeySn()) && !getPFKeyControllerHandle().getRaidKeySn().equals(getPFKeyControllerHandle().getCtrlSn()))
                {
                    rehostFlag = true;

                }
                // The NVRAM feature list is always passed here, unlike windowOpened, which passes
                // it only when the NVRAM condition holds.
                new ConfigureKeyVaultPanel(pfkDialog,
                                adpHelperObj, rehostFlag,
                                getPFKeyControllerHandle().getNvramFeatureList());
            }

        });
        removeButtonPanel.add(configureKeyVault);
        //Get string from properties
        String deactivateTrial = Resource.getString("DEACTIVATE_BUTTON");
        String[] deactTrialArr = Resource.getResourceMnemonic(deactivateTrial);
        deactivateTrialButton = new JButton(deactTrialArr[0]);
        deactivateTrialButton.setMnemonic(deactTrialArr[1].charAt(0));
        // Deactivation is offered only when a trial feature exists and its remaining time is above
        // zero; a trial with zero time left keeps the button disabled.
        if (getPFKeyControllerHandle().isTrialFeaturePresent() && getPFKeyControllerHandle().getTimeRemaining() > 0)
        {
            deactivateTrialButton.setEnabled(true);
        }
        else
        {
            deactivateTrialButton.setEnabled(false);
        }
        deactivateTrialButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent arg0)
            {
                // Collects the trial feature names only for display in the confirmation dialog;
                // the deactivation call itself takes no list.
                ArrayList<PremiumFeature> trialFeatureList = getPFKeyControllerHandle().getTrialFeatureList();
                ArrayList trialFeatureNames = new ArrayList();

                for (int index = 0; index < trialFeatureList.size(); index++)
                {
                    trialFeatureNames.add(trialFeatureList.get(index).getFeatureName());
                }
                System.out.println("trial features::" + trialFeatureNames);

                // Any answer other than YES_OPTION, including closing the confirmation, leaves
                // everything unchanged.
                int selectedOption = new DeactivateKeysConFirmation(
                                pfkDialog, trialFeatureNames).getSelectedOption();
                if (selectedOption == JOptionPane.YES_OPTION)
                {
                    try
                    {
                        // The restart warning is shown whether or not deactivation reported
                        // success, and only a true result refreshes the table and buttons; an
                        // exception skips both and shows an error box.
                        boolean trialFeatureDeactivatedFlag = getPFKeyControllerHandle().deActivateTrialKey();
                        // Show the restart message
                        JDialog confirmDialog = new JOptionPane(
                                        Resource.getString("RESTART_MSG"),
                                        JOptionPane.WARNING_MESSAGE).createDialog(Resource.getString("RESTART_TITLE"));
                        confirmDialog.setIconImage(Toolkit.getDefaultToolkit().getImage(Resource.getString("LSI_PROGRAM_ICON_16")));

                        confirmDialog.setVisible(true);
                        if (trialFeatureDeactivatedFlag)
                        {
                            updateDialog();
                        }

                    }
                    catch (Exception e1)
                    {
                        CustomMsgBox.errorMsg(e1);
                    }

                }

            }

        });
        removeButtonPanel.add(deactivateTrialButton);
        buttonPanel.add(removeButtonPanel, BorderLayout.EAST);
        buttonPanel.setPreferredSize(new Dimension(pfkeyViewText.getPreferredSize().width,
                        buttonPanel.getPreferredSize().height));

        gridBagConstraints.gridy++;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        mainPanel.add(buttonPanel, gridBagConstraints);

        gridBagConstraints.gridy++;
        // Load Misc resources
        try
        {
            // Any exception while building the tips link row is swallowed, leaving that grid row
            // empty so the rows below keep their positions.
            JLabel miscInfoLabel = new JLabel();
            miscInfoLabel.setText(Resource.getString("PFKEY_TIPS_LINK"));
            miscInfoLabel.setBorder(null);
            miscInfoLabel.setOpaque(false);
            try
            {
                miscInfoLabel.setToolTipText(getKeyMgrURI().toString());
            }
            catch (URISyntaxException ex)
            {
                //Ignore this
            }
            miscInfoLabel.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    try
                    {
                        open(getKeyMgrURI());
                    }
                    catch (URISyntaxException ex)
                    {
                        //Ignore this, since we already have tool tip text
                    }
                }

                public void mouseEntered(MouseEvent e)
                {
                    e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                }
            });
            mainPanel.add(miscInfoLabel, gridBagConstraints);
        }
        catch (Exception ignore)
        {
            //Ignore this, information we could not see
        }

        gridBagConstraints.gridy++;

        //Add close and help buttons
        JPanel closePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        // Load panel resources
        String closeButton = Resource.getString("CLOSE_TEXT", "(C)lose");
        String[] commandButtonArr = Resource.getResourceMnemonic(closeButton);

        JButton closeButtonObj = new JButton(commandButtonArr[0]);
        if (commandButtonArr.length == 2)
        {
            closeButtonObj.setMnemonic(commandButtonArr[1].charAt(0));
        }

        closePanel.add(closeButtonObj);

        closeButtonObj.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                pfkDialog.dispose();
            }

        });

        //Add help to close panel
        // Load panel resources
        String helpButtonString = Resource.getString("MENU_HELP_TEXT", "(H)elp");
        String[] helpButtonArr = Resource.getResourceMnemonic(helpButtonString);

        JButton helpButtonObj = new JButton(helpButtonArr[0]);
        if (helpButtonArr.length == 2)
        {
            helpButtonObj.setMnemonic(helpButtonArr[1].charAt(0));
        }

        // The Help button opens the same help URI as the two help labels; a malformed URI is
        // silently ignored here, as there is no tooltip fallback.
        helpButtonObj.addActionListener(e -> { try { open(getHelpURI()); } catch (URISyntaxException ex) { } });
        closePanel.add(helpButtonObj);

        //Set the size of the panel equal to view text width....so that we can force the buttons to the right end.
        closePanel.setPreferredSize(new Dimension(pfkeyViewText.getPreferredSize().width,
                        closePanel.getPreferredSize().height));
        mainPanel.add(closePanel, gridBagConstraints);

        // Only the display text of the title resource is used; any mnemonic part is dropped.
        setTitle(Resource.getResourceMnemonic(Resource.getString("PFKEY_TITLE",
                        "Manage Premium Features"))[0]);
        // Modal, so the setVisible(true) at the end of init() blocks its caller until the dialog
        // is closed.
        setModal(true);

        // Keeps the dialog within the screen with a margin of 100 pixels across and 200 down; for
        // example, on a 1024×768 screen a 1000×700 panel is capped to 924×568 and wrapped in a
        // scroll pane, while an 800×500 panel is added directly.
        int mainPanelPrefWidth = mainPanel.getPreferredSize().width;
        int mainPanelPrefHeight = mainPanel.getPreferredSize().height;
        if ((mainPanelPrefHeight + 200) > MainFrame.SCREEN_SIZE.height
                        || (mainPanelPrefWidth + 100) > MainFrame.SCREEN_SIZE.width)
        {
            if ((mainPanelPrefWidth + 100) > MainFrame.SCREEN_SIZE.width)
            {
                mainPanelPrefWidth = MainFrame.SCREEN_SIZE.width - 100;
            }
            if ((mainPanelPrefHeight + 200) > MainFrame.SCREEN_SIZE.height)
            {
                mainPanelPrefHeight = MainFrame.SCREEN_SIZE.height - 200;
            }

            // An AWT ScrollPane wraps the whole panel only in the oversize case; its preferred
            // size is the capped dimensions computed above.
            ScrollPane scrollPaneForDialog = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
            scrollPaneForDialog.add(mainPanel);
            scrollPaneForDialog.setPreferredSize(new Dimension(mainPanelPrefWidth,
                            mainPanelPrefHeight));
            this.add(scrollPaneForDialog, BorderLayout.CENTER);
        }
        else
        {
            this.add(mainPanel, BorderLayout.CENTER);
        }

        // pack() must run after the panel or scroll pane is added so the dialog takes their
        // preferred size before it is centered.
        this.pack();

        // Assigned before setVisible(true) so every listener that uses pfkDialog sees this dialog.
        pfkDialog = this;

        // center the dialog upon the screen
        GUIUtils.centerDialogOnScreen(this);

        // When the dialog first opens, the key vault configuration panel opens automatically if
        // re-host is needed or NVRAM features exist while the key vault is reachable, using the
        // same tests as getConfigureKeyVaultStatus().
        this.addWindowListener(new WindowAdapter()
        {
            public void windowOpened(WindowEvent e)
            {
                boolean rehostFlag = false;
                boolean nvramFlag = false;
                ArrayList<PremiumFeature> nvramFeatureList =null;
                System.out.println("getPFKeyControllerHandle().getRaidKeySn()="
                                + getPFKeyControllerHandle().getRaidKeySn());
                System.out.println("getPFKeyControllerHandle().getCtrlSn()="
                                + getPFKeyControllerHandle().getCtrlSn());
                // Same re-host test as the Configure Key Vault listener: an accessible vault and a
                // non-empty RAID key serial that differs from the controller serial.
                if (getPFKeyControllerHandle().isKeyvaultAccessible() && !"".equals(getPFKeyControllerHandle().getRaidKeySn()) && !getPFKeyControllerHandle().getRaidKeySn().equals(getPFKeyControllerHandle().getCtrlSn()))
                {
                    rehostFlag = true;
                    System.out.println("rehostFlag=" + rehostFlag);

                }
                // NVRAM features only count when the key vault is also accessible.
                if(getPFKeyControllerHandle().isNvramFeaturePresent() && getPFKeyControllerHandle().isKeyvaultAccessible()){
                    nvramFlag = true;

                }

                // The NVRAM list is fetched only when nvramFlag is true; a re-host alone passes
                // null for it.
                if(rehostFlag || nvramFlag){
                    if(nvramFlag){
                        nvramFeatureList = getPFKeyControllerHandle().getNvramFeatureList();

                    }

                    new ConfigureKeyVaultPanel(pfkDialog,
                               adpHelperObj, rehostFlag, nvramFeatureList);

                }

            }
        });

        enableButton.requestFocusInWindow();
        //Arrange focus
        ArrayList focusArrayList = new ArrayList();
        //Add the components for focus traversal
        focusArrayList.add(featureTable);
        focusArrayList.add(featuresDesLabel);
        focusArrayList.add(safeIdText);
        focusArrayList.add(enableButton);
        focusArrayList.add(deactivateTrialButton);
        focusArrayList.add(helpButtonObj);

        setResizable(false);

        // Blocks here while the modal dialog is up; the focus request after it runs only once the
        // dialog has closed.
        setVisible(true);
        enableButton.requestFocusInWindow();
    }

    /**
     * Opens the URI in the system browser when the desktop API is supported; otherwise, or if
     * browsing throws IOException, nothing happens and no error is shown.
     */
    private static void open(URI uri)
    {
        if (Desktop.isDesktopSupported())
        {
            Desktop desktop = Desktop.getDesktop();
            try
            {
                desktop.browse(uri);
            }
            catch (IOException e)
            {
            }
        }
    }

    /**
     * The benefits, help and key manager URIs are built fresh on each call, and each declares
     * URISyntaxException, so every caller handles a malformed value by skipping the action.
     */
    private URI getBenefitsURI() throws URISyntaxException
    {
        return new URI("http://support.example");
    }

    private URI getHelpURI() throws URISyntaxException
    {
        return new URI("http://support.example");
    }

    private URI getKeyMgrURI() throws URISyntaxException
    {
        return new URI("http://support.example");
    }

    /**
     * Lazily builds the controller from the adapter's device object, which must be a SASAdapter or
     * the cast throws; later calls reuse it until init() or updateDialog() clear it.
     */
    public PFKeyController getPFKeyControllerHandle()
    {
        if (pfkeyHandle == null)
        {
            pfkeyHandle = new PFKeyController((SASAdapter) adpHelperObj.getDeviceObject());
        }
        return pfkeyHandle;
    }

    /**
     * Changing the adapter does not discard a controller that was already built; the new adapter
     * is used only after init() or updateDialog() clears the cached handle.
     */
    public void setAdpObj(AdapterHelper adpHelperObj)
    {
        this.adpHelperObj = adpHelperObj;
    }

    public void initialize()
    {
        init();
    }

    /**
     * Refreshes the shown state in place without rebuilding the layout: the feature rows, the safe
     * ID and the enabled state of both action buttons. It uses fields set by init(), so init()
     * must have run first.
     */
    public void updateDialog()
    {
        // Dropping the cached handle forces a new controller, so the values below reflect the
        // current controller state rather than what was read at build time.
        pfkeyHandle = null;
        pfkeyTableModel.clearPremiumFeatures();
        //Get the table model correct
        ArrayList<PremiumFeature> pfkeyFeatureList = getPFKeyControllerHandle().getFeatureList();
        for (int index = 0; index < pfkeyFeatureList.size(); index++)
        {
            pfkeyTableModel.appendPremiumFetaure(pfkeyFeatureList.get(index));
        }

        String safeIdString = getPFKeyControllerHandle().getSafeIdStr();
        safeIdText.setText(safeIdString);
        // Same enable rule as in init(): a trial feature present with more than zero time
        // remaining.
        if (getPFKeyControllerHandle().isTrialFeaturePresent() && getPFKeyControllerHandle().getTimeRemaining() > 0)
        {
            deactivateTrialButton.setEnabled(true);
        }
        else
        {
            deactivateTrialButton.setEnabled(false);
        }
        //Enable or disable the Configure Key Vault button
        if (getConfigureKeyVaultStatus())
        {
            configureKeyVault.setEnabled(true);
        }
        else
        {
            configureKeyVault.setEnabled(false);
        }

    }

    /**
     * True when the key vault is accessible and either NVRAM features exist or a re-host is
     * needed; an inaccessible vault always gives false.
     */
    private boolean getConfigureKeyVaultStatus()
    {
        if (getPFKeyControllerHandle().isNvramFeaturePresent() && getPFKeyControllerHandle().isKeyvaultAccessible())
        {
            return true;
        }
        // An empty RAID key serial counts as no re-host, and so does one equal to the controller
        // serial; only a non-empty, different serial enables the button through this branch.
        if ((getPFKeyControllerHandle().isKeyvaultAccessible()) && !"".equals(getPFKeyControllerHandle().getRaidKeySn()) &&
                        !getPFKeyControllerHandle().getRaidKeySn().equals(getPFKeyControllerHandle().getCtrlSn()))
        {
            return true;
        }
        return false;
    }

}
