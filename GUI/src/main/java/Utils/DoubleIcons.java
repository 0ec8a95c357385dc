package Utils;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Two icons in one image: with position 1 the overlay is painted over the base icon, otherwise it
 * is painted beside it, on the right.
 */
public class DoubleIcons extends ImageIcon {

    public DoubleIcons(ImageIcon base, ImageIcon overlay, int position) {
        int x = position == 1 ? 0 : base.getIconWidth();
        BufferedImage image = new BufferedImage(Math.max(base.getIconWidth(), x + overlay.getIconWidth()),
                Math.max(base.getIconHeight(), overlay.getIconHeight()), BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        base.paintIcon(null, g, 0, 0);
        overlay.paintIcon(null, g, x, 0);
        g.dispose();
        setImage(image);
    }
}
