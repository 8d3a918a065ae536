/*
 * The hash and text steps of the data classes' hashCode/toString, under the name some model classes
 * call them by; the same steps as Hashing.
 */
package app.util;

public final class DataClassHelpers {
    private DataClassHelpers() {
    }

    public static int combineHash(int hash, int multiplier, Object value) { return Hashing.g(hash, multiplier, value); }

    public static String appendAndClose(StringBuilder sb, Object value, String close) { return Hashing.n(sb, value, close); }
}
