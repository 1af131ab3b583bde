package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Static holder for the shared font, which is created when the class initialises. getFont()
 * recreates it if it is null.
 */
public final class FontManager {

    private static BitmapFont font = BitmapFont.getInstance();
    private static Graphics graphics;

    /**
     * Returns the global font instance, initializing it if necessary.
     *
     * @return The BitmapFont instance.
     */
    public static BitmapFont getFont() {
        if (font == null) {
            font = BitmapFont.getInstance();
        }
        return font;
    }
    
    public static void setGraphics(Graphics g) {
        graphics = g;
    }

    /**
     * Draws text at the specified position with the given anchor.
     *
     * @param text The string to draw.
     * @param x The x-coordinate of the position.
     * @param y The y-coordinate of the position.
     * @param anchor The anchor point (e.g., Graphics.LEFT).
     */
    public static void drawText(String text, int x, int y, int anchor) {
        // Draws with the Graphics last passed to setGraphics.
        getFont().drawAligned(graphics, text, x, y, anchor);
    }
}
