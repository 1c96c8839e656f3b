/*
 * Indexed by stage, 0 to 3; the values are 0xRRGGBB with no alpha byte.
 */
package unnamed;

/**
 * The opponent's colour in each tournament stage: blue, green, orange and purple.
 */
public final class StageTable {
    public static int[] stages = {0x0000FF, 0x00A000, 0xFF8000, 0x800080};
}
