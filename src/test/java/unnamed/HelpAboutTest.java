/*
 * Opens Help and About from the shared main menu by tapping their rows and pressing fire. What
 * they show is checked through the positions of the lines Host records, and the right soft key
 * goes back to the menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class HelpAboutTest {
    @BeforeClass
    public static void start() throws Exception {
        Host.startAtMenu();
    }

    @Test
    public void helpScrollsUpAndWrapsAndGoesBack() throws Exception {
        // A tap at y 95 selects the Help row, index 2 as MainMenuTest shows, and fire opens it.
        Host.tap(110, 95);
        Host.key(Host.FIRE);
        Host.await("Help", "1 weak punch, 3 strong punch", "Back");
        int top = Host.y("1 weak punch, 3 strong punch");
        // The help text rises over time and must later be drawn below its first position, so it
        // wraps; the loop polls for up to 15 s.
        Thread.sleep(500);
        int risen = Host.y("1 weak punch, 3 strong punch");
        assertTrue(risen < top);
        for (int i = 0; i < 300 && Host.y("1 weak punch, 3 strong punch") <= risen; ++i) {
            Thread.sleep(50);
        }
        assertTrue(Host.y("1 weak punch, 3 strong punch") > top);
        Host.key(Host.RIGHT_SOFT);
        Host.await("Play");
    }

    @Test
    public void aboutShowsTheBuiltInVersionAndGoesBack() throws Exception {
        Host.tap(110, 125);
        Host.key(Host.FIRE);
        Host.await("About", "Version 1.0.0", "Fight the phone in a bout", "Thanks for playing!", "Back");
        // The version is drawn as one string, not as a label line followed by a separate number.
        assertFalse(Host.screen().contains("Version\n"));
        // Expects the version line at y 42, that is 20 + 22.
        assertEquals(Host.y("Version 1.0.0"), 20 + 22);
        Host.key(Host.RIGHT_SOFT);
        Host.await("Play");
    }
}
