/*
 * Shows a vertical menu of rows, each an optional icon and a label, drawn with the shared
 * BitmapFont. The rows shown run from firstVisible to lastVisible. moveSelection changes selected
 * with wrap-around, then updateWindow scrolls that window so the selection stays visible. Labels
 * are drawn as given or looked up in a CoreMidlet language resource, and a scrollbar is drawn at
 * the right edge when there are more items than rows.
 */
package unnamed;

import com.drareto.core.CoreMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageListMenu {

    public String[] labels;
    public Image[] icons; // Icons
    public int x; // position
    private int y; // position
    public int selectColor; // Selection Color
    public int textColor; // Text Color
    public int rowHeight; // Height of a row
    public int rowWidth; // Width of a row
    public int visibleCount; // Number Of visible Rows
    public boolean scrollable; // More items than visible rows?
    public int itemCount; // Number of items
    public int selected; // Currently Selected Row
    public int firstVisible; // First Visible Row
    public int lastVisible; // Last Visible Row
    
    public BitmapFont font;

    /**
     * labels must not be null, because setBounds reads its length. icons is indexed by the same
     * positions as labels.
     */
    public ImageListMenu(Image[] icons, String[] labels, int posX,
            int posY, int endY) {
        rowHeight = 26;
        scrollable = false;
        itemCount = 0;
        selected = 0;
        firstVisible = 0;
        lastVisible = 0;
        selectColor = 0x4D4D4D;
        textColor = 0xF5FE01;
        this.icons = icons;
        this.labels = labels;
        setBounds(posX, posY, endY); // position
    }

    private void setBounds(int posX, int posY, int endY) {
        x = posX;
        y = posY;
        FontManager.getFont();

        // Integer division drops a partial row, e.g. endY 300 and y 40 give 260 / 26 = 10 rows.
        visibleCount = (endY - y) / rowHeight;
        updateCount();
        // The window starts at the top; with fewer items than rows, all items are shown.
        if (itemCount > visibleCount) {
            lastVisible = visibleCount - 1;
        } else {
            lastVisible = labels.length - 1;
        }
        
        try {
            font = FontManager.getFont();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void paint(Graphics g) {
        int CELL_PADDING = 2;
        int TITLE_PADDING = 2;
        int shiftY = TITLE_PADDING + CELL_PADDING;

        try {
            if (labels == null) {
                return;
            }
            // Each row sits rowHeight below the previous one: with rowHeight 26, row tops are at y
            // + 4, y + 30 and y + 56.
            for (int i = firstVisible; i <= lastVisible; i++) {
                rowWidth = Screen.width;

                if (i == selected) {
                    g.setColor(selectColor);
                    // The highlight starts right of the icon; a row without one has no icon width.
                    g.fillRect(x + (icons[i] == null ? 0 : icons[i].getWidth()) + 2, y + shiftY + 2,
                            rowWidth, rowHeight);
                }
                g.setColor(textColor);
                if (icons[i] != null) {
                    g.drawImage(icons[i], x + 2, y + shiftY + 2 + 2, 0);
                }
               // With English selected, screen state 41 shows the Hindi lookup without the icon
               // offset, and other states draw the raw label after the icon. Other languages draw
               // the looked-up label at x + 2.
               if (CoreMidlet.SEL_LANGUAGE.equals("EN")) {
                    if (MainCanvas.screenState == 41) {
                        font.drawString(g, (String) CoreMidlet.getResource("HI").lookup(labels[i]), x + 2, y + shiftY + 2 + 2, 5);
                    } else {
                        font.drawString(g, labels[i], x + (icons[i] == null ? 0 : icons[i].getWidth()) + 4, y + shiftY + 2 + 2, 5);
                    }
                } else {
                    String label = (String) CoreMidlet.getResource(CoreMidlet.SEL_LANGUAGE).lookup(labels[i]);
                    font.drawString(g, label, x + 2, y + shiftY + 2 + 2, 5);
                }
                shiftY = shiftY + rowHeight;
            }
            if (this.scrollable) {
                drawScrollbar(g, y, Screen.width, Screen.height - CoreMidlet.FOOTER_HEIGHT, 3);
            }
        } catch (Exception e) {
            // A failure stops painting of the remaining rows and the scrollbar.
            e.printStackTrace();
        }
    }

    /**
     * -1 moves up and -2 moves down, each wrapping at the ends; other values are ignored. With 5
     * items, moving up from 0 selects 4.
     */
    public final void moveSelection(int dir) {
        switch (dir) {
            case -1:
                if (selected > 0) {
                    if (itemCount > 0) {
                        selected--;
                    }
                } else {
                    selected = itemCount - 1;
                }
                updateWindow();
                return;

            case -2:
                if (selected < itemCount - 1) {
                    selected++;
                } else {
                    selected = 0;
                }
                updateWindow();
                return;
        }
    }

    /**
     * selected resets to 0 while firstVisible is kept, so updateWindow pulls the window back to
     * the top; for example, firstVisible 5 becomes 0.
     */
    public final void setItems(String[] labels, Image[] icon) {
        this.icons = icon;
        this.labels = labels;
        selected = 0;
        updateCount();
        if (itemCount > visibleCount) {
            lastVisible = visibleCount - 1;
        } else {
            lastVisible = labels.length - 1;
        }
        updateWindow();

    }

    /**
     * Keeps selected between firstVisible and lastVisible. With 10 rows and 15 items, wrapping to
     * 14 gives window 5-14, and wrapping back to 0 gives 0-9. A window shorter than visibleCount
     * grows one row upward, and the final clamps keep both ends inside 0 to itemCount - 1.
     */
    private void updateWindow() {
        if (selected < firstVisible) {
            firstVisible = selected;
            lastVisible = firstVisible + visibleCount - 1;
        } else if (selected > lastVisible) {
            lastVisible = selected;
            firstVisible = lastVisible - visibleCount + 1;
        } else if ((lastVisible - firstVisible) < (visibleCount - 1)) {
            firstVisible--;
        }

        if (lastVisible >= itemCount) {
            lastVisible = itemCount - 1;
        }
        if (firstVisible < 0) {
            firstVisible = 0;
        }
    }

    private void updateCount() {
        itemCount = labels.length;
        if (itemCount > visibleCount) {
            scrollable = true;
        } else {
            scrollable = false;
        }
    }

    /**
     * The thumb is (height - 1) / itemCount tall and moves by that much per item. For example,
     * height 200 and 20 items give a 9-pixel thumb at startY + 1 + 9 × selected. The last item
     * pins the thumb to the bottom, so rounding leaves no gap.
     */
    private void drawScrollbar(Graphics g, int startY, int currX, int endY, int widthScroll) {
        if (itemCount <= 0 || (itemCount <= visibleCount)) {
            return;
        }
        int height = endY - startY;
        int startscroller = 1;

        int fillscroller = (height - startscroller) / itemCount;

        g.setColor(0x999999);
        g.fillRect(currX - widthScroll, startY, widthScroll, endY - startY);
        startY = startY + startscroller;
        int posscroller = fillscroller * selected + startY;
        if (selected == itemCount - 1) {
            posscroller = endY - fillscroller;
        }

        g.setColor(0x0FFFFFFF);
        g.fillRect(currX - widthScroll, posscroller, widthScroll, fillscroller);

    }
}
