package GUI.venus.configuration.supersizedcache;

import GUI.venus.configuration.advanced.VirtualDiskCreationPage;

/** SSD cache wizard: the SSD cache virtual drive, its size within the free SSD cache size. */
public class SSCVirtualDiskCreationPage extends VirtualDiskCreationPage
{
    protected boolean isSSC()
    {
        return true;
    }
}
