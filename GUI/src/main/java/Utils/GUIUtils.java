package Utils;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.ImageIcon;

/** Small helpers for windows. */
public class GUIUtils {

    public static void centerDialogOnScreen(Window window) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        window.setLocation((screen.width - window.getWidth()) / 2, (screen.height - window.getHeight()) / 2);
    }

    /** An icon from the classpath root, or null when there is none. */
    public static ImageIcon getIcon(String name) {
        java.net.URL url = ClassLoader.getSystemResource(name);
        return url == null ? null : new ImageIcon(url);
    }
}
