package com.drareto.core;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import tracking.TrackingServer;
import unnamed.MainCanvas;
import unnamed.Screen;

/**
 * Starts the real SHMidlet in MicroEmulator's Headless mode (once per JVM: Surefire forks one per
 * test class) with the tracking stand-in behind the proxy, and drives it as the host does.
 */
public abstract class AppTestCase {

    protected static TrackingServer tracking;
    protected static DisplayAccess host;
    protected static long splashMillis;

    /**
     * Starts the app with http traffic sent to proxyPort, and waits for the menu after the splash.
     */
    protected static void start(int proxyPort) throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxyPort));
        Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml", "--propertiesjad",
                "SHMidlet.jad", "--appclassloader", "system", "com.drareto.core.SHMidlet"});
        waitFor(() -> MainCanvas.screenState == 20);
        long splashStart = System.currentTimeMillis();
        waitFor(() -> MainCanvas.screenState == 30);
        splashMillis = System.currentTimeMillis() - splashStart;
        host = MIDletBridge.getMIDletAccess(CoreMidlet.midlet).getDisplayAccess();
    }

    protected static void startWithTracking() throws Exception {
        tracking = TrackingServer.start(0);
        start(tracking.server.getAddress().getPort());
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * A key press and release as the emulator delivers them; returns once the app has handled it
     * (or has begun to exit).
     */
    protected static void key(int keyCode) throws InterruptedException {
        host.keyPressed(keyCode);
        host.keyReleased(keyCode);
        CountDownLatch handled = new CountDownLatch(1);
        host.getDisplay().callSerially(handled::countDown);
        waitFor(() -> handled.getCount() == 0 || CoreMidlet.isExitApp);
    }

    /**
     * What the display shows now.
     */
    protected static Image screen() {
        Image image = Image.createImage(Screen.width, Screen.height);
        host.paint(image.getGraphics());
        return image;
    }

    /**
     * How many pixels of the rectangle are near the colour.
     */
    protected static int count(Image image, int x, int y, int width, int height, int color) {
        int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, x, y, width, height);
        int n = 0;
        for (int p : pixels) {
            if (Math.abs((p >> 16 & 0xFF) - (color >> 16 & 0xFF)) + Math.abs((p >> 8 & 0xFF) - (color >> 8 & 0xFF))
                    + Math.abs((p & 0xFF) - (color & 0xFF)) < 40) {
                n++;
            }
        }
        return n;
    }
}
