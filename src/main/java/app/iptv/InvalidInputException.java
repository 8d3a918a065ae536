/*
 * Checked exception that carries a message. Its second constructor ignores flags.
 */
package app.iptv;

public final class InvalidInputException extends Exception {
    public InvalidInputException(String message) {
        super(message);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
    }

    public InvalidInputException(String message, int flags) {
        super(message);
    }
}
