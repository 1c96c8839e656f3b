/*
 * Starts a fresh MIDlet and follows it, with no keys pressed, from the splash, which draws no
 * version line, to the logo with the music started, and on to the main menu.
 */
package unnamed;

import static org.junit.Assert.assertFalse;

import javax.microedition.media.Player;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashThenLogoWithMusicThenMainMenuByItself() throws Exception {
        Host.start();
        assertFalse(Host.screen().contains("Version"));
        Host.await("Version1.0.0");
        Host.awaitMusic(Player.STARTED);
        Host.await("Play", "Options", "Help", "About", "Exit", "Select");
    }
}
