/*
 * The fields are public static but not final, so any class can change them for every user. The
 * methods return the soft-key codes -6 and -7, the same values Host sends as LEFT_SOFT and
 * RIGHT_SOFT.
 */
package unnamed;

/**
 * Soft-key codes, label margins and the start-up timing shared by MenuCanvas and FightScreen.
 */
public final class SoftKeys {
    /**
     * Gap in pixels between a soft-key label and the left or right screen edge.
     */
    public static int leftMargin = 2;
    public static int rightMargin = 2;
    /**
     * How long the splash stays, in ms.
     */
    public static int splashDelay = 2000;
    /**
     * Passes of MenuCanvas.run on the logo screen before the main menu opens.
     */
    public static int loadSteps = 750;

    public static int leftKey() {
        return -6;
    }

    public static int rightKey() {
        return -7;
    }
}
