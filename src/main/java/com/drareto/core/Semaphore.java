package com.drareto.core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

/**
 * Signalled whenever the screen has changed: the canvas on the display is repainted.
 */
public final class Semaphore {

    public final void signal() {
        Displayable current = CoreMidlet.display.getCurrent();
        if (current instanceof Canvas) {
            ((Canvas) current).repaint();
        }
    }
}
