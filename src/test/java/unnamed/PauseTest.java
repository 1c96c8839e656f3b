package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

public class PauseTest {
    @BeforeClass
    public static void start() throws Exception {
        Host.startAtMenu();
    }

    @Test
    public void hidingStopsTheMusicAndShowingRestartsIt() throws Exception {
        Host.canvas.hideNotify();
        assertEquals(Player.PREFETCHED, Host.music());
        Host.canvas.showNotify();
        assertEquals(Player.STARTED, Host.music());
        Host.await("Play");
    }
}
