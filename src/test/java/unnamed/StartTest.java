package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.media.Player;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashThenLogoWithMusicThenMainMenuByItself() throws Exception {
        Host.start();
        assertFalse(Host.screen().contains("Version"));
        Host.await("Version1.0.0");
        assertEquals(Player.STARTED, Host.music());
        Host.await("Play", "Options", "Help", "About", "Exit", "Select");
    }
}
