package Utils;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Visible strings of the program, read from Resource.properties on the classpath.
 * A key always gives the same String object, so callers may compare texts with ==.
 */
public class Resource {

    private static final Properties m_strings = new Properties();
    private static final Pattern MNEMONIC = Pattern.compile("\\((\\w)\\)");

    static {
        try (InputStream in = Resource.class.getResourceAsStream("/Resource.properties")) {
            m_strings.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getString(String key) {
        return getString(key, key);
    }

    public static String getString(String key, String defaultText) {
        String value = m_strings.getProperty(key);
        return value != null ? value : defaultText.intern();
    }

    /** "(C)lose" gives {"Close", "C"}; a text without a mnemonic gives {text}. */
    public static String[] getResourceMnemonic(String text) {
        Matcher m = MNEMONIC.matcher(text);
        if (!m.find()) {
            return new String[]{text};
        }
        return new String[]{text.substring(0, m.start()) + m.group(1) + text.substring(m.end()), m.group(1)};
    }

    /** Names of virtual drives are shown only in the languages listed under OEM_LANGUAGES. */
    public static boolean isLocaleSupportedForOEM() {
        return getString("OEM_LANGUAGES", "en").contains(Locale.getDefault().getLanguage());
    }
}
