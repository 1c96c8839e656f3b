/*
 * Plays a whole tournament: four stages of three won rounds each, with Next after every round.
 * After the last stage, the tournament's win screen offers Menu, which returns to the main menu.
 * Colour checks look for StageTable's stage colours among the painted pixels.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TournamentTest {
    @Test
    public void eachStageInItsColourAndFourStagesWinTheTournament() throws Exception {
        Host.startAtMenu();
        Host.fight(1);
        // painted succeeds if any one of the given colours appears.
        assertTrue(Host.painted(StageTable.stages[0], StageTable.stages[1], StageTable.stages[2]));
        // The phone's escape pose, rolled as move 3, is drawn in the stage's colour too.
        Host.setInFight("actionPending", false);
        Host.setInFight("mobileMoveType", 3);
        Host.setInFight("animCounter", 0);
        assertTrue(Host.painted(StageTable.stages[0], StageTable.stages[1], StageTable.stages[2]));
        for (int stage = 0; stage < 4; ++stage) {
            String end = "";
            for (int round = 0; round < 3; ++round) {
                end = Host.punchUntilTheRoundEnds();
                if (round < 2) {
                    assertTrue(end, end.contains("You won!!\nRound-> " + (round + 1) + "\nNext\n"));
                    Host.key(Host.LEFT_SOFT);
                }
            }
            // On a stage's third win, Next is drawn before the message lines, so the expected
            // order differs from that of the earlier rounds.
            assertTrue(end, end.contains("Next\nCongratulations\nYou won!!\nRound-> 3\n"));
            Host.key(Host.LEFT_SOFT);
            if (stage < 3) {
                Host.await("User ", "Round=> 0");
                assertTrue(Host.painted(StageTable.stages[stage]));
            }
        }
        Host.await("You have won!!", "Tournament!!", "Menu");
        Host.key(Host.RIGHT_SOFT);
        Host.await("Play");
    }
}
