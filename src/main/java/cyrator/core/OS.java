/*
 * Classifies the running system by substring checks on the lower-cased os.name property, testing
 * Windows names first, then Mac, then Unix-like ones, else UNKNOWN.
 */
package cyrator.core;

public enum OS {
    WINDOWS, UNIX, MACOSX, UNKNOWN;

    public static OS current() {
        String name = System.getProperty("os.name").toLowerCase();
        if (name.contains("win")) {
            return WINDOWS;
        } else if (name.contains("mac")) {
            return MACOSX;
        } else if (name.contains("nux") || name.contains("nix") || name.contains("bsd")) {
            return UNIX;
        }
        return UNKNOWN;
    }
}
