/*
 * Starts its own MIDlet and ends it. On the main menu the right soft key asks about quitting, and
 * No returns. Up wraps from Play to Exit, where the left soft key asks again and then answers Yes.
 */
package unnamed;

import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest {
    @Test
    public void noReturnsToTheMainMenuAndYesEndsTheMidlet() throws Exception {
        Host.startAtMenu();
        Host.key(Host.RIGHT_SOFT);
        Host.await("Are you sure", "you want to", "quit?", "Yes", "No");
        Host.key(Host.RIGHT_SOFT);
        Host.await("Play");
        Host.key(Host.UP);
        Host.key(Host.LEFT_SOFT);
        Host.await("Are you sure");
        Host.key(Host.LEFT_SOFT);
        Thread.sleep(500);
        // After Yes the MIDlet is destroyed, so it is no longer the one MicroEmulator reports as
        // current.
        assertNotSame(Host.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
