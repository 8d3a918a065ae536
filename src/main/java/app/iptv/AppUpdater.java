/*
 * Handles app self-update. checkForUpdate first deals with any APK left from an earlier download,
 * then starts UpdateDialogPresenter on the given scope. installApk opens the system installer
 * through a content URI built from the app's FileProvider roots. When install permission is
 * missing, it instead stores the file in pendingFile and the "pending_apk" preference and
 * registers an AppUpdateInstallWatcher, which retries after the user returns from settings.
 */
package app.iptv;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import A.Hashing;

public abstract class AppUpdater {
    /**
     * Set when an update check starts. A silent call made while it is set does nothing, and a
     * non-silent call goes ahead regardless.
     */
    public static boolean updating;
    public static File pendingFile;
    /**
     * installApk unregisters the previous watcher before registering a new one, so only the latest
     * one stays active.
     */
    public static AppUpdateInstallWatcher installObserver;
    /**
     * Accepts only https links on one fixed host (with optional www), whose path is 1 to 200
     * letters, digits, underscores, dots, slashes or hyphens and ends in .apk.
     */
    public static final n2.n_2 apkPattern = new n2.n_2("^https://(www\\.)?downloads\\.example/[A-Za-z0-9_./-]{1,200}\\.apk$");

    public static void checkForUpdate(Activity activity, androidx.lifecycle.p_2 scope, boolean silent) {
        File file;
        n2.g_2.e(activity, "activity");
        SharedPreferences uiCacheStore = activity.getSharedPreferences("samiptv_update", 0);
        String pendingApkPath = uiCacheStore.getString("pending_apk", null);
        if (pendingApkPath != null) {
            file = new File(pendingApkPath);
        } else {
            file = null;
        }
        if (file != null) {
            if (!file.exists()) {
                uiCacheStore.edit().remove("pending_apk").apply();
            } else {
                n2.n_2 versionPattern = new n2.n_2("SamIPTV-(\\d+)\\.apk");
                String name = file.getName();
                n2.g_2.d(name, "getName(...)");
                i1.d_2 match = n2.n_2.b(versionPattern, name);
                String versionText = match != null ? (String) ((r2.e) match.D()).get(1) : null;
                // The number in the file name is read as the APK's version code: SamIPTV-42.apk
                // gives 42. A name that does not match gives null, which counts as 0.
                Long version = versionText != null ? r2.n_2.g0(versionText) : null;
                // A file that is not newer than the installed build is stale. With version code 42
                // installed, SamIPTV-42.apk is deleted along with the preference, while
                // SamIPTV-43.apk is kept.
                if ((version != null ? version.longValue() : 0L) <= getVersionCode(activity)) {
                    file.delete();
                    uiCacheStore.edit().remove("pending_apk").apply();
                } else {
                    // A newer file that still lacks install permission keeps its preference, and
                    // the normal update check below runs anyway.
                    if (Build.VERSION.SDK_INT < 26 || activity.getPackageManager().canRequestPackageInstalls()) {
                        uiCacheStore.edit().remove("pending_apk").apply();
                        installApk(activity, file);
                        return;
                    }
                }
            }
        }
        if (silent && updating) {
            return;
        }
        updating = true;
        s2.z_2.m(scope, null, new UpdateDialogPresenter(activity, silent, scope, null), 3);
    }

    public static long getVersionCode(Activity activity) {
        try {
            n2.g_2.e(activity, "activity");
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // From API 28 the code comes from v.a_2.b, and before that from the int versionCode
            // field. A missing package leaves through rethrow unchanged.
            return Build.VERSION.SDK_INT >= 28 ? v.a_2.b(packageInfo) : packageInfo.versionCode;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static String getVersionName(Activity activity) {
        try {
            n2.g_2.e(activity, "activity");
            String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void installApk(Activity activity, File file) {
        if (Build.VERSION.SDK_INT < 26 || activity.getPackageManager().canRequestPackageInstalls()) {
            u.d_2 pathStrategy = FileProvider.c(activity, activity.getPackageName() + ".fileprovider");
            String canonicalPath;
            try {
                canonicalPath = file.getCanonicalPath();
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
            }
            // Pick the most specific configured root that contains the file
            Map.Entry entry = null;
            // Each candidate must pass u.d_2.a with the canonical path, and among those the
            // longest root path wins. For example, a root of 19 characters beats one of 11.
            for (Map.Entry candidate : (Set<Map.Entry>) pathStrategy.b.entrySet()) {
                String path = ((File) candidate.getValue()).getPath();
                if (u.d_2.a(canonicalPath, path)
                        && (entry == null || path.length() > ((File) entry.getValue()).getPath().length())) {
                    entry = candidate;
                }
            }
            if (entry == null) {
                throw new IllegalArgumentException(Hashing.concat("Failed to find configured root that contains ", canonicalPath));
            }
            String rootPath = ((File) entry.getValue()).getPath();
            // Strips the root and the separator after it. Root /a/files (8 characters) with file
            // /a/files/x.apk gives x.apk. A root that already ends in "/" is cut without skipping
            // an extra character.
            String relativePath = rootPath.endsWith("/") ? canonicalPath.substring(rootPath.length()) : canonicalPath.substring(rootPath.length() + 1);
            // The root's name is fully encoded, while the relative path keeps its slashes. For
            // example, name r with x.apk gives r/x.apk.
            String encodedPath = Uri.encode((String) entry.getKey()) + "/" + Uri.encode(relativePath, "/");
            Uri uri = new Uri.Builder().scheme("content").authority(pathStrategy.a).encodedPath(encodedPath).build();
            activity.startActivity(new Intent("android.intent.action.VIEW").setDataAndType(uri, "application/vnd.android.package-archive").addFlags(268435457));
            return;
        }
        // Without the permission, the file is remembered both in memory and in preferences. Either
        // the watcher or the next checkForUpdate can then finish the install.
        Toast.makeText(activity, 2131820939, 1).show();
        pendingFile = file;
        activity.getSharedPreferences("samiptv_update", 0).edit().putString("pending_apk", file.getAbsolutePath()).apply();
        Application application = activity.getApplication();
        AppUpdateInstallWatcher previousWatcher = installObserver;
        if (previousWatcher != null) {
            application.unregisterActivityLifecycleCallbacks(previousWatcher);
        }
        AppUpdateInstallWatcher watcher = new AppUpdateInstallWatcher(application);
        installObserver = watcher;
        application.registerActivityLifecycleCallbacks(watcher);
        // Opens the unknown-sources settings page for this package, and the watcher takes over
        // when the user comes back.
        activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + activity.getPackageName())));
    }

    // Rethrows checked exceptions unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
