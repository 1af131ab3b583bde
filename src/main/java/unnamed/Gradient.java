/*
 * Paints a horizontal band of one-pixel rows that get lighter from the bottom row upward, then
 * restores the caller's colour.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Gradient {

    public static void fillGradient(Graphics g, int color, int x, int y, int width, int height) {
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = color & 0xFF;
        int maxColor = Math.max(Math.max(red, green), blue);

        int originalColor = g.getColor();

        int redStep, greenStep, blueStep;
        // Each channel's step per row is its share of the strongest channel times 5, and channels
        // are capped at 255; black gives steps of 5, so the bottom row is (5,5,5) and the next
        // (10,10,10).
        redStep = (maxColor == 0) ? 5 : (red * 5) / maxColor;
        greenStep = (maxColor == 0) ? 5 : (green * 5) / maxColor;
        blueStep = (maxColor == 0) ? 5 : (blue * 5) / maxColor;

        for (int i = y; i < y + height; i++) {
            red = (red + redStep > 255 ? 255 : red + redStep) & 0xFF;
            green = (green + greenStep > 255 ? 255 : green + greenStep) & 0xFF;
            blue = (blue + blueStep > 255 ? 255 : blue + blueStep) & 0xFF;
            
            g.setColor(red, green, blue);
            g.fillRect(x, y + height - 1 - (i - y), width, 1);
        }
        
        g.setColor(originalColor);
    }
}
