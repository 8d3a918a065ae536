/*
 * The data classes' hashCode/toString helpers and a few string joins, shared by the model classes
 * under several names (R8 had outlined them into one synthetic class): one hash step folds a value
 * into a running hash, one closing step ends a "Name(a=.., b=..)" text.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

public final class Hashing {
    private Hashing() {
    }

    /** (hash + hashCode of value, 0 for null) * multiplier */
    public static int g(int hash, int multiplier, Object value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    public static int hashStep(int hash, int multiplier, Object value) { return g(hash, multiplier, value); }

    public static int addHash(int hash, int multiplier, Object value) { return g(hash, multiplier, value); }

    public static int combine(int hash, int multiplier, Object value) { return g(hash, multiplier, value); }

    public static int mix(int hash, int multiplier, Object value) { return g(hash, multiplier, value); }

    public static int combineHash(int hash, int multiplier, Object value) { return g(hash, multiplier, value); }

    /** Appends the last value and the closing text, and returns the whole text. */
    public static String n(StringBuilder sb, Object value, String close) {
        return sb.append(value).append(close).toString();
    }

    public static String appendEnd(StringBuilder sb, Object value, String close) { return n(sb, value, close); }

    public static String appendLast(StringBuilder sb, Object value, String close) { return n(sb, value, close); }

    public static String appendAndClose(StringBuilder sb, Object value, String close) { return n(sb, value, close); }

    public static String finish(StringBuilder sb, Object value, String close) { return n(sb, value, close); }

    public static String finishToString(StringBuilder sb, Object value, String close) { return n(sb, value, close); }

    public static String buildString(StringBuilder sb, Object value, String close) { return n(sb, value, close); }

    /** The parts joined with nothing between them. */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) sb.append(part);
        return sb.toString();
    }

    public static String k(Object a, Object b) { return concat(a, b); }

    public static String l(Object a, Object b, Object c) { return concat(a, b, c); }

    /** prefix + number + suffix ("S" + 2 + " " gives "S2 "). */
    public static String formatNumber(int number, String prefix, String suffix) { return prefix + number + suffix; }

    public static void q(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** Checks the previous read, then reads key from json. */
    public static String optStringChecked(Object previous, String what, JSONObject json, String key, String what2) {
        Intrinsics.checkNotNullExpressionValue(previous, what);
        String value = json.optString(key);
        Intrinsics.checkNotNullExpressionValue(value, what2);
        return value;
    }
}
