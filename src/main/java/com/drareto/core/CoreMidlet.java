package com.drareto.core;

import com.drareto.lang.Resource;
import com.drareto.lang.ResourceEN;
import com.drareto.lang.ResourceHI;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.BaseCanvas;
import unnamed.MainCanvas;
import unnamed.TextScreen;

/**
 * The app's MIDlet base: holds the running midlet, its display, the repaint semaphore and the
 * one canvas, and sets them up on the first start only.
 */
public abstract class CoreMidlet extends MIDlet {

    public static CoreMidlet midlet;
    public static boolean isExitApp;
    /**
     * "EN" draws the menu labels beside their icons.
     */
    public static String SEL_LANGUAGE = "EN";
    public static final int FOOTER_HEIGHT = 22;
    public static String APP_VERSION;

    static Display display;
    private static Resource resourceHI;
    private static Resource resourceEN;

    public Semaphore sem;
    public boolean isPaused;

    /**
     * The app's own start, which the ad SDK hands on to. A resume finds everything set up and
     * goes straight on to VSERV_BCI_orgApp_Start_001.
     */
    public void VSERV_BCI_orgApp_Start_000() {
        if (midlet == null) {
            midlet = this;
            display = Display.getDisplay(this);
            APP_VERSION = getAppProperty("MIDlet-Version");
            sem = new Semaphore();
            new MainCanvas();
        }
        VSERV_BCI_orgApp_Start_001();
    }

    public abstract void VSERV_BCI_orgApp_Start_001();

    public static Resource getResource(String lang) {
        if ("EN".equals(lang)) {
            if (resourceEN == null) {
                resourceEN = new ResourceEN();
            }
            return resourceEN;
        }
        if (resourceHI == null) {
            resourceHI = new ResourceHI();
        }
        return resourceHI;
    }

    /**
     * Shows the canvas itself, closing any text page open over it.
     */
    public static void switchDisplay(BaseCanvas canvas) {
        canvas.closeText();
        display.setCurrent(canvas);
    }

    /**
     * Opens a text page over the canvas.
     */
    public static void switchDisplay(TextScreen textScreen) {
        MainCanvas.instance.textView = textScreen;
        midlet.sem.signal();
    }

    /**
     * Records the session end, then leaves through the MIDlet life cycle.
     */
    public void exitApp() {
        isExitApp = true;
        new VservAgent(this).showAtEnd();
        try {
            destroyApp(true);
        } catch (MIDletStateChangeException e) {
        }
        notifyDestroyed();
    }
}
