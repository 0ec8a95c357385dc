/*
 * Reads the controller's premium-feature information once in the constructor into fields that the
 * getters return from then on. The feature lists are filtered by status on each call, and
 * getFeatureMap turns them into name to status text. Every command goes through fire, which turns
 * the adapter's outcome into a status code: 0 on success, or the error code of the failure.
 */
package GUI.PremiumFeatures;

import KernelExceptions.VKOperationFailedException;

import RalviNex.LibraryAPI.StoreLib.MR_PF_KEY_INFO;
import RalviNex.LibraryAPI.StoreLib.feature_MR_PF_KEY_INFO;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The controller's premium-feature data, read once when built, and the premium-feature commands
 * (trial deactivation, securing into the key vault, key validation and activation).
 */
public class PFKeyController
{
    private SASAdapter m_adapter;
    /**
     * These strings stay "" and the lists stay empty when the read in the constructor fails.
     */
    private String m_safeId = "";
    private String m_ctrlSn = "";
    private String m_keyVaultSn = "";
    private boolean m_keyVaultAccessible;
    private int m_timeRemaining;
    private ArrayList<PremiumFeature> m_features = new ArrayList<PremiumFeature>();

    public PFKeyController(SASAdapter adapter)
    {
        m_adapter = adapter;
        try
        {
            // A failed read is only printed; the controller is still built, with default values in
            // each field not yet set.
            MR_PF_KEY_INFO info = adapter.getPremiumFeatureInfo();
            m_safeId = info.getsafeId();
            m_ctrlSn = info.getctrlSerialNo();
            m_keyVaultSn = info.getkeyVaultSerialNo();
            m_keyVaultAccessible = info.getkeyVaultAccessible();
            m_timeRemaining = info.gettrialTimeRemaining();
            // Each feature reported by the controller becomes one PremiumFeature with its name,
            // status and expiry.
            for (feature_MR_PF_KEY_INFO feature : info.getfeatures())
            {
                m_features.add(new PremiumFeature(feature.getname(), feature.getstatus(),
                                feature.getexpiry()));
            }
        }
        catch (VKOperationFailedException e)
        {
            e.printStackTrace();
        }
    }

    /** The key vault's serial number ("" when there is none). */
    public String getRaidKeySn()
    {
        return m_keyVaultSn;
    }

    public String getCtrlSn()
    {
        return m_ctrlSn;
    }

    public String getSafeIdStr()
    {
        return m_safeId;
    }

    public boolean isKeyvaultAccessible()
    {
        return m_keyVaultAccessible;
    }

    /** Days left of the trial. */
    public int getTimeRemaining()
    {
        return m_timeRemaining;
    }

    public ArrayList<PremiumFeature> getFeatureList()
    {
        return m_features;
    }

    public ArrayList<PremiumFeature> getNvramFeatureList()
    {
        return getFeatures(PremiumFeature.NVRAM);
    }

    public ArrayList<PremiumFeature> getTrialFeatureList()
    {
        return getFeatures(PremiumFeature.TRIAL);
    }

    public boolean isNvramFeaturePresent()
    {
        return !getNvramFeatureList().isEmpty();
    }

    public boolean isTrialFeaturePresent()
    {
        return !getTrialFeatureList().isEmpty();
    }

    /** Feature name to status text. */
    public HashMap<String, String> getFeatureMap()
    {
        HashMap<String, String> map = new HashMap<String, String>();
        for (PremiumFeature feature : m_features)
        {
            map.put(feature.getFeatureName(), feature.getStatusText());
        }
        return map;
    }

    public boolean deActivateTrialKey()
    {
        // Succeeds only when the controller accepts the operation, that is when fire returns 0.
        return fire(31, null) == 0;
    }

    /** Moves the NVRAM features into the key vault; returns the controller's status (0 = done). */
    public int securePremiumFeatures()
    {
        return fire(32, null);
    }

    public int validateKey(String key)
    {
        return fire(33, key);
    }

    public int activateKey(String key)
    {
        return fire(34, key);
    }

    /**
     * Builds a new list on each call, holding the features whose status equals the one given, in
     * the order they were read.
     */
    private ArrayList<PremiumFeature> getFeatures(int status)
    {
        ArrayList<PremiumFeature> list = new ArrayList<PremiumFeature>();
        for (PremiumFeature feature : m_features)
        {
            if (feature.getStatus() == status)
            {
                list.add(feature);
            }
        }
        return list;
    }

    private int fire(int opcode, Object param)
    {
        try
        {
            // Any operation that raises no VKOperationFailedException counts as success and
            // returns 0; a failure returns the error code its exception carries.
            m_adapter.fireOperation(new OperationDetails(opcode, param));
            return 0;
        }
        catch (VKOperationFailedException e)
        {
            return e.GetErrorCode();
        }
    }
}
