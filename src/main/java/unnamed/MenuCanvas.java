/*
 * Runs a full-screen front end as a state machine on the byte screenState: 0 splash, 1 logo and
 * loading, 2 main menu, 3 the FightScreen game, 4 options, 5 scrolling help, 6 about, 7 quit
 * confirmation, 8 pause. Key and pointer events on the UI thread change the state, a background
 * thread started in the constructor does the timed work for states 0, 1, 3 and 5, and paint draws
 * whatever state is current. pendingState remembers which screen opened a sub-screen so Back can
 * return there, and selectedIndex is one cursor shared by every menu.
 */
package unnamed;

import com.tt.j2me.helper.framework.BaseCanvas;
import com.tt.j2me.helper.framework.Initializer;
import com.tt.j2me.helper.framework.ResourceLoader;
import com.tt.j2me.helper.framework.SoundManager;
import com.tt.j2me.main.TTAppMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The Runnable side is the loop in run, which reads screenState that the UI thread writes.
 */
public final class MenuCanvas extends BaseCanvas implements Runnable {
    private ResourceLoader resourceLoader;
    private FightScreen modeScreen;
    public Image menuBackground;
    private Image splashImage;
    private Image logoImage;
    /**
     * Vertical offset added to every help line; it keeps its value across visits to the help
     * screen, so scrolling resumes where it stopped.
     */
    private int helpScrollY = 100;
    /**
     * Static so drawSoftKeys and other screens can lay out against the canvas size without a
     * reference to this canvas.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * One cursor for the main, options and pause menus; every transition between menus sets it
     * back to 0.
     */
    public int selectedIndex = 0;
    private boolean running = true;
    private String versionText = "Version";
    /**
     * Scroll distance for the help text, computed when help opens; run wraps the text once
     * helpScrollY falls to minus this value.
     */
    private int helpScrollLimit = -1;
    private boolean initialized = false;
    /**
     * Volatile because the run thread reads it while key, pointer and visibility callbacks write
     * it.
     */
    private volatile byte screenState = -1;
    /**
     * Screen to return to when a sub-screen closes; -1 means none is set.
     */
    private byte pendingState = -1;
    /**
     * Counts passes of the run loop on the logo screen; a key press or tap jumps it straight to
     * SoftKeys.loadSteps to end the logo early.
     */
    private int loadProgress = 0;
    private String[] helpLines;
    private String[] aboutLines;
    private String[] mainMenuItems;
    private String[] optionItems;
    private String[] pauseItems;
    /**
     * Index 0 is the left label on menus, index 1 the right label on the main menu, indexes 2 and
     * 3 the quit screen pair, and index 4 the right label on options, help and about.
     */
    public static String[] softKeyLabels;
    /**
     * Set while the canvas is hidden so each hide stops the sound once and each show restarts it
     * once.
     */
    private boolean paused = false;
	private TTAppMIDlet midlet;

    public MenuCanvas(TTAppMIDlet midlet) {
        this.setFullScreenMode(true);
        // initialize has to run before the first paint because it sets screenWidth and
        // screenHeight and loads the splash image that state 0 draws.
        this.initialized = this.initialize(midlet);
        this.modeScreen = new FightScreen(this);
        // Starting the thread last means run begins with state 0 and sleeps out the splash delay.
        this.setScreenState((byte)0);
        new Thread(this).start();
    }

    /**
     * Builds the resource path as /image/<name>.png, so "logo" loads /image/logo.png. On any
     * failure it prints the path and exception and returns null.
     */
    public static Image loadImage(String imageName) {
        Image img = null;
        try {
            imageName = "/image/" + imageName + ".png";
            img = Image.createImage(imageName);
        } catch (Exception e) {
            System.out.println("Exception in creating Image " + imageName);
            System.out.println("Exception is " + e.toString());
        }
        return img;
    }

    /**
     * Any exception makes this return false, which leaves initialized false so keyPressed ignores
     * every key.
     */
    private boolean initialize(TTAppMIDlet midlet) {
        try {
        	this.midlet = midlet;
            resourceLoader = new ResourceLoader();
            new SoundManager();
            modeScreen = new FightScreen(this);
            new Initializer();
            SoundManager.getInstance().init();
            screenWidth = this.getWidth();
            screenHeight = this.getHeight();
            splashImage = MenuCanvas.loadImage("splash");
            logoImage = MenuCanvas.loadImage("logo");
            // The property value is appended directly with no separator, so a version property of
            // 1.2 gives the text Version1.2.
            versionText = versionText + midlet.getAppProperty("MIDlet-Version");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Repaints synchronously through repaintNow, so the new screen is drawn before the caller
     * continues.
     */
    public final void setScreenState(byte state) {
        this.screenState = state;
        this.repaintNow();
    }

    /**
     * Also repaints, although only the next transition reads the value.
     */
    private void setPendingState(byte state) {
        this.pendingState = state;
        this.repaintNow();
    }

    public final void paint(Graphics g) {
        switch (this.screenState) {
            case 0: {
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawImage(this.splashImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                break;
            }
            case 1: {
                g.drawImage(this.logoImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(0);
                // Bottom-right corner, inset by the same margin drawSoftKeys uses for the right
                // label.
                g.drawString(this.versionText, screenWidth - SoftKeys.rightMargin, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            }
            case 2: {
                this.drawMenu(g, null, null, this.mainMenuItems);
                MenuCanvas.drawSoftKeys(g, softKeyLabels[0], softKeyLabels[1]);
                break;
            }
            case 3: {
                this.modeScreen.paint(g);
                break;
            }
            case 4: {
                this.drawMenu(g, null, null, this.optionItems);
                MenuCanvas.drawSoftKeys(g, softKeyLabels[0], softKeyLabels[4]);
                break;
            }
            case 5: {
                this.drawBackground(g);
                g.setColor(0);
                g.drawString(this.helpLines[0], screenWidth / 2, 5, Graphics.TOP | Graphics.HCENTER);
                g.setClip(0, 40, screenWidth, screenHeight - 80);
                int helpLen = this.helpLines.length;
                g.setColor(0);
                g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
                for (int i = 1; i < helpLen; ++i) {
                    g.drawString(this.helpLines[i], 5, 20 + i * 22 + this.helpScrollY, 0);
                }
                // The clip has to be restored to the full screen, or the soft-key label drawn next
                // would fall outside the band.
                g.setClip(0, 0, screenWidth, screenHeight);
                MenuCanvas.drawSoftKeys(g, null, softKeyLabels[4]);
                break;
            }
            case 6: {
                this.drawBackground(g);
                int aboutLen = this.aboutLines.length;
                g.setColor(0);
                g.drawString(this.aboutLines[0], screenWidth / 2, 5, Graphics.TOP | Graphics.HCENTER);
                g.setColor(0);
                g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
                for (int j = 1; j < aboutLen - 1; ++j) {
                    // the second line always shows the built-in version text
                    if (j == 1) {
                        g.drawString(AppInfo.version, screenWidth / 2, 20 + j * 22, Graphics.TOP | Graphics.HCENTER);
                        continue;
                    }
                    g.drawString(this.aboutLines[j], screenWidth / 2, 20 + j * 22, Graphics.TOP | Graphics.HCENTER);
                }
                g.drawString(this.aboutLines[aboutLen - 1], screenWidth / 2, screenHeight - 5, Graphics.BOTTOM | Graphics.HCENTER);
                MenuCanvas.drawSoftKeys(g, null, softKeyLabels[4]);
                break;
            }
            case 7: {
                this.drawBackground(g);
                g.setColor(0);
                // The prompt is split at each | into three lines drawn at y = 120, 140 and 160.
                String[] exitLines = ResourceLoader.split("Are you sure|you want to|quit?", "|");
                g.drawString(exitLines[0], screenWidth / 2, 120, Graphics.TOP | Graphics.HCENTER);
                g.drawString(exitLines[1], screenWidth / 2, 140, Graphics.TOP | Graphics.HCENTER);
                g.drawString(exitLines[2], screenWidth / 2, 160, Graphics.TOP | Graphics.HCENTER);
                MenuCanvas.drawSoftKeys(g, softKeyLabels[2], softKeyLabels[3]);
                break;
            }
            case 8: {
                this.drawMenu(g, null, null, this.pauseItems);
                // The pause menu shows only the left label, so no right soft-key label is drawn on
                // it.
                MenuCanvas.drawSoftKeys(g, softKeyLabels[0], null);
            }
        }
    }

    private void drawBackground(Graphics g) {
        g.drawImage(this.menuBackground, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * A non-empty title pushes the items down 30 pixels. Item i sits at yStart + 30*(i+1), so with
     * no title the third item (i = 2) is drawn at y = 90. The selected item is red and the others
     * black.
     */
    public final void drawMenu(Graphics g, Image itemBg, String title, String[] items) {
        this.drawBackground(g);
        int yStart = 0;
        if (title != null && !title.equals("")) {
            g.setColor(0xFF0000);
            g.drawString(title, screenWidth / 2, 10, Graphics.TOP | Graphics.HCENTER);
            yStart = 30;
        }
        int itemCount = items.length;
        for (int i = 0; i < itemCount; ++i) {
            if (this.selectedIndex == i) {
                g.setColor(0xFF0000);
            } else {
                g.setColor(0);
            }
            // On the options screen the first two entries are matched by text and get On or Off
            // appended from the current sound and vibration settings. Any other entry is drawn as
            // is.
            if (this.screenState == 4) {
                if (items[i].equals(this.optionItems[0])) {
                    if (SoundManager.isSoundOn()) {
                        g.drawString(items[i] + "On", screenWidth / 2, yStart + 30 * (i + 1), Graphics.TOP | Graphics.HCENTER);
                        continue;
                    }
                    g.drawString(items[i] + "Off", screenWidth / 2, yStart + 30 * (i + 1), Graphics.TOP | Graphics.HCENTER);
                    continue;
                }
                if (items[i].equals(this.optionItems[1])) {
                	if (midlet.getVibrationStatus()) {
                        g.drawString(items[i] + "On", screenWidth / 2, yStart + 30 * (i + 1), Graphics.TOP | Graphics.HCENTER);
                        continue;
                    }
                    g.drawString(items[i] + "Off", screenWidth / 2, yStart + 30 * (i + 1), Graphics.TOP | Graphics.HCENTER);
                    continue;
                }
                g.drawString(items[i], screenWidth / 2, yStart + 30 * (i + 1), Graphics.TOP | Graphics.HCENTER);
                continue;
            }
            g.drawString(items[i], screenWidth / 2, yStart + 30 * (i + 1), Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * serviceRepaints blocks until the queued paint has run, so callers on the run thread see the
     * screen updated before they sleep.
     */
    public final void repaintNow() {
        this.repaint();
        this.serviceRepaints();
    }

    /**
     * Each pass handles only the current state; states with no case here just loop again until an
     * event moves screenState.
     */
    public final void run() {
        while (this.running) {
            switch (this.screenState) {
                case 0: {
                    try {
                        // After the splash delay the loop moves to the logo screen and starts the
                        // sound.
                        Thread.sleep(SoftKeys.splashDelay);
                        this.setScreenState((byte)1);
                        SoundManager.getInstance().play();
                    }
                    catch (Exception exception) {}
                    continue;
                }
                case 1: {
                    try {
                        // The background, soft-key labels and menu texts are reloaded on every
                        // pass while the logo shows, so they are set by the time state 2 is
                        // painted.
                        this.menuBackground = MenuCanvas.loadImage("MenuBg");
                        softKeyLabels = this.resourceLoader.getStrings("softkey");
                        this.pauseItems = this.resourceLoader.getStrings("pause");
                        this.mainMenuItems = this.resourceLoader.getStrings("mainmenu");
                        // the logo stays until enough steps have passed or a key skips it
                        if (this.loadProgress >= SoftKeys.loadSteps) {
                            Thread.sleep(1L);
                            Thread.yield();
                            this.setScreenState((byte)2);
                            // Dropping both image references once the main menu shows lets the
                            // garbage collector reclaim them, since no later state draws them.
                            this.logoImage = null;
                            this.splashImage = null;
                            continue;
                        }
                        ++this.loadProgress;
                        Thread.sleep(1L);
                        Thread.yield();
                    }
                    catch (Exception exception) {}
                    continue;
                }
                case 3: {
                    // The game advances only while FightScreen reports state 1; in any other
                    // FightScreen state the loop spins without updating.
                    if (this.modeScreen.state != 1) continue;
                    this.modeScreen.update();
                    try {
                        // FightScreen counts 61 ticks as one clock second.
                        Thread.sleep(16L);
                    }
                    catch (Exception exception) {}
                    continue;
                }
                case 5: {
                    try {
                        // Moves the text up 2 pixels every 50 ms. For 11 help lines the limit is
                        // 10*22 - 20 = 200, so the offset falls from 100 to -200 in 150 steps,
                        // then wraps to screenHeight - 20 to scroll up from the bottom again.
                        if (this.helpScrollY > -this.helpScrollLimit) {
                            this.helpScrollY -= 2;
                        } else {
                            this.helpScrollY = screenHeight - 20;
                        }
                        Thread.sleep(50L);
                        this.repaintNow();
                    }
                    catch (Exception exception) {}
                    continue;
                }
            }
        }
    }

    /**
     * menuType is not read; only the cursor is reset.
     */
    public final void resetSelection(int menuType) {
        this.selectedIndex = 0;
        this.repaintNow();
    }

    /**
     * Wraps at both ends. With 5 items, UP from 0 gives 4 and DOWN from 4 gives 5, which equals
     * totalItems and so becomes 0. Directions other than UP and DOWN only repaint.
     */
    public final void moveSelection(int direction, int totalItems) {
        switch (direction) {
            case Canvas.UP: {
                --this.selectedIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = totalItems - 1;
                    break;
                }
                break;
            }
            case Canvas.DOWN: {
                ++this.selectedIndex;
                if (this.selectedIndex != totalItems) break;
                this.selectedIndex = 0;
            }
        }
        this.repaintNow();
    }

    /**
     * Holding a key repeats the same action, so menus keep moving while a direction key is held.
     */
    protected final void keyRepeated(int keyCode) {
        this.keyPressed(keyCode);
    }

    /**
     * Dispatches by the current screen. The left soft key and the FIRE action both activate the
     * selected item, the right soft key goes back or cancels, and UP and DOWN move the cursor.
     */
    public final void keyPressed(int keyCode) {
        if (!this.initialized) {
            return;
        }
        int action = this.getGameAction(keyCode);
        switch (this.screenState) {
            case 1: {
                // Forces the run loop's progress check to pass, so the logo screen ends on the
                // next pass.
                this.loadProgress = SoftKeys.loadSteps;
                break;
            }
            case 2: {
                if (keyCode == SoftKeys.leftKey() || action == Canvas.FIRE) {
                    switch (this.selectedIndex) {
                        case 0: {
                            this.selectedIndex = 0;
                            // Starts a fresh game by clearing the round, the stage, both death
                            // flags and the tournament win count, then hands FightScreen its menu
                            // texts and sets FightScreen to state 0.
                            this.modeScreen.resetRound();
                            this.modeScreen.stageIndex = 0;
                            this.modeScreen.showingIntro = true;
                            this.modeScreen.playerDead =false;
                            this.modeScreen.mobileDead =false;
                            this.modeScreen.tournamentWins = 0;
                            this.setScreenState((byte)3);
                            this.modeScreen.menuItems  =this.resourceLoader .getStrings("Modes");
                            this.modeScreen.setState((byte)0);
                            break;
                        }
                        case 1: {
                            this.selectedIndex = 0;
                            this.optionItems = this.resourceLoader.getStrings("option");
                            this.setScreenState((byte)4);
                            break;
                        }
                        case 2: {
                            this.selectedIndex = 0;
                            this.helpLines = this.resourceLoader.getStrings("help");
                            // Same scroll limit formula as the pause path: (lines - 1) * 22 - 20.
                            this.helpScrollLimit = (this.helpLines.length - 1) * 22 - 20;
                            this.setScreenState((byte)5);
                            break;
                        }
                        case 3: {
                            this.selectedIndex = 0;
                            this.aboutLines = this.resourceLoader.getStrings("about");
                            this.setScreenState((byte)6);
                            break;
                        }
                        case 4: {
                            this.selectedIndex = 0;
                            this.setScreenState((byte)7);
                            break;
                        }
                    }
                    // Set after whichever item was chosen, so options, help, about and quit all
                    // return to the main menu.
                    this.setPendingState((byte)2);
                    break;
                }
                // The right soft key on the main menu goes straight to the quit confirmation.
                if (keyCode == SoftKeys.rightKey()) {
                    this.setScreenState((byte)7);
                    this.setPendingState((byte)2);
                    break;
                }
                if (action == Canvas.UP || action == Canvas.DOWN) {
                    this.moveSelection(action, this.mainMenuItems.length);
                    break;
                }
                break;
            }
            case 3: {
                this.modeScreen.onKeyPressed(keyCode);
                break;
            }
            case 4: {
                if (keyCode == SoftKeys.leftKey() || action == Canvas.FIRE) {
                    switch (this.selectedIndex) {
                        case 0: {
                            // Switching sound on restarts playback at once, and switching it off
                            // stops it. drawMenu then shows the new On or Off text on the repaint
                            // that follows.
                            SoundManager.toggleSound();
                            if (SoundManager.isSoundOn()) {
                                SoundManager.getInstance().play();
                                break;
                            }
                            SoundManager.getInstance().stop();
                            break;
                        }
                        case 1: {
                            this.midlet.changeVibrationStatus();
                            // Toggles vibration and then triggers a vibration, which gives
                            // feedback when it has just been turned on.
                            midlet.vibration();
                            break;
                        }
                        case 2: {
                            try {
                                // Asks the platform to open a fixed web address; a failure is only
                                // printed.
                                midlet.platformRequest("http://store.ovi.mobi");
                            }
                            catch (Exception e) {
                                System.out.println("Exception : " + e.toString());
                            }
                            break;
                        }
                    }
                    this.repaintNow();
                    break;
                }
                if (keyCode == SoftKeys.rightKey()) {
                    this.selectedIndex = 0;
                    // back to the screen that opened this one
                    this.setScreenState(this.pendingState);
                    this.setPendingState((byte)(-1));
                    // The options list is reloaded each time options opens, so it is released on
                    // exit.
                    this.optionItems = null;
                    break;
                }
                if (action == Canvas.UP || action == Canvas.DOWN) {
                    this.moveSelection(action, this.optionItems.length);
                    break;
                }
                break;
            }
            case 5: 
            case 6: {
                if (keyCode == SoftKeys.rightKey()) {
                    // Help and about share this Back handling, so whichever text array is loaded
                    // is released before returning.
                    if (this.aboutLines != null) {
                        this.aboutLines = null;
                    }
                    if (this.helpLines != null) {
                        this.helpLines = null;
                    }
                    this.setScreenState(this.pendingState);
                    this.setPendingState((byte)(-1));
                    break;
                }
                break;
            }
            case 7: {
                if (keyCode == SoftKeys.leftKey() || action == Canvas.FIRE) {
                    // quitting from the pause menu only leaves the game
                    if (this.pendingState == 8) {
                        this.setScreenState((byte)2);
                        this.setPendingState((byte)(-1));
                        System.gc();
                        break;
                    }
                  this.midlet.exitApp();
                    break;
                }
                if (keyCode == SoftKeys.rightKey()) {
                    // Cancelling returns to whichever screen opened the confirmation, the main
                    // menu (2) or the pause menu (8).
                    this.setScreenState(this.pendingState);
                    this.setPendingState((byte)(-1));
                    break;
                }
                break;
            }
            case 8: {
                if (keyCode == SoftKeys.leftKey() || action == Canvas.FIRE) {
                    switch (this.selectedIndex) {
                        case 0: {
                            this.selectedIndex = 0;
                            // Resume goes straight back to the game state; FightScreen keeps its
                            // own state, so play continues from where it paused.
                            this.setScreenState((byte)3);
                            break;
                        }
                        case 1: {
                            this.selectedIndex = 0;
                            this.optionItems = this.resourceLoader.getStrings("option");
                            this.setScreenState((byte)4);
                            break;
                        }
                        case 2: {
                            this.selectedIndex = 0;
                            this.helpLines = this.resourceLoader.getStrings("help");
                            this.helpScrollLimit = (this.helpLines.length - 1) * 22 - 20;
                            this.setScreenState((byte)5);
                            break;
                        }
                        case 3: {
                            this.selectedIndex = 0;
                            this.setScreenState((byte)7);
                            break;
                        }
                    }
                    // Marks the pause menu as the return target, so options, help and quit come
                    // back to it.
                    this.setPendingState((byte)8);
                    break;
                }
                if (action != Canvas.UP && action != Canvas.DOWN) break;
                this.moveSelection(action, this.pauseItems.length);
            }
        }
    }

    /**
     * A null label skips that side, which screens use to show only one soft key.
     */
    public static void drawSoftKeys(Graphics g, String leftLabel, String rightLabel) {
        g.setColor(0);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        if (leftLabel != null) {
            g.drawString(leftLabel, SoftKeys.leftMargin, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (rightLabel != null) {
            g.drawString(rightLabel, screenWidth - SoftKeys.rightMargin, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    /**
     * Only the bottom 25 pixel strip is handled on press. A tap left of centre acts as the left
     * soft key and right of centre as the right soft key; a tap exactly on the centre column does
     * neither.
     */
    protected final void pointerPressed(int x, int y) {
        int x2 = Math.abs(x);
        int y2 = Math.abs(y);
        // taps along the bottom edge act as the soft keys
        if (y2 > screenHeight - 25) {
            if (x2 < screenWidth / 2) {
                this.keyPressed(SoftKeys.leftKey());
            } else if (x2 > screenWidth / 2) {
                this.keyPressed(SoftKeys.rightKey());
            }
            return;
        }
    }

    /**
     * Bottom-strip taps are skipped here because pointerPressed already handled them. The hit
     * boxes below are fixed pixel rectangles that are not scaled by screenWidth or screenHeight. A
     * hit sets selectedIndex and sends KEY_NUM5 to keyPressed, which activates the item when
     * getGameAction maps that key to FIRE.
     */
    protected final void pointerReleased(int x, int y) {
        int x2 = Math.abs(x);
        int y2 = Math.abs(y);
        if (y2 > screenHeight - 25) {
            return;
        }
        System.out.println("x= " + x2 + " y= " + y2);
        if (this.screenState == 1) {
            if (x2 < 240 && x2 > 0 && y2 < 320 && y2 > 0) {
                this.loadProgress = SoftKeys.loadSteps;
            }
        } else if (this.screenState == 0) {
            if (x2 < 240 && x2 > 0 && y2 < 320 && y2 > 0) {
                try {
                    // This sleep runs on the event thread, so the UI waits out the splash delay
                    // before the logo screen appears.
                    Thread.sleep(SoftKeys.splashDelay);
                    this.setScreenState((byte)1);
                }
                catch (Exception exception) {}
            }
        } else if (this.screenState == 2) {
            if (x2 < 160 && x2 > 70 && y2 < 45 && y2 > 30) {
                this.selectedIndex = 0;
                this.keyPressed(Canvas.KEY_NUM5);
            } else if (x2 < 160 && x2 > 70 && y2 < 75 && y2 > 55) {
                this.selectedIndex = 1;
                this.keyPressed(Canvas.KEY_NUM5);
            } else if (x2 < 160 && x2 > 70 && y2 < 110 && y2 > 85) {
                this.selectedIndex = 2;
                this.keyPressed(Canvas.KEY_NUM5);
            } else if (x2 < 160 && x2 > 70 && y2 < 135 && y2 > 120) {
                this.selectedIndex = 3;
                this.keyPressed(Canvas.KEY_NUM5);
            } else if (x2 < 160 && x2 > 70 && y2 < 175 && y2 > 145) {
                this.selectedIndex = 4;
                this.keyPressed(Canvas.KEY_NUM5);
            } else if (x2 < 160 && x2 > 70 && y2 < 195 && y2 > 185) {
                this.selectedIndex = 5;
                this.keyPressed(Canvas.KEY_NUM5);
            }
        } else if (this.screenState == 4) {
            System.out.println("Optionx= " + x2 + "y= " + y2);
            if (x2 < 150 && x2 > 80 && y2 < 45 && y2 > 30) {
                this.selectedIndex = 0;
                this.keyPressed(Canvas.KEY_NUM5);
            } else if (x2 < 150 && x2 > 80 && y2 < 75 && y2 > 50) {
                this.selectedIndex = 1;
                this.keyPressed(Canvas.KEY_NUM5);
            } else if (x2 < 150 && x2 > 80 && y2 < 110 && y2 > 90) {
                this.selectedIndex = 2;
                this.keyPressed(Canvas.KEY_NUM5);
            }
        } else if (this.screenState == 5) {
            if (x2 < 240 && x2 > 0 && y2 < 320 && y2 > 0) {
                // On help, about and quit, a tap only sets the same state again, which repaints
                // the screen.
                this.setScreenState((byte)5);
            }
        } else if (this.screenState == 6) {
            if (x2 < 240 && x2 > 0 && y2 < 320 && y2 > 0) {
                this.setScreenState((byte)6);
            }
        } else if (this.screenState == 7) {
            if (x2 < 240 && x2 > 0 && y2 < 320 && y2 > 0) {
                this.setScreenState((byte)7);
            }
        } else if (this.screenState == 8) {
            System.out.println("Pausex= " + x2 + "y= " + y2);
            if (x2 < 150 && x2 > 80 && y2 < 50 && y2 > 25) {
                this.selectedIndex = 0;
                this.keyPressed(Canvas.KEY_NUM5);
            } else if (x2 < 150 && x2 > 80 && y2 < 85 && y2 > 55) {
                this.selectedIndex = 1;
                this.keyPressed(Canvas.KEY_NUM5);
            } else if (x2 < 150 && x2 > 80 && y2 < 115 && y2 > 90) {
                this.selectedIndex = 2;
                this.keyPressed(Canvas.KEY_NUM5);
            } else if (x2 < 150 && x2 > 80 && y2 < 140 && y2 > 120) {
                this.selectedIndex = 3;
                this.keyPressed(Canvas.KEY_NUM5);
            }
        } else if (this.modeScreen.getState() == 0) {
            if (x2 < 150 && x2 > 80 && y2 < 70 && y2 > 30) {
                System.out.println("bout");
                this.selectedIndex = 0;
                this.modeScreen.onKeyPressed(Canvas.KEY_NUM5);
            } else if (x2 < 150 && x2 > 80 && y2 < 120 && y2 > 70) {
                System.out.println("tour");
                this.selectedIndex = 1;
                this.modeScreen.onKeyPressed(Canvas.KEY_NUM5);
            }
        } else if (this.modeScreen.getState() == 1 && x2 < 240 && x2 > 0 && y2 < 320 && y2 > 0) {
            // During play, a tap anywhere in the 240 by 320 area dismisses the intro.
            if (this.modeScreen.showingIntro) {
                this.modeScreen.showingIntro = false;
            } else {
                System.out.println("output");
            }
        }
    }

    /**
     * Restarts sound only if hideNotify stopped it, so a first show without a hide plays nothing
     * extra.
     */
    public final void showNotify() {
        if (this.paused) {
            SoundManager.getInstance().play();
            this.paused = false;
        }
    }

    public final void hideNotify() {
        if (!this.paused) {
            this.paused = true;
            SoundManager.getInstance().stop();
            // Hiding during active play (FightScreen state 1) opens the pause menu, so the game
            // does not resume unseen when the canvas comes back.
            if (this.screenState == 3 && this.modeScreen.getState() == 1) {
                this.setScreenState((byte)8);
            }
        }
    }
}
