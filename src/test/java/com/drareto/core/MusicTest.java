/*
 * Checks the audio player of the text pages through back, pause, resume and exit. The methods run
 * in name order, so shlokPlaysUntilExit, which exits the app, comes last.
 */
package com.drareto.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import unnamed.MainCanvas;

/**
 * Music on the aarti and shlok pages, through pause and resume. The last test
 * exits the app.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MusicTest extends AppTestCase {

    @BeforeClass
    public static void startApp() throws Exception {
        startWithTracking();
    }

    /**
     * Pressing Down entry times from row 0 and then Fire opens menu entry entry's page, in state
     * 52 + entry.
     */
    static void open(int entry) throws Exception {
        for (int i = 0; i < entry; i++) {
            key(-2);
        }
        key(-5);
        assertEquals(52 + entry, MainCanvas.screenState);
    }

    static Player playing() throws Exception {
        // Waits for a player that exists and has reached STARTED.
        waitFor(() -> MainCanvas.getPlayer() != null && MainCanvas.getPlayer().getState() == Player.STARTED);
        return MainCanvas.getPlayer();
    }

    @Test
    public void aartiPlaysUntilBack() throws Exception {
        open(1);
        Player player = playing();
        // Left soft goes back to the menu; the player must then be closed and released.
        key(-6);
        assertEquals(30, MainCanvas.screenState);
        assertNull(MainCanvas.getPlayer());
        assertEquals(Player.CLOSED, player.getState());
    }

    @Test
    public void pauseStopsAartiAndResumePlaysItWithoutRebuilding() throws Exception {
        open(1);
        Player player = playing();
        MainCanvas canvas = MainCanvas.instance;
        MIDletAccess access = MIDletBridge.getMIDletAccess(CoreMidlet.midlet);
        // Pause must close and drop the player, and resume must start a new one on the same canvas
        // and page without building the app again.
        access.pauseApp();
        assertNull(MainCanvas.getPlayer());
        assertEquals(Player.CLOSED, player.getState());
        access.startApp();
        playing();
        assertSame(canvas, MainCanvas.instance);
        assertEquals(53, MainCanvas.screenState);
        key(-6);
    }

    @Test
    public void pujaStaysSilentThroughPauseAndResume() throws Exception {
        open(2);
        MIDletAccess access = MIDletBridge.getMIDletAccess(CoreMidlet.midlet);
        access.pauseApp();
        access.startApp();
        // Allows time for any player to appear before checking that the puja page (state 54) has
        // none.
        Thread.sleep(500);
        assertNull(MainCanvas.getPlayer());
        assertEquals(54, MainCanvas.screenState);
        key(-6);
    }

    @Test
    public void shlokPlaysUntilExit() throws Exception {
        open(3);
        Player player = playing();
        // Right soft on a text page exits the app, and the player must be closed even then.
        key(-7);
        assertTrue(CoreMidlet.isExitApp);
        assertNull(MainCanvas.getPlayer());
        assertEquals(Player.CLOSED, player.getState());
    }
}
