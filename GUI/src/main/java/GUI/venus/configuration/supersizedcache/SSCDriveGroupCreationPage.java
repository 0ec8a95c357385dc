package GUI.venus.configuration.supersizedcache;

import GUI.venus.configuration.advanced.DriveGroupCreationPage;

/** SSD cache wizard: the drive group of unconfigured SSDs. */
public class SSCDriveGroupCreationPage extends DriveGroupCreationPage
{
    protected boolean isSSC()
    {
        return true;
    }
}
