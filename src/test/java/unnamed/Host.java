/*
 * Every test in the JVM shares the MIDlet and MenuCanvas kept in static fields once start has run.
 * Keys and taps go to DisplayAccess, and each is followed by a 100 ms pause. screen() calls
 * canvas.paint with a Graphics that records drawn strings and their y, and bar widths at y 50,
 * which y, health and number then read. Helpers such as startAtMenu, fight and quitFight chain
 * these into menu paths, and fightScreen and setInFight reach FightScreen by reflection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.tt.j2me.helper.framework.SoundManager;

import java.lang.reflect.Field;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's Headless host, as the start command does in a window, sends
 * keys and taps through the host's event queue and reads the strings the canvas draws.
 */
final class Host {
    /**
     * Key codes passed straight to keyPressed; -6 and -7 equal SoftKeys.leftKey and rightKey.
     */
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
    static final int FIRE = -5;
    static final int UP = -1;
    static final int DOWN = -2;

    static MIDlet midlet;
    /**
     * Set once start sees a MenuCanvas current. It stays null if none appears within 10 s, and
     * then every paint-based helper fails with a NullPointerException.
     */
    static MenuCanvas canvas;
    /**
     * Filled as a side effect of screen(). A string drawn twice keeps only its last y, and entries
     * from earlier screens stay, so y() is meaningful only for a line the current screen draws.
     */
    private static final Hashtable<String, Integer> lineY = new Hashtable<String, Integer>();
    /**
     * Keyed by the x of each fillRect at y 50. As in lineY, entries from earlier paints stay.
     */
    private static final Hashtable<Integer, Integer> barWidth = new Hashtable<Integer, Integer>();

    /**
     * The host runs on its own daemon thread, so it neither holds up this thread nor keeps the JVM
     * alive after the tests.
     */
    static void start() throws Exception {
        Thread host = new Thread(() -> Headless.main(new String[] {"--appclassloader", "system",
            "--resizableDevice", "240", "320", "--propertiesjad", "TTApp.jad", "com.tt.j2me.main.TTAppMIDlet"}));
        host.setDaemon(true);
        host.start();
        // Polls every 50 ms for up to 10 s; any displayable other than a MenuCanvas that is
        // current at first is passed over.
        for (int i = 0; i < 200 && canvas == null; ++i) {
            Thread.sleep(50);
            midlet = MIDletBridge.getCurrentMIDlet();
            if (midlet != null && Display.getDisplay(midlet).getCurrent() instanceof MenuCanvas) {
                canvas = (MenuCanvas) Display.getDisplay(midlet).getCurrent();
            }
        }
    }

    /**
     * Starts the MIDlet and skips the splash and logo to the main menu.
     */
    static void startAtMenu() throws Exception {
        start();
        // Waits for the logo's version line first, so that fire reaches the logo screen rather
        // than the splash.
        await("Version1.0.0");
        key(FIRE);
        await("Play");
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static void key(int keyCode) throws InterruptedException {
        // The 100 ms pause gives the event thread time to handle the key, but it guarantees
        // nothing, so checks still use await. Characters work as codes too: key('1') sends 49,
        // Canvas.KEY_NUM1.
        display().keyPressed(keyCode);
        Thread.sleep(100);
    }

    static void tap(int x, int y) throws InterruptedException {
        // A press and a release at the same point make one tap.
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        Thread.sleep(100);
    }

    /**
     * The strings the canvas draws now, one a line.
     */
    static String screen() {
        final StringBuffer text = new StringBuffer();
        // Paints on the test thread while the game's thread keeps running. This Graphics keeps no
        // pixels; only the overridden calls record anything.
        canvas.paint(new Graphics() {
            public void drawString(String s, int x, int y, int anchor) {
                text.append(s).append('\n');
                lineY.put(s, y);
            }
            public void drawImage(Image img, int x, int y, int anchor) {}
            public void drawRegion(Image src, int xs, int ys, int w, int h, int t, int x, int y, int a) {}
            public void fillRect(int x, int y, int width, int height) {
                // Only rectangles at y 50, the fight's health bars, are kept, keyed by their x.
                if (y == 50) {
                    barWidth.put(x, width);
                }
            }
            public void setClip(int x, int y, int width, int height) {}
            public void setColor(int rgb) {}
            public void setFont(Font font) {}
        });
        return text.toString();
    }

    /**
     * Where the line was last drawn, from the top.
     */
    static int y(String line) {
        screen();
        // Throws a NullPointerException when the line has never been drawn.
        return lineY.get(line);
    }

    /**
     * The health drawn in the fight's bar at x: 20 the player's, 150 the phone's.
     */
    static int health(int x) {
        screen();
        // Seven pixels per point: a 70-pixel bar reads 10 and a 63-pixel bar reads 9. A bar that
        // was never drawn at x throws a NullPointerException.
        return barWidth.get(x) / 7;
    }

    /**
     * The number drawn after the given words, as in "Time: 12".
     */
    static int number(String words) {
        String shown = screen();
        // Parses the rest of the first line that holds words, so "Time: 12" gives 12; the words
        // must be on screen or the parse fails.
        int at = shown.indexOf(words) + words.length();
        return Integer.parseInt(shown.substring(at, shown.indexOf('\n', at)));
    }

    /**
     * Whether the canvas paints any of the given colours within 5 s.
     */
    static boolean painted(int... colours) throws InterruptedException {
        // A real 240 by 320 image, the size the host is started with, so that actual pixels can be
        // compared. Alpha is masked off, and a colour must match exactly; 100 tries 50 ms apart
        // give the 5 s.
        Image image = Image.createImage(240, 320);
        int[] argb = new int[240 * 320];
        for (int i = 0; i < 100; ++i) {
            canvas.paint(image.getGraphics());
            image.getRGB(argb, 0, 240, 0, 0, 240, 320);
            for (int pixel : argb) {
                for (int colour : colours) {
                    if ((pixel & 0xFFFFFF) == colour) {
                        return true;
                    }
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * The fight screen the canvas runs.
     */
    static FightScreen fightScreen() throws Exception {
        // Reads MenuCanvas's private modeScreen. The cast throws a ClassCastException unless the
        // canvas is running a fight.
        Field modeScreen = MenuCanvas.class.getDeclaredField("modeScreen");
        modeScreen.setAccessible(true);
        return (FightScreen) modeScreen.get(canvas);
    }

    /**
     * Sets a field of the running fight, as the fight's own keys and rolls would leave it.
     */
    static void setInFight(String name, Object value) throws Exception {
        // Only fields that FightScreen itself declares can be found. The value is unboxed for
        // primitive fields, so an Integer sets an int.
        Field field = FightScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(fightScreen(), value);
    }

    /**
     * From the main menu into a fight in the given mode, 0 bout and 1 tournament, past the intro.
     */
    static void fight(int mode) throws InterruptedException {
        // Fire opens Play, which must be the selected row when this is called.
        key(FIRE);
        await("Game Mode");
        if (mode == 1) {
            // Down moves the choice from Bout to Tournament.
            key(DOWN);
        }
        key(FIRE);
        await("Press 5 or tap on");
        // Taps the middle of the 240 by 320 screen.
        tap(120, 160);
        await("User ", "Mobile ");
    }

    /**
     * From the fight through the pause menu's Quit and Yes back to the main menu.
     */
    static void quitFight() throws InterruptedException {
        // The left soft key pauses the fight.
        key(LEFT_SOFT);
        await("Resume");
        quitFromPause();
    }

    /**
     * From the pause menu, with Resume selected, through Quit and Yes back to the main menu.
     */
    static void quitFromPause() throws InterruptedException {
        // Up from Resume wraps to Quit, the last row; the first fire picks Quit and the second
        // answers Yes.
        key(UP);
        key(FIRE);
        await("Are you sure");
        key(FIRE);
        await("Play");
    }

    /**
     * Punches until the round ends, and returns the screen that ends it.
     */
    static String punchUntilTheRoundEnds() throws InterruptedException {
        String shown = screen();
        // Stops once "Mobile " is no longer a drawn line, when an end screen has replaced the
        // fight, or after 600 presses; at 100 ms or more each, that is about a minute at most.
        for (int i = 0; i < 600 && shown.contains("Mobile \n"); ++i) {
            key('1');
            shown = screen();
        }
        return shown;
    }

    /**
     * The music player's state: Player.STARTED while it plays.
     */
    static int music() throws Exception {
        Field player = SoundManager.class.getDeclaredField("player");
        player.setAccessible(true);
        // Throws a NullPointerException if no SoundManager exists yet or its init created no
        // player.
        return ((Player) player.get(SoundManager.getInstance())).getState();
    }

    /**
     * Waits up to 10 s for the music player to reach the state, since the game thread or the key
     * thread may switch it just after the screen changes.
     */
    static void awaitMusic(int state) throws Exception {
        // Fails, reporting the state last read, if the state is still wrong after 200 polls.
        for (int i = 0; i < 200 && music() != state; ++i) {
            Thread.sleep(50);
        }
        assertEquals(state, music());
    }

    /**
     * Waits up to 10 s until every given line is drawn.
     */
    static void await(String... lines) throws InterruptedException {
        String shown = "";
        for (int i = 0; i < 200; ++i) {
            try {
                // A paint that throws, for example while the game thread is changing screens, is
                // kept as text and polling goes on; if it still throws at the end, the failure
                // message shows the exception.
                shown = screen();
            } catch (RuntimeException e) {
                shown = e.toString();
            }
            if (containsAll(shown, lines)) {
                return;
            }
            Thread.sleep(50);
        }
        fail("Waited for " + String.join(", ", lines) + " but the screen shows:\n" + shown);
    }

    private static boolean containsAll(String shown, String[] lines) {
        for (String line : lines) {
            // Matches whole lines only, and the added leading newline lets the first line match
            // too: "Version" will not match the line "Version1.0.0".
            if (!("\n" + shown).contains("\n" + line + "\n")) {
                return false;
            }
        }
        return true;
    }
}
