/*
 * Immutable value that holds the outcome of a registration: credentials, token, login link,
 * message, product, and a start and expire pair of longs. Equality covers all nine fields. Hashing
 * folds them in declaration order with factor 31, and toString prints each field by name.
 */
package app.iptv;

import app.util.Hashing;
import kotlin.jvm.internal.Intrinsics;

public final class RegisterResult {

    public final boolean success;
    public final String user;
    public final String pass;
    public final String token;
    public final String loginLink;
    public final String msg;
    public final String product;
    public final long start;
    public final long expire;

    public RegisterResult(boolean success, String user, String pass, String token, String loginLink, String msg, String product, long start, long expire) {
        // Every string argument goes through Intrinsics.checkNotNullParameter with its field name before any field is
        // stored; only success and the two longs are not checked.
        Intrinsics.checkNotNullParameter(user, "user");
        Intrinsics.checkNotNullParameter(pass, "pass");
        Intrinsics.checkNotNullParameter(token, "token");
        Intrinsics.checkNotNullParameter(loginLink, "loginLink");
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(product, "product");
        this.success = success;
        this.user = user;
        this.pass = pass;
        this.token = token;
        this.loginLink = loginLink;
        this.msg = msg;
        this.product = product;
        this.start = start;
        this.expire = expire;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RegisterResult)) {
            return false;
        }
        RegisterResult registerResult = (RegisterResult) obj;
        // Strings are compared through Intrinsics.areEqual, and the boolean and longs by value; a single
        // mismatch returns false.
        if (this.success != registerResult.success || !Intrinsics.areEqual(this.user, registerResult.user) || !Intrinsics.areEqual(this.pass, registerResult.pass) || !Intrinsics.areEqual(this.token, registerResult.token) || !Intrinsics.areEqual(this.loginLink, registerResult.loginLink) || !Intrinsics.areEqual(this.msg, registerResult.msg) || !Intrinsics.areEqual(this.product, registerResult.product) || this.start != registerResult.start || this.expire != registerResult.expire) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // 1231 and 1237 are what Boolean.hashCode gives for true and false. That seed is
        // multiplied by 31, and each string is folded in through Hashing.hashStep in field order.
        int hash = Hashing.hashStep(Hashing.hashStep(Hashing.hashStep(Hashing.hashStep(Hashing.hashStep(Hashing.hashStep((this.success ? 1231 : 1237) * 31, 31, this.user), 31, this.pass), 31, this.token), 31, this.loginLink), 31, this.msg), 31, this.product);
        long startValue = this.start;
        // The longs are folded to int as Long.hashCode does, by XOR of the high and low 32 bits;
        // for example, 0x100000002 folds to 3. The running value is multiplied by 31 before expire
        // is added, so swapping start and expire changes the hash.
        int partial = (hash + ((int) (startValue ^ (startValue >>> 32)))) * 31;
        long expireValue = this.expire;
        return ((int) (expireValue ^ (expireValue >>> 32))) + partial;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("RegisterResult(success=");
        sb.append(this.success);
        sb.append(", user=");
        sb.append(this.user);
        sb.append(", pass=");
        sb.append(this.pass);
        sb.append(", token=");
        sb.append(this.token);
        sb.append(", loginLink=");
        sb.append(this.loginLink);
        sb.append(", msg=");
        sb.append(this.msg);
        sb.append(", product=");
        sb.append(this.product);
        sb.append(", start=");
        sb.append(this.start);
        sb.append(", expire=");
        sb.append(this.expire);
        sb.append(")");
        return sb.toString();
    }
}
