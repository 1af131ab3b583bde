/*
 * Checks ImageListMenu's window of visible rows as the selection moves and wraps, and after
 * setItems.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The menu's selection wraps and its window of visible rows follows it.
 */
public class ImageListMenuTest {

    static String[] labels(int n) {
        String[] labels = new String[n];
        for (int i = 0; i < n; i++) {
            labels[i] = "item" + i;
        }
        return labels;
    }

    void assertWindow(ImageListMenu menu, int selected, int first, int last) {
        assertEquals(selected, menu.selected);
        assertEquals(first, menu.firstVisible);
        assertEquals(last, menu.lastVisible);
    }

    @Test
    public void windowFollowsSelectionAcrossTheWrap() {
        // A height from 25 to 25 + 3 * 26 + 10 must give three visible rows out of eight; the
        // arguments to moveSelection are key codes, with -1 for up and -2 for down.
        ImageListMenu menu = new ImageListMenu(new Image[8], labels(8), 2, 25, 25 + 3 * 26 + 10);
        assertEquals(3, menu.visibleCount);
        assertTrue(menu.scrollable);
        assertWindow(menu, 0, 0, 2);
        menu.moveSelection(-1);
        assertWindow(menu, 7, 5, 7);
        // Down from row 7 wraps to row 0, and the window goes back to the top.
        menu.moveSelection(-2);
        assertWindow(menu, 0, 0, 2);
        for (int i = 0; i < 3; i++) {
            menu.moveSelection(-2);
        }
        assertWindow(menu, 3, 1, 3);
        // Fire (-5) leaves both the selection and the window as they are.
        menu.moveSelection(-5);
        assertWindow(menu, 3, 1, 3);
    }

    @Test
    public void newItemsRestartAtTheTopAndFit() {
        ImageListMenu menu = new ImageListMenu(new Image[8], labels(8), 2, 25, 25 + 3 * 26);
        menu.moveSelection(-1);
        // New items reset the selection to 0; the two rows fit in a space for three, so the menu
        // does not scroll.
        menu.setItems(labels(2), new Image[2]);
        assertWindow(menu, 0, 0, 1);
        assertFalse(menu.scrollable);
        menu.moveSelection(-1);
        assertWindow(menu, 1, 0, 1);
    }
}
