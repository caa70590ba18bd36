/*
 * Checked exception carrying only a message, thrown when audio or display setup fails.
 */
package cyrator.core;

public class ManagerException extends Exception {
    public ManagerException(String message) {
        super(message);
    }
}
