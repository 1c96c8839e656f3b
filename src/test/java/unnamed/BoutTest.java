/*
 * Plays bouts against the phone through Host. The main menu is reached once for the whole class,
 * and every test ends back on it, through quitFight or the end screen's Menu, so that the next
 * test can call Host.fight again. Health is read from the widths of the bars drawn at y 50, and
 * edge cases are forced by writing FightScreen fields directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class BoutTest {
    @BeforeClass
    public static void start() throws Exception {
        Host.startAtMenu();
    }

    @Test
    public void punchesLowerThePhonesBarAndThreeWonRoundsWinTheMatch() throws Exception {
        Host.fight(0);
        // painted polls for up to 5 s for a pixel of exactly 0xFF0000 anywhere on the fight
        // screen.
        assertTrue(Host.painted(0xFF0000));
        // A punch lands only while both poses are shown, so it may take a few presses.
        for (int i = 0; i < 20 && Host.health(150) == 10; ++i) {
            Host.key('1');
        }
        assertTrue(Host.health(150) < 10);
        // Rounds 1 and 2 each end on Next, and the message carries the number of the round just
        // won; the third win brings the match screen instead.
        for (int round = 1; round < 3; ++round) {
            String end = Host.punchUntilTheRoundEnds();
            assertTrue(end, end.contains("Congratulations\nYou won!!\nRound-> " + round + "\nNext\n"));
            Host.key(Host.LEFT_SOFT);
            Host.await("Round=> " + round);
            // Next opens the following round with the phone's bar back to 10 points.
            assertEquals(10, Host.health(150));
        }
        String end = Host.punchUntilTheRoundEnds();
        assertTrue(end, end.contains("Congratulations!!\nYou won\nMenu\n"));
        Host.key(Host.RIGHT_SOFT);
        Host.await("Play");
    }

    @Test
    public void thePhoneHitsBackOnceAKeyIsPressed() throws Exception {
        Host.fight(0);
        // Any fight key, here '8', sets the phone moving; up to 20 s are then allowed for its
        // first hit to shorten the player's bar at x 20.
        Host.key('8');
        for (int i = 0; i < 400 && Host.health(20) == 10; ++i) {
            Thread.sleep(50);
        }
        assertTrue(Host.health(20) < 10);
        Host.quitFight();
    }

    @Test
    public void aDoubleKnockOutShowsTheRoundResultAndNextPlaysOn() throws Exception {
        Host.fight(0);
        // The phone stays still, as before a session's first fight key, so that no hit lands after Next.
        Host.setInFight("actionPending", false);
        FightScreen fight = Host.fightScreen();
        Host.setInFight("playerHealth", 0);
        // Waits up to 1 s for the fight to see the player at 0, then gives it 300 ms more before
        // the phone's health drops to 0 as well; the win screen is still expected.
        for (int i = 0; i < 100 && !fight.playerDead; ++i) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        Host.setInFight("mobileHealth", 0);
        Host.await("Congratulations", "You won!!", "Round-> 2", "Next");
        Host.key(Host.LEFT_SOFT);
        Host.await("User ", "Mobile ", "Round=> 1");
        Thread.sleep(500);
        // Half a second after Next the fight must be in state 1 with the player's bar still full,
        // so nothing from the double knock-out has carried into the new round.
        assertEquals(1, fight.getState());
        assertEquals(10, Host.health(20));
        Host.quitFight();
    }

    @Test
    public void aHitPastThePhonesLastPointStillEndsTheRound() throws Exception {
        Host.fight(0);
        // A strong punch on the phone's own strong punch pose takes 2 points, so 1 left becomes -1.
        Host.setInFight("mobileHealth", -1);
        Host.await("Congratulations", "You won!!", "Round-> 1", "Next");
        Host.key(Host.LEFT_SOFT);
        Host.await("User ", "Mobile ", "Round=> 1");
        // The phone's bar must be full again, 10 points, in the round after.
        assertEquals(10, Host.health(150));
        Host.quitFight();
    }
}
