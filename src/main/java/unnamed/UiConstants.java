/*
 * Both gaps equal the taller font height plus 5, so loading this class creates the shared
 * BitmapFont; the static block also loads two images.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class UiConstants {

    public static int itemGap = (FontManager.getFont().getMaxHeight() + 5);
    public static int lineGap = (FontManager.getFont().getMaxHeight() + 5);
    public static final Image background;

    static {
        Screen.loadImage("/curser.png");
        background = Screen.loadImage("/bg.png");
    }

}
