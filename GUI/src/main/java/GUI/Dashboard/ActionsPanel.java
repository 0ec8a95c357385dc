/*
 * Builds a dashboard panel of HTML-styled links for controller actions: create a virtual drive,
 * create a cache drive, load a configuration, update firmware and silence the alarm. updatePanel
 * rebuilds the whole panel from the AdapterHelper in m_adapHelper, checking view-only mode, a
 * configuration-permission bitmask, cache size limits and the unconfigured drives. An enabled link
 * is an anchor with a mouse listener attached, and a disabled one is plain underlined text with no
 * listener. On a click, the inner listener classes launch a page wizard, load a configuration
 * file, open a modal firmware dialog or issue an operation, always through the same helper.
 */
package GUI.Dashboard;

import GUI.ConfigFileManager;
import GUI.OperationDetailPanel;
import GUI.VivaldiBaseDialog;
import GUI.VivaldiStartupDialog;
import GUI.venus.configuration.ConfigurationSummaryPage;
import GUI.venus.configuration.DriveGroupSelectionPage;
import GUI.venus.configuration.ModeSelectionPage;
import GUI.venus.configuration.advanced.AdvanceConfigEngine;
import GUI.venus.configuration.advanced.DriveGroupCreationPage;
import GUI.venus.configuration.advanced.VirtualDiskCreationPage;
import GUI.venus.configuration.simple.SimpleConfigEngine;
import GUI.venus.configuration.simple.VirtualDriveSettingsPage;
import GUI.venus.configuration.supersizedcache.SSCConfigurationSummaryPage;
import GUI.venus.configuration.supersizedcache.SSCDriveGroupCreationPage;
import GUI.venus.configuration.supersizedcache.SSCHolesUnconfigPdSelectionPage;
import GUI.venus.configuration.supersizedcache.SSCVirtualDiskCreationPage;
import GUI.venus.wizard.WizardController;
import GUI.venus.wizard.WizardNavigationException;

import GUIHelper.AdapterHelper;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;

import Utils.CustomMsgBox;
import Utils.GUIUtils;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Its contents are thrown away and rebuilt by each updatePanel call. The constructor makes the
 * first call, and because the method is public it can be called again to refresh which links are
 * enabled.
 */
public class ActionsPanel extends JPanel
{

	/**
	 * Helper shared by the panel and every inner listener. Every permission check and issued
	 * operation goes through it, so it must be set before updatePanel runs.
	 */
	private AdapterHelper m_adapHelper = null;
    
    /**
     * The helper is stored before updatePanel because that method reads it at once.
     */
    public ActionsPanel(AdapterHelper adapterHelper)
    {
        // Store the Adapter helper Object
        m_adapHelper = adapterHelper;
        updatePanel();
    }
    
    
    /**
     * Asks the adapter for a permission bitmask by firing a config operation with code 9 and
     * returning its integer param. Bit 0x1 gates both create links in updatePanel, which calls
     * this once per link, so the adapter is queried twice per rebuild. Any exception is swallowed
     * and the default 0 is returned, which leaves both create links disabled.
     */
    private int isConfigAllowed()
    {
        // The operation object also holds the reply, so its param is read back from the same
        // object after the call.
        OperationDetails tempDetail = new OperationDetails(9,null);
        int allowedVal = 0; 
        try 
        {
            // Issue the Command
            ((SASAdapter)m_adapHelper.getDeviceObject()).fireConfigOperation(tempDetail);   
            // If the param comes back null, unboxing throws. If it is not an Integer, the cast
            // throws. In both cases the catch keeps the 0 default.
            allowedVal = ((Integer)tempDetail.getParam()).intValue();
        }
        catch (Exception e)
        {
        }
        return allowedVal;
    }
    
           
    /**
     * Rebuilds from scratch by clearing all children, reapplying border and layout, and then
     * adding one label per action in a fixed order. Each call creates fresh labels and fresh
     * listener objects, and the previous ones leave with the removed labels.
     */
    public void updatePanel()
    {
        // Clearing first stops repeated calls from stacking duplicate links.
        this.removeAll();
        
        setBackground(Color.WHITE);
                
        // The rounded light-gray border carries the resource title, with "Actions" as the
        // fallback.
        TitledBorder tb = new TitledBorder(new LineBorder(
                        Color.LIGHT_GRAY, 1, true), Resource.getString("ACTIONS_TEXT","Actions"));
        tb.setTitleColor(Color.BLACK);
                
        this.setBorder(tb);        
        // Seven single-column rows with no gaps. At most five labels are added, so the remaining
        // rows stay empty.
        setLayout(new GridLayout(7,1,0,0));
  
        // Get the string for Creating Virtual Drive
        final String CreateVD = Resource.getString("ACTION_CREATE_VD", "Create virtual drive");
        
        JLabel CreateVDLink = new JLabel();
        // One listener instance is made per build, so the add and remove calls below refer to the
        // same object.
        final CreateVDAction actionCreateVD = new CreateVDAction();
        
        add(CreateVDLink);
        String [] MnCreateVD = null;
        
        // View-only mode disables every link in this panel, whatever the other checks return.
        boolean bViewOnlyMode = m_adapHelper.isViewOnlyMode();
        
        // Creation is offered only when bit 0x1 of the mask is set and the panel is not view-only.
        // For example, a mask of 3 passes (3 & 1 = 1) and a mask of 2 fails (2 & 1 = 0).
        if((isConfigAllowed() & 0x1) == 0x1 && bViewOnlyMode==false)
        {
            try {
                // The advanced engine decides whether another configuration can be created. If its
                // constructor or canCreateConfig throws, the trace is printed and the label gets
                // no text, leaving a blank row.
                AdvanceConfigEngine advConfigEngine = new AdvanceConfigEngine(m_adapHelper);
                if(advConfigEngine.canCreateConfig() == true)
                                     
                {
                    // Index 0 of the mnemonic array is the display text, and an optional index 1
                    // supplies the mnemonic character. The length check guards that optional
                    // entry.
                    MnCreateVD = Resource.getResourceMnemonic(Resource.getString("OPERATION_CREATE_VD"));
                    final JMenuItem createVDMenuItem = new JMenuItem(MnCreateVD[0]);
                    if(MnCreateVD.length == 2)
                        createVDMenuItem.setMnemonic(MnCreateVD[1].charAt(0));
                              
                    // In the enabled form the href is the display string itself. The click is
                    // handled by the mouse listener, not by the href.
                    CreateVDLink.setText("<html><body>&nbsp&nbsp&nbsp<a href=\"" + 
                    CreateVD + "\">" + CreateVD + "</a></body></html>");
                    CreateVDLink.addMouseListener(actionCreateVD);
                }
                else
                {
                CreateVDLink.setText("<html><body>&nbsp&nbsp&nbsp<u>" + CreateVD + 
                        "</u></body></html>");
                CreateVDLink.removeMouseListener(actionCreateVD);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else 
        {                         
            CreateVDLink.setText("<html><body>&nbsp&nbsp&nbsp<u>" + CreateVD + 
                    "</u></body></html>");
            CreateVDLink.removeMouseListener(actionCreateVD);
        }
        
        // Get the string for Creating Super Sized Cache Drive
        final String CreateSSCD = Resource.getString("ACTION_CREATE_SSCD", "Create CacheCade\u2122");
        // Both sizes stay 0 unless the permission check passes.
        int maxSSCsize = 0;
        int freeSSCsize = 0;
        JLabel CreateSSCDLink = new JLabel();       
        add(CreateSSCDLink);
        String [] MnCreateSSCD = null;
        final CreateSSCAction actionCreateSSCD = new CreateSSCAction();              
        if((isConfigAllowed() & 0x1) == 0x1 && bViewOnlyMode==false)
        { 
            maxSSCsize =  m_adapHelper.getAdapterInfo().getMaxSSCsize();    // Maximum SSC size
            // Free space is the maximum minus the current size. For example, a max of 512 and a
            // current size of 128 gives 384.
            freeSSCsize =  maxSSCsize - m_adapHelper.getAdapterInfo().getcurrentSSCsize();    //Get free SSC size
            // Requires a nonzero maximum and room left. With a max of 512 and a current size of
            // 512, free is 0, so the link is disabled.
            if(maxSSCsize != 0 && freeSSCsize > 0)
            {
                byte SSDfound =0;
                // Only unconfigured drives are scanned. A null or empty array disables the link.
                PhysicalDriveHelper PD_Array[] = m_adapHelper.getUnconfiguredPhysicalDrives();  //Unconfigured physical drive list
                if(PD_Array !=null && PD_Array.length > 0)
                {
                    //Check for SSD Drive
                    for(int i=0; i<PD_Array.length; i++)
                    {
                        // The first solid-state drive enables the link and breaks out of the loop,
                        // so it overwrites the disabled text left by earlier drives and later
                        // drives are never checked. If no drive is an SSD, the last pass leaves
                        // the link disabled.
                        if(PD_Array[i].isSSDDrive())
                        { 
                            MnCreateSSCD = Resource.getResourceMnemonic(Resource.getString("OPERATION_CREATE_SSCD","Create CacheCade\u2122"));
                            final JMenuItem createSSCDMenuItem = new JMenuItem(MnCreateSSCD[0]);
                            if(MnCreateSSCD.length == 2)
                            {
                                createSSCDMenuItem.setMnemonic(MnCreateSSCD[1].charAt(0));
                            }                        
                            CreateSSCDLink.setText("<html><body>&nbsp&nbsp&nbsp<a href=\"" + 
                                    CreateSSCD + "\">" + CreateSSCD + "</a></body></html>");
                            
                            CreateSSCDLink.addMouseListener(actionCreateSSCD);
                            SSDfound=1;
                            break;
                       }                     
                      // Reached only for a non-SSD drive. It sets the disabled form again on each
                      // such drive until an SSD turns up.
                      CreateSSCDLink.setText("<html><body>&nbsp&nbsp&nbsp<u>" + CreateSSCD + 
                              "</u></body></html>");
                      CreateSSCDLink.removeMouseListener(actionCreateSSCD);
                    }                   
                }
                else
                {
                  CreateSSCDLink.setText("<html><body>&nbsp&nbsp&nbsp<u>" + CreateSSCD + 
                          "</u></body></html>");
                  CreateSSCDLink.removeMouseListener(actionCreateSSCD);
                }
            }
           else 
           {
                CreateSSCDLink.setText("<html><body>&nbsp&nbsp&nbsp<u>" + CreateSSCD + 
                        "</u></body></html>");
                CreateSSCDLink.removeMouseListener(actionCreateSSCD);
            }
        }
        else
        {
            CreateSSCDLink.setText("<html><body>&nbsp&nbsp&nbsp<u>" + CreateSSCD + 
                    "</u></body></html>");
            CreateSSCDLink.removeMouseListener(actionCreateSSCD);
        }       

        
        // Get the String for Load Configuration
        final String LoadConfig = Resource.getString("ACTION_LOAD_CONFIG", "Load configuration");
        
        JLabel LoadConfigLink = new JLabel();      
        add(LoadConfigLink);
        final LoadConfigAction actionLoadConfig = new LoadConfigAction();
        // Load configuration depends only on view-only mode, not on the permission mask.
        if (bViewOnlyMode == false)
        {
            LoadConfigLink.setText("<html><body>&nbsp&nbsp&nbsp<a href=\"" + LoadConfig + 
                   "\">" + LoadConfig + "</a></body></html>");
            LoadConfigLink.addMouseListener(actionLoadConfig);
        }
        else
        {
            LoadConfigLink.setText("<html><body>&nbsp&nbsp&nbsp<u>" + LoadConfig + 
                   "</u></body></html>");
            LoadConfigLink.removeMouseListener(actionLoadConfig);
        }
       
        // Get the String for Update Firmware
        if(VivaldiStartupDialog.OEM_TYPE != 2561)
        {
            final String UpdateFirmware = Resource.getString("ACTION_UPDATE_FIRMWARE", "Update firmware");
            
            JLabel UpdateFirmwareLink = new JLabel();      
            add(UpdateFirmwareLink);
            final UpdateFirmwareAction actionUpdateFirmware = new UpdateFirmwareAction(); 
            if (bViewOnlyMode == false)
            {
                UpdateFirmwareLink.setText("<html><body>&nbsp&nbsp&nbsp<a href=\"" + UpdateFirmware + 
                                                   "\">" + UpdateFirmware + "</a></body></html>");
                UpdateFirmwareLink.addMouseListener(actionUpdateFirmware);
            }
            else
            {
                UpdateFirmwareLink.setText("<html><body>&nbsp&nbsp&nbsp<u>" + UpdateFirmware + 
                                                   "</u></body></html>");
                UpdateFirmwareLink.removeMouseListener(actionUpdateFirmware);
            }
        }
       
        // Get the String for Silence Alarm
        final String SilenceAlarm = Resource.getString("ACTION_SILENCE_ALARM", "Silence alarm");
        
        JLabel SilenceAlarmLink = new JLabel();      
        add(SilenceAlarmLink);
        if (bViewOnlyMode == false)
        {
            SilenceAlarmLink.setText("<html><body>&nbsp&nbsp&nbsp<a href=\"" + SilenceAlarm + 
                                                     "\">" + SilenceAlarm + "</a></body></html>");
        
            // Each click builds a new operation with code 10 and passes it straight to the helper,
            // with no confirmation step. In view-only mode no listener is attached at all.
            SilenceAlarmLink.addMouseListener(new MouseAdapter(){
                public void mouseClicked(MouseEvent e){
                      OperationDetails Opdetail = new OperationDetails(10,
                              "Silence Alarm", "Temporarily quiets the controller alarm for the current event", null);
                      m_adapHelper.issueOperation(Opdetail);  
                }
            });
        }    
        else
        {
            SilenceAlarmLink.setText("<html><body>&nbsp&nbsp&nbsp<u>" + 
                                      SilenceAlarm + "</u></body></html>");
        }
    }
    
   /**
    * Click handler for the create-virtual-drive link. It builds a wizard whose shared data map
    * carries both config engines and the helper, registers six pages by class name, and links
    * numbered exits on each page to a next page.
    */
   class CreateVDAction implements MouseListener
   {          
       public void mouseClicked(MouseEvent e)
       {
           try 
           {
               // Both engines are created on every click, so each wizard run starts with new
               // engine objects.
               SimpleConfigEngine simpleConfigEngine = new SimpleConfigEngine(m_adapHelper);
               AdvanceConfigEngine advConfigEngine = new AdvanceConfigEngine(m_adapHelper);
               
               WizardController wizard = new WizardController();
               HashMap wizardData = wizard.getWizardData();
 
               // Put the values need to be used in all the wizard panels
               wizardData.put("isSimpleAllowed",true);
               wizardData.put("SimpleConfigEngine",simpleConfigEngine);
               wizardData.put("AdapterHelper",m_adapHelper);
               wizardData.put("WarningDialogTitle",Resource.getString("CONFIG_CONFIRMATION_TITLE"));
               wizardData.put("AdvanceConfigEngine",advConfigEngine);

               // Each page is registered with its class name and a string key. setFirstPage and
               // the transitions refer to pages only by these keys.
               wizard.addPage(ModeSelectionPage.class.getName(),"ModeSelectionPage");
               wizard.addPage(DriveGroupSelectionPage.class.getName(),"DriveGroupSelectionPage");
               
               wizard.addPage(VirtualDriveSettingsPage.class.getName(),"VirtualDriveSettingsPage");
               
               wizard.addPage(DriveGroupCreationPage.class.getName(),"AdvanceDGCreationPage");
               
               wizard.addPage(VirtualDiskCreationPage.class.getName(),"AdvanceVDCreationPage");

               wizard.addPage(ConfigurationSummaryPage.class.getName(), "ConfigurationSummaryPage");              

               wizard.setFirstPage("ModeSelectionPage");
               // A transition maps a page key and an exit index to the next page key. From the
               // mode page, exit 0 goes to drive-group selection, exit 1 to virtual drive settings
               // and exit 2 to advanced drive-group creation.
               wizard.addPageTransition("ModeSelectionPage", 0, "DriveGroupSelectionPage");
               wizard.addPageTransition("ModeSelectionPage", 1, "VirtualDriveSettingsPage");
               
               
               // Drive-group selection has four exits: 0 to the summary, 1 to settings, 2 to
               // advanced virtual disk creation and 3 to advanced drive-group creation. Every
               // route through the wizard ends at the summary page.
               wizard.addPageTransition("DriveGroupSelectionPage", 0, "ConfigurationSummaryPage");
               wizard.addPageTransition("DriveGroupSelectionPage", 1, "VirtualDriveSettingsPage");
               wizard.addPageTransition("VirtualDriveSettingsPage", 0, "ConfigurationSummaryPage");
               
               
               wizard.addPageTransition("ModeSelectionPage", 2, "AdvanceDGCreationPage");
               wizard.addPageTransition("DriveGroupSelectionPage", 2, "AdvanceVDCreationPage");
               wizard.addPageTransition("DriveGroupSelectionPage", 3, "AdvanceDGCreationPage");
               wizard.addPageTransition("AdvanceDGCreationPage", 0, "AdvanceVDCreationPage");
               wizard.addPageTransition("AdvanceVDCreationPage", 0, "ConfigurationSummaryPage");
               
               // Launched only after all pages and transitions are registered. A navigation or
               // other exception just prints its trace, and the click has no further effect.
               wizard.launchWizard();                              
           }
           catch(WizardNavigationException wnextep)
           {
               wnextep.printStackTrace();
           }
           catch(Exception ep)
           {
               ep.printStackTrace();
           }
       }

       /**
        * The remaining MouseListener methods are empty, so only a click triggers the action.
        */
       public void mousePressed(MouseEvent e)
       {                        
       }

       public void mouseReleased(MouseEvent e)
       {
       }

       public void mouseEntered(MouseEvent e)
       {    
       }

       public void mouseExited(MouseEvent e)
       {
       }
    }
   
   
   /**
    * Click handler for the cache-drive link. It runs a separate four-page wizard whose shared data
    * holds only the helper and a new advanced engine.
    */
   class CreateSSCAction implements MouseListener
   {          
       public void mouseClicked(MouseEvent e)
       {
           try 
           {
               WizardController wizard = new WizardController();
               HashMap wizardData = wizard.getWizardData();
                   
               // Put the values need to be used in all the wizard panels
               wizardData.put("AdapterHelper",m_adapHelper);
               wizardData.put("AdvanceConfigEngine",new AdvanceConfigEngine(m_adapHelper));
               
               wizard.addPage(SSCHolesUnconfigPdSelectionPage.class.getName(),
                      "SSCHolesUnconfigPdSelectionPage");
               
               wizard.addPage(SSCDriveGroupCreationPage.class.getName(),
                      "SSCDriveGroupCreationPage");
               
               wizard.addPage(SSCVirtualDiskCreationPage.class.getName(),
                       "SSCVirtualDiskCreationPage");
               
               wizard.addPage(SSCConfigurationSummaryPage.class.getName(),
                       "SSCConfigurationSummaryPage");

               // The wizard opens on drive-group creation. From the selection page, exit 2 leads
               // to virtual disk creation and exit 3 to drive-group creation.
               wizard.setFirstPage("SSCDriveGroupCreationPage");
               wizard.addPageTransition("SSCHolesUnconfigPdSelectionPage", 2, "SSCVirtualDiskCreationPage");
               wizard.addPageTransition("SSCHolesUnconfigPdSelectionPage", 3, "SSCDriveGroupCreationPage");
               // From the first page the route is drive-group creation, then virtual disk
               // creation, then the summary.
               wizard.addPageTransition("SSCDriveGroupCreationPage", 0, "SSCVirtualDiskCreationPage");
               wizard.addPageTransition("SSCVirtualDiskCreationPage", 0, "SSCConfigurationSummaryPage");

               // Any exception while building or running the wizard only prints its trace.
               wizard.launchWizard();
           }
           catch(WizardNavigationException wnextep)
           {
               wnextep.printStackTrace();
           }
           catch(Exception ep)
           {
               ep.printStackTrace();
           }
       }

       public void mousePressed(MouseEvent e)
       {                        
       }

       public void mouseReleased(MouseEvent e)
       {
       }

       public void mouseEntered(MouseEvent e)
       {    
       }

       public void mouseExited(MouseEvent e)
       {
       }
    }
   
   /**
    * Click handler for loading a configuration. A false result from loadConfig shows a failure
    * message box, and a true result shows nothing.
    */
   class LoadConfigAction implements MouseListener
   {          
       public void mouseClicked(MouseEvent e)
       {
          ConfigFileManager configFileManager = new ConfigFileManager(m_adapHelper);
          if(!configFileManager.loadConfig())
          {
            new CustomMsgBox(Resource.getString("MSG_FAIL_ADD_CONFIG","Add configuration failed"));
          }                    
       }

       public void mousePressed(MouseEvent e)
       {                        
       }

       public void mouseReleased(MouseEvent e)
       {
       }

       public void mouseEntered(MouseEvent e)
       {    
       }

       public void mouseExited(MouseEvent e)
       {
       }
    }
      
   /**
    * Click handler for the firmware update. It puts an OperationDetailPanel for an operation with
    * code 3 into a modal dialog, with OK and Cancel buttons below it.
    */
   class UpdateFirmwareAction implements MouseListener
   {          
       public void mouseClicked(MouseEvent e)
       {
           final VivaldiBaseDialog loadFWDialog = new VivaldiBaseDialog();
           JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
           loadFWDialog.setTitle(Resource.getResourceMnemonic(
                                  Resource.getString("ADAPTER_OPERATION_4", "Load Firmware"))[0]);
           
           // Declared final because the OK listener captures it. The same object is given to the
           // panel and is later the one issued.
           final OperationDetails tempDetail = new OperationDetails(3,
                   "Update Controller Firmware", "Updates controller firmware with a specified firmware image",
                   Boolean.TRUE);
           final OperationDetailPanel opDetailPanel = new OperationDetailPanel(tempDetail, m_adapHelper);         
           
           loadFWDialog.getContentPane().add(opDetailPanel,BorderLayout.CENTER);
           // Add Ok Button
           String []mnokButton = Resource.getResourceMnemonic(Resource.getString("BUTTON_LABEL_OK", "OK"));
           final JButton okButton = new JButton(mnokButton[0]);
           okButton.setToolTipText(Resource.getString("ABOUT_OKBUTTON_TEXT_DSC", "OK"));
           if(mnokButton.length == 2)
           {
               okButton.setMnemonic(mnokButton[1].charAt(0));
           }
           
           // OK always closes the dialog. The operation is issued only when the panel reports
           // ready and the helper allows its opcode, so an unready panel closes the dialog without
           // issuing anything.
           okButton.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent ae)
               {
                   // For this opcode the panel is only checked, nothing is issued
                   if(tempDetail.getOpcode() == 18153472)
                   {
                       opDetailPanel.isReady();
                   }
                   else if(opDetailPanel.isReady() && m_adapHelper.isOperationAllowed(tempDetail.getOpcode()))
                   {
                       // Issue it
                        m_adapHelper.issueOperation(tempDetail);
                   }
                   // Dispose the dialog
                   loadFWDialog.dispose();                                        
               }
           });             
           buttonPanel.add(okButton);
           
           // Add Cancel Button
           String []mncancelButton = Resource.getResourceMnemonic(Resource.getString(
                                                       "BUTTON_CANCEL_TEXT", "Go"));
           final JButton cancelButton = new JButton(mncancelButton[0]);
           cancelButton.setToolTipText(Resource.getString("BUTTON_CANCEL_TEXT", "Go"));
           if(mncancelButton.length == 2)
           {
               cancelButton.setMnemonic(mncancelButton[1].charAt(0));
           }
           
           // Cancel opens a yes/no question as a child of the firmware dialog. Yes closes both
           // dialogs, and No closes only the question, leaving the firmware dialog open.
           cancelButton.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent ae)
               {
                   JOptionPane cancelPane = new JOptionPane(Resource.getString("CONFIG_CANCEL_MSG"),
                           JOptionPane.QUESTION_MESSAGE,JOptionPane.YES_NO_OPTION);
                   JDialog cancelDialog = cancelPane.createDialog(loadFWDialog,loadFWDialog.getTitle());
                   cancelDialog.setIconImage(Toolkit.getDefaultToolkit().getImage(Resource.getString("LSI_PROGRAM_ICON_16")));
                   cancelDialog.setVisible(true);

                   // The value is read after setVisible returns, which works because a JOptionPane
                   // dialog is modal and blocks until it is answered or closed.
                   Object value = cancelPane.getValue();
                   if(value instanceof Integer)
                   {
                       if(((Integer)value).intValue() == JOptionPane.YES_OPTION)
                       {
                           cancelDialog.dispose();
                           loadFWDialog.dispose();
                       }
                       else
                       {
                           cancelDialog.dispose();
                       }
                   } 
               }
           });             
           buttonPanel.add(cancelButton);
                      
           // Add button to the Dialog                                 
           loadFWDialog.getContentPane().add(buttonPanel,BorderLayout.SOUTH);

           loadFWDialog.setResizable(false);
                     
           // Being modal, setVisible below blocks this click handler until a button disposes the
           // dialog.
           loadFWDialog.setModal(true);
           // pack runs before centering so that the position is computed from the final size.
           loadFWDialog.pack();  
           
           GUIUtils.centerDialogOnScreen(loadFWDialog);

           loadFWDialog.setVisible(true);  
       }

       public void mousePressed(MouseEvent e)
       {                        
       }

       public void mouseReleased(MouseEvent e)
       {
       }

       public void mouseEntered(MouseEvent e)
       {    
       }

       public void mouseExited(MouseEvent e)
       {
       }
    }
  
}
