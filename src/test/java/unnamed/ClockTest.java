/*
 * Runs a bout untouched in real time. Three seconds in, the clock must read 2 to 4; the tie screen
 * must appear between 25 and 45 s after the fight started; and Next must restart the clock at 0 or
 * 1.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * In a fresh MIDlet, since the phone's fighter stays still until the first fight key.
 */
public class ClockTest {
    @Test
    public void theClockCountsAboutOneASecondAndEndsATiedRoundAt31() throws Exception {
        Host.startAtMenu();
        Host.fight(0);
        long started = System.currentTimeMillis();
        Thread.sleep(3000);
        int seconds = Host.number("Time: ");
        assertTrue("Time: " + seconds, seconds >= 2 && seconds <= 4);
        // Polls for up to 45 s. The tie text uses U+2019, the right single quotation mark, so a
        // plain apostrophe would never match.
        for (int i = 0; i < 900 && !Host.screen().contains("It\u2019s a Tie"); ++i) {
            Thread.sleep(50);
        }
        long took = System.currentTimeMillis() - started;
        assertTrue(Host.screen(), Host.screen().contains("It\u2019s a Tie\nRound-> 1\nNext\n"));
        assertTrue(took + " ms", took > 25000 && took < 45000);
        Host.key(Host.LEFT_SOFT);
        Host.await("User ", "Mobile ");
        assertTrue(Host.number("Time: ") <= 1);
    }
}
