/*
 * Abstract full-screen game canvas that routes painting and key input either to an attached
 * TextScreen or to the subclass hooks drawContent and handleKey. Painting draws the content first,
 * then the loading spinner, then the soft-key hints from Screen, so the overlays sit on top.
 * Setting textView takes over both painting and keys until closeText clears it.
 */
package unnamed;

import com.drareto.core.CoreMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public abstract class BaseCanvas extends GameCanvas implements Runnable {

    public TextScreen textView;

    public BaseCanvas() {
        super(false);
        getGraphics();
        setFullScreenMode(true);
    }

    public abstract void drawContent(Graphics g);

    /**
     * Nothing is drawn once CoreMidlet.isExitApp is set. Any exception is printed and swallowed,
     * and garbage collection is requested after every paint.
     */
    public final void paint(Graphics g) {
        if (CoreMidlet.isExitApp) {
            return;
        }
        try {
            if (textView != null) {
                System.out.println("PAINT ABS CAN :: " + textView.getClass().getName());
                textView.render(g);
                g.setColor(0);
            } else {
                drawContent(g);
            }
            if (LoadingSpinner.getInstance().running) {
                LoadingSpinner.instance.draw(g);
            }
            g.setColor(0xFFFFFF);
            Screen.drawHints(g);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.gc();
            Runtime.getRuntime().gc();
        }
    }

    public void sizeChanged(int w, int h) {
    }

    public abstract void handleKey(int keyCode);

    public final void keyPressed(int keyCode) {
        try {
            // key code -11 is ignored
            if (keyCode == -11) {
                return;
            }
            if (textView != null) {
                textView.handleKey(keyCode);
            } else {
                handleKey(keyCode);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Because this is in finally, the semaphore is signalled after every key press,
            // including the ignored code -11 and handlers that throw.
            if (CoreMidlet.midlet.sem != null) {
                CoreMidlet.midlet.sem.signal();
                System.currentTimeMillis();
            }
        }
    }

    public final void keyRepeated(int keyCode) {
    }

    public final void showMenu() {
        MainCanvas.setScreen(20);
        CoreMidlet.switchDisplay(MainCanvas.instance);
        serviceRepaints();
        serviceRepaints();
    }

    public void run() {
    }

    public final void closeText() {
        textView = null;
    }

    public final void showNotify() {
    }

    public final void hideNotify() {
    }
}
