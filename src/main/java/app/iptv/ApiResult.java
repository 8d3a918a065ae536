/*
 * Optional code and message parsed from a restore-score reply, with null-aware equality and
 * hashing.
 */
package app.iptv;

public final class ApiResult {
    public final String code;
    public final String msg;

    public ApiResult(String code, String str) {
        this.code = code;
        this.msg = str;
    }

    /** The server's message, under the name Kotlin callers read (result.message). */
    public final String getMessage() {
        return this.msg;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApiResult)) {
            return false;
        }
        ApiResult apiResult = (ApiResult) other;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.code, apiResult.code) && kotlin.jvm.internal.Intrinsics.areEqual(this.msg, apiResult.msg);
    }

    @Override
    public final int hashCode() {
        // A null field hashes as 0. For example, ("a", null) gives 97·31 + 0 = 3007, and (null,
        // null) gives 0.
        int i3;
        String str = this.code;
        int i4 = 0;
        if (str == null) {
            i3 = 0;
        } else {
            i3 = str.hashCode();
        }
        int hashCode = i3 * 31;
        String str2 = this.msg;
        if (str2 != null) {
            i4 = str2.hashCode();
        }
        return hashCode + i4;
    }

    @Override
    public final String toString() {
        return "Result(code=" + this.code + ", msg=" + this.msg + ")";
    }
}
