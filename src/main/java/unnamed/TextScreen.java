/*
 * Scrolling text viewer. setText word-wraps a string into lines using the font's widths. render
 * paints a header and footer, then the lines from scrollIndex until bottom is reached, and a
 * scroll bar when not all lines fit. handleKey scrolls or closes the view. scrollIndex, top,
 * bottom, cursorY, message and instance are static, so every object shares them.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextScreen {

    private Vector lines;
    private static String message = null;
    public BitmapFont font;
    public static int scrollIndex = 0;
    private Image image;
    /**
     * bottom takes Screen.height when this class is first initialised; top and cursorY start at 0.
     */
    public static int top, bottom = Screen.height, cursorY;
    public static TextScreen instance;
    public int textX = 3;
    public int scrollMargin;

    /**
     * Each new object replaces the shared instance, sets the message to empty and sets the scroll
     * position back to 0.
     */
    public TextScreen() {
        instance = this;
        message = "";
        font = FontManager.getFont();
        scrollIndex = 0;
    }

    public static void reset() {
        if (instance == null) {
            instance = new TextScreen();
        }
        scrollIndex = 0;
    }

    public static void setBottom(int y) {
        bottom = y;
    }

    /**
     * A null image is ignored, so the previous image stays.
     */
    public final void setImage(Image img) {
        if (img != null) {
            image = img;
        }
    }

    public static void ensureInstance() {
        if (instance == null) {
            instance = new TextScreen();
        }
    }

    public static void setMessage(String msg) {
        message = msg;
    }

    public final void render(Graphics g) {
        g.setColor(0x1A1836);
        g.fillRect(0, UiConstants.itemGap, Screen.width, Screen.height - (UiConstants.itemGap + UiConstants.lineGap));
        if (UiConstants.background != null) {
            g.drawImage(UiConstants.background, Screen.width / 2, Screen.height / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        Gradient.fillGradient(g, 0, 0, 0, Screen.width, UiConstants.itemGap);
        Gradient.fillGradient(g, 0, 0, Screen.height - UiConstants.lineGap, Screen.width, UiConstants.lineGap);
        if (MainCanvas.titleImage != null) {
            g.drawImage(MainCanvas.titleImage, 2, (UiConstants.itemGap - MainCanvas.titleImage.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
        }

        g.setColor(0xFFFFFFF);
        if (message != null) {
            TextDrawer.drawText(g, message, Screen.width / 2, UiConstants.itemGap / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        // The constructor sets the message to an empty string, so the 2-pixel offset applies
        // unless setMessage(null) was called.
        cursorY = top;
        if (message != null) {
            cursorY += 2;
        }

        try {
            Vector vectorLines = lines;
            int i = scrollIndex;
            // With no lines, nothing more is drawn, not even the scroll bar.
            if (vectorLines == null) return;

            // A line is drawn only while it fits above bottom, and each step is the font height
            // minus 1. Example: top 20, bottom 100, font height 12: lines go at 20, 31, …, 86, and
            // 97 > 88 ends the loop after 7 lines.
            for (; i < vectorLines.size() && cursorY <= bottom - FontManager.getFont().getMaxHeight(); i++, cursorY += FontManager.getFont().getMaxHeight() - 1) {
                try {
                    // Marker lines are checked in this order. An image adds its height minus the
                    // font height plus 3, so with the loop step the next line starts the image
                    // height plus 2 below.
                    if (((String) vectorLines.elementAt(i)).indexOf("<myimg>") >= 0 && image != null) {
                        g.drawImage(image, Screen.centerX, cursorY, Graphics.HCENTER | Graphics.TOP);
                        cursorY = cursorY + (image.getHeight() - font.getMaxHeight()) + 3;
                    } else if (((String) vectorLines.elementAt(i)).indexOf("<myimgR>") >= 0 && MainCanvas.soundIcon != null) {
                        g.drawImage(MainCanvas.soundIcon, Screen.centerX, cursorY, Graphics.HCENTER | Graphics.TOP);
                        cursorY = cursorY + (MainCanvas.soundIcon.getHeight() - font.getMaxHeight()) + 3;
                    } else if (((String) vectorLines.elementAt(i)).indexOf("<linebrk>") >= 0) {
                        g.setColor(0xffffff);
                        // The divider is a 2-pixel white bar centred in the line's slot.
                        g.fillRect(0, cursorY + FontManager.getFont().getMaxHeight() / 2 - 2, Screen.width, 2);
                        g.setColor(0, 0, 0);
                    } else {
                        TextDrawer.drawText(g, (String) vectorLines.elementAt(i), textX, cursorY, 0);
                    }
                } catch (Exception e) {
                }
            }

            // The test uses (bottom - top) / font height lines, so it ignores the one-pixel
            // overlap and any image heights.
            if (hasMoreLines()) {
                drawScrollBar(g, top, Screen.width - scrollMargin, bottom, 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys -6 and -5 call MainCanvas.instance.activate() and drop the lines and image. Key -2
     * moves down one line, no further than maxScroll(). Key -1 moves up one line, no further than
     * 0. Other keys are ignored.
     */
    public final void handleKey(int key) {
        switch (key) {
            case -6:
            case -5:
                MainCanvas.instance.activate();
                lines = null;
                image = null;
                break;
            case -2:
                scrollIndex++;
                if (scrollIndex > maxScroll()) {
                    scrollIndex = maxScroll();
                }
                break;
            case -1:
                scrollIndex--;
                if (scrollIndex < 0) {
                    scrollIndex = 0;
                }
                break;
        }
    }

    /**
     * A new Vector replaces any earlier lines; scrollIndex is left as it is.
     */
    public final void setText(String text, BitmapFont font, int maxWidth, int maxHeight) {
        lines = new Vector();
        wrapText(text, font, maxWidth);
    }

    /**
     * Greedy word wrap. Each pass of the outer loop builds one line from start, and a newline ends
     * a line, so "\n\n" gives an empty line.
     */
    private void wrapText(String text, BitmapFont font, int maxWidth) {
        lines.removeAllElements();
        int start = 0;

        while (start < text.length()) {
            int lineStart = start;
            int currentPos = start;
            int currentWidth;

            while (currentPos < text.length() && !isBreak(text.charAt(currentPos))) {
                currentPos++;
            }

            currentWidth = font.getStringWidth(text.substring(lineStart, currentPos));

            // A first word too wide for the line is cut character by character. With 6-pixel
            // characters, "abcdefgh" and maxWidth 20: 48 goes down to 18, so "abc" is stored and
            // the next line starts at 'd'.
            if (currentWidth > maxWidth) {
                currentPos--;
                currentWidth -= font.measureChar(text.charAt(currentPos));
                while (currentWidth > maxWidth) {
                    currentPos--;
                    currentWidth -= font.measureChar(text.charAt(currentPos));
                }
                start = currentPos;
            } else {
                // Adds the following words while they fit. Trailing spaces at the end of the text,
                // or before a newline, are left out of the line. Spaces that would overflow on
                // their own are dropped, and the next line starts at the word after them.
                boolean breakOuter = false;

                do {
                    int spaceStart = currentPos;

                    while (currentPos < text.length() && text.charAt(currentPos) == ' ') {
                        currentPos++;
                    }

                    if (currentPos == text.length()) {
                        breakOuter = true;
                        start = currentPos;
                        currentPos = spaceStart;
                        break;
                    }

                    switch (text.charAt(currentPos)) {
                        case '\n':
                            breakOuter = true;
                            start = currentPos + 1;
                            currentPos = spaceStart;
                            break;
                        default:
                            currentWidth = font.getStringWidth(text.substring(lineStart, currentPos));
                            if (currentWidth > maxWidth) {
                                breakOuter = true;
                                start = currentPos;
                                currentPos = spaceStart;
                            }
                    }

                    if (!breakOuter) {
                        // If the next word overflows, the line ends at that word and keeps the
                        // spaces before it, and the word starts the next line.
                        spaceStart = currentPos;
                        do {
                            currentPos++;
                        } while (currentPos < text.length() && !isBreak(text.charAt(currentPos)));

                        currentWidth = font.getStringWidth(text.substring(lineStart, currentPos));
                        if (currentWidth > maxWidth) {
                            breakOuter = true;
                            currentPos = spaceStart;
                            start = currentPos;
                        }
                    }
                } while (!breakOuter);
            }

            lines.addElement(text.substring(lineStart, currentPos));
        }
    }

    private static boolean isBreak(char c) {
        return c == ' ' || c == '\n';
    }

    /**
     * Fills a track from y to height at x - width. The thumb height is (lines that fit) × (track
     * height - font height) / line count. Example: y 20, height 100, font 12, 20 lines: thumb 6 ×
     * 68 / 20 = 20, range 58, maxScroll 14, so at the end thumbY is 21 + 58 = 79.
     */
    private void drawScrollBar(Graphics g, int y, int x, int height, int width) {
        g.setColor(0x999999);
        g.fillRect(x - width, y, width, height - y);

        int totalHeight = height - y - FontManager.getFont().getMaxHeight();
        int visibleItems = (height - y) / FontManager.getFont().getMaxHeight();
        int scrollHeight = (visibleItems * totalHeight) / lines.size();
        int scrollRange = height - 2 - scrollHeight - y;
        int thumbY = 0;

        try {
            // If maxScroll() is 0, the division throws and thumbY stays 0.
            thumbY = y + 1 + (scrollRange * scrollIndex) / maxScroll();
        } catch (Exception e) {
        }

        g.setColor(0xFFFFFFF);
        g.fillRect(x - width, thumbY, width, scrollHeight);
    }

    /**
     * Highest usable scrollIndex: the line count minus the lines that fit between top and bottom,
     * never below 0.
     */
    private int maxScroll() {
        int visibleItems = (bottom - top) / FontManager.getFont().getMaxHeight();
        int scrollLimit = lines.size() - visibleItems;
        if (scrollLimit < 0) {
            return 0;
        }
        return scrollLimit;
    }

    private boolean hasMoreLines() {
        int visibleLines = (bottom - top) / FontManager.getFont().getMaxHeight();
        return visibleLines < lines.size();
    }

    public static void setTop(int y) {
        top = y;
    }
}
