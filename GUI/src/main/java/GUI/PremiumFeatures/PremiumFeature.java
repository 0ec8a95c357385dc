/*
 * Holds one premium feature as a plain value: its name, a numeric status code and an expiry in
 * days. The two text getters turn these numbers into the localised strings shown in the feature
 * table.
 */
package GUI.PremiumFeatures;

import Utils.Resource;

/**
 * One premium feature of the controller: its name, where it is held (NVRAM, key vault or trial)
 * and its expiry in days (0 = none).
 */
public class PremiumFeature
{
    /**
     * Status codes that getStatusText understands; any other value is shown as the trial text.
     */
    public static final int NVRAM = 1;
    public static final int KEY_VAULT = 2;
    public static final int TRIAL = 3;

    private String m_name;
    private int m_status;
    private int m_expiry;

    public PremiumFeature(String name, int status, int expiry)
    {
        m_name = name;
        m_status = status;
        m_expiry = expiry;
    }

    public String getFeatureName()
    {
        return m_name;
    }

    public int getStatus()
    {
        return m_status;
    }

    public String getStatusText()
    {
        switch (m_status)
        {
            case NVRAM:
                return Resource.getString("PF_STATUS_NVRAM", "Activated (NVRAM)");
            case KEY_VAULT:
                return Resource.getString("PF_STATUS_KEY_VAULT", "Secured (key vault)");
            // Covers TRIAL and also any unknown status code.
            default:
                return Resource.getString("PF_STATUS_TRIAL", "Trial");
        }
    }

    public String getExpiryText()
    {
        if (m_expiry == 0)
        {
            return Resource.getString("PF_NO_EXPIRY", "Never");
        }
        // A value of 30, for example, gives "30" followed by the localised "day(s)".
        return m_expiry + " " + Resource.getString("PF_DAYS", "day(s)");
    }
}
