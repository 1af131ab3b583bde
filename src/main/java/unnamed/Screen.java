/*
 * Holds the screen size, the soft-key hint labels and small drawing helpers that other classes
 * use.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Screen {

    public static int width, height;
    public static int centerX, centerY;

    public static String leftText = "";
    public static String rightText = "";

    static {
        // Sizes are read once, when the class is first used, from MainCanvas.instance, which must
        // already exist at that point.
        height = MainCanvas.instance.getHeight();
        width = MainCanvas.instance.getWidth();

        centerX = width / 2;
        centerY = height / 2;
    }

    /**
     * Returns null instead of throwing when the image can't be created.
     */
    public static Image loadImage(String path) {
        Image img = null;
        try {
            img = Image.createImage(path);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return img;
    }

    /**
     * An empty label is skipped; the labels sit in the bottom corners, centred half a line gap
     * above the bottom edge.
     */
    public static void drawHints(Graphics g) {
        int c = g.getColor();
        g.setColor(255, 255, 255);
        if (!leftText.equals("")) {
            TextDrawer.drawText(g, leftText, 2, height - (UiConstants.lineGap / 2), Graphics.LEFT | Graphics.VCENTER);
        }
        if (!rightText.equals("")) {
            TextDrawer.drawText(g, rightText, width - 2, height - (UiConstants.lineGap / 2), Graphics.RIGHT | Graphics.VCENTER);
        }
        g.setColor(c);
    }
}
