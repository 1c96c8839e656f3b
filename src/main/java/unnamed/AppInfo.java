/*
 * Holds the version text the about screen shows on its second line.
 */
package unnamed;

public final class AppInfo {
    public static String version = "Version 1.0.0";
}
