/*
 * Value type pairing an app package with its display label; equality, hash and text form use both
 * fields.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;

public final class AppInfo {
    public final String label;
    public final String pkg;

    public AppInfo(String pkg, String label) {
        Intrinsics.checkNotNullParameter(pkg, "pkg");
        Intrinsics.checkNotNullParameter(label, "label");
        this.pkg = pkg;
        this.label = label;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppInfo)) {
            return false;
        }
        AppInfo appInfo = (AppInfo) obj;
        if (Intrinsics.areEqual(this.pkg, appInfo.pkg) && Intrinsics.areEqual(this.label, appInfo.label)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Package weighs first: pkg "a" (97) with label "b" (98) gives 97*31+98 = 3105.
        return this.label.hashCode() + (this.pkg.hashCode() * 31);
    }

    public final String toString() {
        String pkgName = this.pkg;
        return "App(pkg=" + pkgName + ", label=" + this.label + ")";
    }
}
