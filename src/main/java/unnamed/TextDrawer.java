package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Static helper that routes text through FontManager. Each call replaces the Graphics stored there
 * before drawing.
 */
public final class TextDrawer {

    /**
     * Draws a string at the specified position using the global font
     * instance.
     *
     * @param graphics The graphics context to draw on.
     * @param text The string to draw.
     * @param positionX The x-coordinate of the anchor point.
     * @param positionY The y-coordinate of the anchor point.
     * @param anchor The anchor point for text positioning (e.g.,
     * Graphics.TOP|Graphics.LEFT).
     */
    public static void drawText(Graphics graphics, String text,
            int positionX, int positionY, int anchor) {
        FontManager.setGraphics(graphics);
        FontManager.drawText(text, positionX, positionY, anchor);
    }
}
