/*
 * Draws a busy indicator of two sets of ten gray arcs in a size-by-size square at the screen
 * centre, turned by angle. While running is true, run steps angle by -10 degrees every delay
 * milliseconds and signals CoreMidlet.midlet.sem after each step. running is volatile, so a change
 * made on another thread is seen by that loop.
 */
package unnamed;

import com.drareto.core.CoreMidlet;

import javax.microedition.lcdui.Graphics;

public final class LoadingSpinner implements Runnable {

    public volatile boolean running;
    private int angle = 0;
    private int delay = 5;
    public static LoadingSpinner instance;
    public int size = 50;

    public static LoadingSpinner getInstance() {
        if (instance == null) {
            instance = new LoadingSpinner();
        }
        return instance;
    }

    // Draw the spinner
    public final void draw(Graphics g) {
        if (running) {
            // Set clip region to the spinner area
            g.setClip(Screen.centerX - size / 2,
                    Screen.centerY - size / 2, size, size);

            // Draw arcs centered in canvas
            for (int i = 0; i <= 9; i++) {
                // Gray rises from 0 to 225 in steps of 25; the second set starts 180 degrees
                // further on.
                g.setGrayScale(i * 25);

                g.fillArc(Screen.centerX - size / 2, Screen.centerY - size / 2,
                        size, size, (angle + (i * 20)) % 360, 20);
                g.fillArc(Screen.centerX - size / 2, Screen.centerY - size / 2,
                        size, size, ((angle + 180) % 360) + (i * 20), 20);
            }

            // Reset clip to full canvas
            g.setClip(0, 0, Screen.width, Screen.height);
        }
    }

    public final void run() {
        while (running) {
            // Java's % keeps the sign, so angle stays between -350 and 0.
            angle = (angle - 10) % 360;
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            CoreMidlet.midlet.sem.signal();
        }
    }
}
