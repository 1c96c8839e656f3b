/*
 * Tests keyboard and tap navigation on one main menu shared by both tests. Up and down move
 * selectedIndex around five rows with wrap-around, the left soft key or fire opens the selected
 * row, and taps select rows or act as soft keys on the bottom strip.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class MainMenuTest {
    @BeforeClass
    public static void start() throws Exception {
        Host.startAtMenu();
    }

    @Test
    public void upAndDownWrapAndTheLeftSoftKeyOrFireOpensTheRow() throws Exception {
        Host.key(Host.UP);
        // Up from the first row wraps to row 4, the last of five.
        assertEquals(4, Host.canvas.selectedIndex);
        Host.key(Host.DOWN);
        assertEquals(0, Host.canvas.selectedIndex);
        Host.key(Host.FIRE);
        Host.await("Game Mode", "Bout", "Tournament");
        Host.key(Host.RIGHT_SOFT);
        Host.await("Play");
        // Selects Options, then the left soft key opens it just as fire would.
        Host.key(Host.DOWN);
        Host.key(Host.LEFT_SOFT);
        Host.await("Sound: On", "Vibration: On", "More games");
        Host.key(Host.RIGHT_SOFT);
        Host.await("Play");
    }

    @Test
    public void aTapSelectsARowAndTheBottomStripActsAsTheSoftKeys() throws Exception {
        Host.tap(110, 95);
        assertEquals(2, Host.canvas.selectedIndex);
        // Taps at x 20 and x 220 on the bottom strip act as the left and right soft keys: left
        // opens the selected Help, and right goes back.
        Host.tap(20, 310);
        Host.await("Help");
        Host.tap(220, 310);
        Host.await("Play");
        Host.tap(110, 65);
        assertEquals(1, Host.canvas.selectedIndex);
        // Moves the selection from row 1 back to row 0.
        Host.key(Host.UP);
    }
}
