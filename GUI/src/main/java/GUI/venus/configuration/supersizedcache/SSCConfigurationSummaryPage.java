package GUI.venus.configuration.supersizedcache;

import GUI.venus.configuration.ConfigurationSummaryPage;

/** SSD cache wizard: the summary that creates the SSD cache virtual drive. */
public class SSCConfigurationSummaryPage extends ConfigurationSummaryPage
{
    protected boolean isSSC()
    {
        return true;
    }
}
