/*
 * Drives the menu, gallery, text pages, help pages and spinner with emulator key codes, and checks
 * each result by screenState and by counting coloured pixels in screen regions. The states seen
 * here are 20 for the splash, 30 for the main menu, 50 for the help menu, 51 for a help page, 52
 * for the gallery and 52 + n for menu entry n's text page. The @After check makes each test end on
 * the main menu with row 0 selected, so every test must undo its own moves.
 */
package com.drareto.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.FontManager;
import unnamed.ImageListMenu;
import unnamed.LoadingSpinner;
import unnamed.MainCanvas;
import unnamed.Screen;
import unnamed.TextScreen;
import unnamed.UiConstants;

/**
 * Start, menu, gallery, text pages, help pages, drawFrom and the spinner on one running app; each
 * test starts and ends on the main menu.
 */
public class AppJobsTest extends AppTestCase {

    /**
     * Key codes as the emulator delivers them; the soft keys carry the labels found in
     * Screen.leftText and Screen.rightText.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    /**
     * Colours matched within count's tolerance: menu labels, titles and page text, and the
     * selected row's background.
     */
    static final int YELLOW = 0xF5FE01, WHITE = 0xFFFFFF, HIGHLIGHT = 0x4D4D4D;

    @BeforeClass
    public static void startApp() throws Exception {
        startWithTracking();
    }

    @After
    public void backOnMenu() {
        assertEquals(30, MainCanvas.screenState);
        assertEquals(0, MainCanvas.menu.selected);
    }

    static String hi(String key) {
        return (String) CoreMidlet.getResource("HI").get(key);
    }

    /** Yellow label pixels right of the icon in menu row i. */
    static int label(Image screen, int row) {
        // Rows are 26 pixels tall starting at y = 29, and the label starts at x = 28, past the
        // icon; row 6 starts at y = 185, below the six rows.
        return count(screen, 28, 29 + row * 26, Screen.width - 28, 26, YELLOW);
    }

    @Test
    public void startShowsSplashThenMenuOfSixLabels() {
        assertTrue("splash lasted " + splashMillis, splashMillis >= 2400);
        assertSame(MainCanvas.instance, host.getCurrent());
        Image screen = screen();
        assertTrue(count(screen, 0, 0, Screen.width, UiConstants.itemGap, WHITE) > 40);
        for (int row = 0; row < 6; row++) {
            assertTrue("row " + row, label(screen, row) > 40);
        }
        // A seventh row must be blank, so the menu has exactly six entries.
        assertEquals(0, label(screen, 6));
        assertEquals("Select", Screen.leftText);
        assertEquals("Exit", Screen.rightText);
    }

    @Test
    public void menuSelectionWrapsAtBothEnds() throws Exception {
        // Up from row 0 wraps to row 5, whose highlight is checked 4 pixels into the row; the last
        // Up brings the selection back to row 0.
        key(UP);
        assertEquals(5, MainCanvas.menu.selected);
        assertTrue(count(screen(), 30, 29 + 5 * 26 + 4, 100, 20, HIGHLIGHT) > 100);
        key(DOWN);
        assertEquals(0, MainCanvas.menu.selected);
        key(DOWN);
        assertEquals(1, MainCanvas.menu.selected);
        key(UP);
    }

    @Test
    public void menuRowsWithoutIconsKeepTheirLabelsAndScrollbar() {
        // A menu built with only null images and room for three rows must still draw each label
        // and the grey scrollbar in the rightmost 3 pixels.
        ImageListMenu menu = new ImageListMenu(new Image[6], MainCanvas.instance.menuLabels, 2, 25, 25 + 3 * 26);
        Image image = Image.createImage(Screen.width, Screen.height);
        menu.paint(image.getGraphics());
        for (int row = 0; row < 3; row++) {
            assertTrue("row " + row, count(image, 0, 29 + row * 26, Screen.width - 3, 26, YELLOW) > 40);
        }
        assertTrue(count(image, Screen.width - 3, 25, 3, 270, 0x999999) > 100);
    }

    @Test
    public void galleryShowsTwelveTemplesThenHome() throws Exception {
        key(FIRE);
        assertEquals(52, MainCanvas.screenState);
        for (int i = 0; i < 12; i++) {
            Image screen = screen();
            assertEquals(hi("Stitle" + i), MainCanvas.instance.templeTitles[i]);
            assertTrue(count(screen, 0, 0, Screen.width, UiConstants.itemGap, WHITE) > 30);
            assertEquals(i == 11 ? "Home" : "Next", Screen.rightText);
            // Right soft and Right alternate; at i = 11 the key is Right, which must not leave the
            // last temple, while the Right soft that follows (Home) does.
            key(i % 2 == 1 ? RIGHT : RIGHT_SOFT);
        }
        assertEquals("arrow keys stop at the last temple", 52, MainCanvas.screenState);
        key(RIGHT_SOFT);
        assertEquals(30, MainCanvas.screenState);

        key(FIRE);
        // Right goes to temple 1 and Left back to 0; the second Left must stay at 0.
        key(RIGHT);
        key(LEFT);
        key(LEFT);
        assertEquals("Left stops at the first temple", 52, MainCanvas.screenState);
        key(LEFT_SOFT);
        assertEquals(30, MainCanvas.screenState);
    }

    @Test
    public void textPagesScrollAndGoBack() throws Exception {
        String[] texts = {"SHIV AARTI", "PUJA VIDI", "SHLOK", "SHIV_IMP"};
        for (int entry = 1; entry <= 4; entry++) {
            // Selection starts at row 0 in each round, so pressing Down entry times opens menu
            // entry entry, and leaving the page must put the selection back on row 0.
            for (int i = 0; i < entry; i++) {
                key(DOWN);
            }
            key(FIRE);
            assertEquals(52 + entry, MainCanvas.screenState);
            Image top = screen();
            assertTrue(count(top, 0, 0, Screen.width, UiConstants.itemGap, WHITE) > 30);
            assertTrue(texts[entry - 1], count(top, 22, 30, Screen.width - 44, 200, WHITE) > 300);
            assertEquals("Exit", Screen.rightText);
            // Down, then two Ups: the extra Up at the top must leave scrollIndex at 0.
            key(DOWN);
            key(UP);
            key(UP);
            assertEquals(0, TextScreen.scrollIndex);
            // Odd entries leave by Left soft and even ones by Fire; both must return to the menu.
            key(entry % 2 == 0 ? FIRE : LEFT_SOFT);
            assertEquals(30, MainCanvas.screenState);
        }
    }

    @Test
    public void longTextScrollsToItsLastLineOnly() throws Exception {
        key(DOWN);
        key(FIRE);
        int lines = lines().size();
        // The number of lines that fit between TextScreen.top and TextScreen.bottom at the font's
        // line height.
        int visible = (TextScreen.bottom - TextScreen.top) / FontManager.getFont().getMaxHeight();
        assertTrue(lines > visible);
        Image first = screen();
        key(DOWN);
        assertEquals(1, TextScreen.scrollIndex);
        assertFalse(Arrays.equals(pixels(first), pixels(screen())));
        // More Downs than there are lines; scrolling must stop once the last line reaches the
        // bottom, at lines - visible.
        for (int i = 0; i < lines; i++) {
            key(DOWN);
        }
        assertEquals(lines - visible, TextScreen.scrollIndex);
        key(LEFT_SOFT);
    }

    @Test
    public void helpMenuAboutAndDisclaimer() throws Exception {
        // Up wraps to row 5, which opens a help menu of two entries.
        key(UP);
        key(FIRE);
        assertEquals(50, MainCanvas.screenState);
        assertEquals(2, MainCanvas.menu.itemCount);
        Image menu = screen();
        assertTrue(label(menu, 0) > 40 && label(menu, 1) > 40);
        assertEquals("Back", Screen.rightText);

        key(FIRE);
        assertEquals(51, MainCanvas.screenState);
        Vector about = lines();
        // The About page is split into lines: an image marker, the app name from the Hindi table,
        // then the version line.
        assertEquals("<myimg>", about.elementAt(0));
        assertEquals(hi("app_name"), about.elementAt(1));
        assertEquals("Version 1.0.0", about.elementAt(2));
        assertTrue(count(screen(), 0, UiConstants.itemGap, Screen.width, 150, WHITE) > 300);
        assertEquals("Ok", Screen.leftText);
        key(FIRE);
        assertEquals(50, MainCanvas.screenState);

        key(DOWN);
        key(FIRE);
        assertEquals(51, MainCanvas.screenState);
        // The disclaimer's first line must be a prefix of its Hindi text.
        assertTrue(hi("disclaimer_d").startsWith((String) lines().elementAt(0)));
        key(LEFT_SOFT);
        assertEquals(50, MainCanvas.screenState);
        key(RIGHT_SOFT);
    }

    @Test
    public void drawFromOpensPageThatSelectCloses() throws Exception {
        // Opens a page over the canvas with "Select" as its left label; keys go to the page until
        // Left soft closes it and the canvas is current again.
        SHMidlet.drawFrom(null, "Send <myimg>", null, "Select", "");
        assertNotNull(MainCanvas.instance.textView);
        Image page = screen();
        assertTrue(count(page, 0, UiConstants.itemGap, Screen.width, 40, WHITE) > 30);
        assertEquals("Select", Screen.leftText);
        key(DOWN);
        assertNotNull("keys go to the page", MainCanvas.instance.textView);
        key(LEFT_SOFT);
        assertNull(MainCanvas.instance.textView);
        assertSame(MainCanvas.instance, host.getCurrent());
    }

    @Test
    public void spinnerAnimatesOverCanvas() throws Exception {
        LoadingSpinner spinner = LoadingSpinner.getInstance();
        // The spinner runs on its own thread until running is cleared; two samples taken 60 ms
        // apart must differ, and once it has stopped the area must change again from the last
        // sample.
        spinner.running = true;
        new Thread(spinner).start();
        int[] before = pixels(spinnerArea(screen()));
        Thread.sleep(60);
        int[] after = pixels(spinnerArea(screen()));
        spinner.running = false;
        assertFalse(Arrays.equals(before, after));
        assertFalse(Arrays.equals(pixels(spinnerArea(screen())), after));
    }

    static Image spinnerArea(Image screen) {
        return Image.createImage(screen, Screen.centerX - 25, Screen.centerY - 25, 50, 50, 0);
    }

    static int[] pixels(Image image) {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return pixels;
    }

    static Vector lines() throws Exception {
        // Reads TextScreen's private lines field from the current instance by reflection.
        Field lines = TextScreen.class.getDeclaredField("lines");
        lines.setAccessible(true);
        return (Vector) lines.get(TextScreen.instance);
    }
}
