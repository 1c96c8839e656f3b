/*
 * Opens Options once for the whole class; each test toggles a row and puts the selection back.
 * Fire on Sound flips its label and stops or restarts the music player. The left soft key on
 * Vibration flips that label. More games makes the host publish a message naming a store link, and
 * the test catches it through MicroEmulator's Message listeners.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;

public class OptionsTest {
    @BeforeClass
    public static void openOptions() throws Exception {
        Host.startAtMenu();
        Host.key(Host.DOWN);
        Host.key(Host.FIRE);
        Host.await("Sound: On");
    }

    @Test
    public void soundSwitchesTheMusicOffAndOn() throws Exception {
        Host.key(Host.FIRE);
        Host.await("Sound: Off");
        // With sound off the player is stopped but stays prefetched, so turning sound on can start
        // it again.
        Host.awaitMusic(Player.PREFETCHED);
        Host.key(Host.FIRE);
        Host.await("Sound: On");
        Host.awaitMusic(Player.STARTED);
    }

    @Test
    public void vibrationSwitchesOffAndOn() throws Exception {
        Host.key(Host.DOWN);
        Host.key(Host.LEFT_SOFT);
        Host.await("Vibration: Off");
        Host.key(Host.LEFT_SOFT);
        Host.await("Vibration: On");
        Host.key(Host.UP);
    }

    @Test
    public void moreGamesAsksTheHostToOpenTheStore() throws Exception {
        final StringBuffer asked = new StringBuffer();
        // The listener stays registered for the rest of the run and collects the text of every
        // host message.
        Message.addListener((level, title, text, throwable) -> asked.append(text));
        // Selects the More games row by tap; the bottom-left tap then acts as the left soft key.
        Host.tap(110, 100);
        Host.tap(20, 310);
        Thread.sleep(500);
        assertTrue(asked.toString(), asked.toString().contains("http://store.ovi.mobi"));
        Host.await("More games");
        Host.key(Host.DOWN);
    }
}
