package unnamed;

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
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
    static final int FIRE = -5;
    static final int UP = -1;
    static final int DOWN = -2;

    static MIDlet midlet;
    static MenuCanvas canvas;
    private static final Hashtable<String, Integer> lineY = new Hashtable<String, Integer>();

    static MenuCanvas start() throws Exception {
        Thread host = new Thread(() -> Headless.main(new String[] {"--appclassloader", "system",
            "--resizableDevice", "240", "320", "--propertiesjad", "TTApp.jad", "com.tt.j2me.main.TTAppMIDlet"}));
        host.setDaemon(true);
        host.start();
        for (int i = 0; i < 200 && canvas == null; ++i) {
            Thread.sleep(50);
            midlet = MIDletBridge.getCurrentMIDlet();
            if (midlet != null && Display.getDisplay(midlet).getCurrent() instanceof MenuCanvas) {
                canvas = (MenuCanvas) Display.getDisplay(midlet).getCurrent();
            }
        }
        return canvas;
    }

    /**
     * Starts the MIDlet and skips the splash and logo to the main menu.
     */
    static MenuCanvas startAtMenu() throws Exception {
        start();
        await("Version1.0.0");
        key(FIRE);
        await("Play");
        return canvas;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static void key(int keyCode) throws InterruptedException {
        display().keyPressed(keyCode);
        Thread.sleep(100);
    }

    static void tap(int x, int y) throws InterruptedException {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        Thread.sleep(100);
    }

    /**
     * The strings the canvas draws now, one a line.
     */
    static String screen() {
        final StringBuffer text = new StringBuffer();
        canvas.paint(new Graphics() {
            public void drawString(String s, int x, int y, int anchor) {
                text.append(s).append('\n');
                lineY.put(s, y);
            }
            public void drawImage(Image img, int x, int y, int anchor) {}
            public void drawRegion(Image src, int xs, int ys, int w, int h, int t, int x, int y, int a) {}
            public void fillRect(int x, int y, int width, int height) {}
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
        return lineY.get(line);
    }

    /**
     * The music player's state: Player.STARTED while it plays.
     */
    static int music() throws Exception {
        Field player = SoundManager.class.getDeclaredField("player");
        player.setAccessible(true);
        return ((Player) player.get(SoundManager.getInstance())).getState();
    }

    /**
     * Waits up to 10 s until every given line is drawn.
     */
    static void await(String... lines) throws InterruptedException {
        String shown = "";
        for (int i = 0; i < 200; ++i) {
            try {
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
            if (!("\n" + shown).contains("\n" + line + "\n")) {
                return false;
            }
        }
        return true;
    }
}
