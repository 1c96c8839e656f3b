/*
 * Pauses a running fight with the left soft key, visits Options and comes back, and resumes. It
 * then calls hideNotify directly to pause the fight again, and the music must be stopped until
 * showNotify. Quit is first declined and then accepted, which returns to the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.media.Player;

import org.junit.Test;

public class PauseTest {
    @Test
    public void theLeftSoftKeyOrHidingPausesTheFightAndQuitReturnsToTheMainMenu() throws Exception {
        Host.startAtMenu();
        Host.fight(0);
        Host.key(Host.LEFT_SOFT);
        Host.await("Resume", "Options", "Help", "Quit");
        Host.key(Host.DOWN);
        Host.key(Host.FIRE);
        Host.await("Sound: On");
        Host.key(Host.RIGHT_SOFT);
        Host.await("Resume");
        Host.key(Host.FIRE);
        Host.await("User ", "Mobile ");
        Host.canvas.hideNotify();
        // hideNotify runs on the test thread, so the music state is checked at once rather than
        // with awaitMusic.
        assertEquals(Player.PREFETCHED, Host.music());
        Host.await("Resume");
        Host.canvas.showNotify();
        assertEquals(Player.STARTED, Host.music());
        Host.key(Host.UP);
        Host.key(Host.FIRE);
        Host.await("Are you sure");
        // The right soft key answers No and returns to the pause menu.
        Host.key(Host.RIGHT_SOFT);
        Host.await("Resume");
        Host.quitFromPause();
    }
}
