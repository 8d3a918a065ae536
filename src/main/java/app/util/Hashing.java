/*
 * The data classes' hashCode/toString helpers and a few string joins, shared by the model classes:
 * one hash step folds a value into a running hash, one closing step ends a "Name(a=.., b=..)" text.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

public final class Hashing {
    private Hashing() {
    }

    /** (hash + hashCode of value, 0 for null) * multiplier */
    public static int hashStep(int hash, int multiplier, Object value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /** Appends the last value and the closing text, and returns the whole text. */
    public static String appendAndClose(StringBuilder sb, Object value, String close) {
        return sb.append(value).append(close).toString();
    }

    /** The parts joined with nothing between them. */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) sb.append(part);
        return sb.toString();
    }

    /** prefix + number + suffix ("S" + 2 + " " gives "S2 "). */
    public static String formatNumber(int number, String prefix, String suffix) { return prefix + number + suffix; }

    /** Checks the previous read, then reads key from json. */
    public static String optStringChecked(Object previous, String what, JSONObject json, String key, String what2) {
        Intrinsics.checkNotNullExpressionValue(previous, what);
        String value = json.optString(key);
        Intrinsics.checkNotNullExpressionValue(value, what2);
        return value;
    }
}
