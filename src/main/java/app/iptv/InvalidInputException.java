/*
 * Checked exception that carries a message. Its second constructor ignores flags.
 */
package app.iptv;

public final class InvalidInputException extends Exception {
    public InvalidInputException(String message) {
        super(message);
        n2.g_2.e(message, "message");
    }

    public InvalidInputException(String message, int flags) {
        super(message);
    }
}
