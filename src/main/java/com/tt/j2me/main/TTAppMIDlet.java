/*
 * startApp creates the MenuCanvas on its first call only and makes it current on every call, so a
 * resume shows the same canvas with its state kept. The vibration flag starts on and vibration()
 * consults it. exitApp calls destroyApp itself before notifyDestroyed, because the platform does
 * not call destroyApp after a MIDlet reports itself destroyed.
 */
package com.tt.j2me.main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.MenuCanvas;

/**
 * The MIDlet: shows one MenuCanvas for its whole life and keeps the vibration setting.
 */
public class TTAppMIDlet extends MIDlet {
    private MenuCanvas canvas;
    private boolean vibrationOn = true;

    protected void startApp() {
        if (this.canvas == null) {
            this.canvas = new MenuCanvas(this);
        }
        Display.getDisplay(this).setCurrent(this.canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public boolean getVibrationStatus() {
        return this.vibrationOn;
    }

    public void changeVibrationStatus() {
        this.vibrationOn = !this.vibrationOn;
    }

    /**
     * Vibrates for half a second, only while vibration is on.
     */
    public void vibration() {
        if (this.vibrationOn) {
            // The argument is in milliseconds.
            Display.getDisplay(this).vibrate(500);
        }
    }

    public void exitApp() {
        this.destroyApp(true);
        this.notifyDestroyed();
    }
}
