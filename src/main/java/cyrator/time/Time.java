/*
 * Wall-clock milliseconds since the Unix epoch, from System.currentTimeMillis.
 */
package cyrator.time;

public class Time {
    public static long millis() {
        return System.currentTimeMillis();
    }
}
