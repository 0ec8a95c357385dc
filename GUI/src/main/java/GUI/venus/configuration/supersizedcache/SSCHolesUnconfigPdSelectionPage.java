package GUI.venus.configuration.supersizedcache;

import GUI.venus.configuration.DriveGroupSelectionPage;

/** SSD cache wizard: the free space of an SSD cache drive group or new SSDs. */
public class SSCHolesUnconfigPdSelectionPage extends DriveGroupSelectionPage
{
    protected boolean isSSC()
    {
        return true;
    }
}
