package GUI;

import GUI.venus.configuration.advanced.AdvanceConfigEngine;
import GUI.venus.configuration.advanced.AdvanceConfigEngine.Group;
import GUI.venus.configuration.advanced.AdvanceConfigEngine.VirtualDrive;

import GUIHelper.AdapterHelper;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;

/**
 * Loads a configuration file: one line a drive group, "RAID drives sizes", e.g. "5 0,1,2 10240,0"
 * (RAID 0, 1, 5, 6 or 17 = 1E; drive ids; the size in MB of each virtual drive on it, 0 = the
 * space left; no sizes = one virtual drive of all the space). Blank lines and # lines are skipped.
 */
public class ConfigFileManager
{
    private AdapterHelper m_adapHelper = null;

    public ConfigFileManager(AdapterHelper adapterHelper)
    {
        m_adapHelper = adapterHelper;
    }

    /** Asks for a file and adds its configuration; false if it is bad or refused (not on cancel). */
    public boolean loadConfig()
    {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(VivaldiStartupDialog.mainScreen) != JFileChooser.APPROVE_OPTION)
            return true;
        return loadConfig(chooser.getSelectedFile());
    }

    /** Adds the configuration of a file through the advanced engine. */
    public boolean loadConfig(File file)
    {
        try
        {
            AdvanceConfigEngine engine = new AdvanceConfigEngine(m_adapHelper);
            for (String line : Files.readAllLines(file.toPath()))
            {
                String[] fields = line.trim().split("\\s+");
                if (fields[0].isEmpty() || fields[0].startsWith("#"))
                    continue;
                String[] ids = fields[1].split(",");
                short[] pds = new short[ids.length];
                for (int i = 0; i < pds.length; i++)
                    pds[i] = Short.parseShort(ids[i]);
                Group group = engine.newGroup(Integer.parseInt(fields[0]), pds);
                for (String size : (fields.length > 2 ? fields[2] : "0").split(","))
                    engine.addToPlan(new VirtualDrive(group, Long.parseLong(size)));
            }
            if (engine.getPlan().isEmpty())
                return false;
            engine.addConfig();
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
}
