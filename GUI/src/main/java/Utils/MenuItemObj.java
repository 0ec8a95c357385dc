package Utils;

/** One entry of a menu in the menu XML. */
public class MenuItemObj {

    private String m_name;
    private String m_descKey;
    private String m_paramKey;
    private int m_slCmd;
    private boolean m_isSLCmd;

    public String getMenuItemName() {
        return m_name;
    }

    public String getDescKey() {
        return m_descKey;
    }

    /** "NOVALUE" when the operation takes no parameter. */
    public String getParamKey() {
        return m_paramKey;
    }

    public int getSLCmdInt() {
        return m_slCmd;
    }

    /** False for entries that only open a view and send nothing to the controller. */
    public boolean isSLCmd() {
        return m_isSLCmd;
    }

    void set(String name, String descKey, String paramKey, int slCmd, boolean isSLCmd) {
        m_name = name;
        m_descKey = descKey;
        m_paramKey = paramKey;
        m_slCmd = slCmd;
        m_isSLCmd = isSLCmd;
    }
}
