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
import androidx.core.content.pm.PackageInfoCompat;
import androidx.lifecycle.LifecycleCoroutineScope;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.Hashing;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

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
     * Class-init marker: SettingsClickListener reads it before starting an update check.
     */
    public static final Holder holder = new Holder();

    /** Type of the class-init marker read through holder. */
    public static final class Holder {
    }
    /**
     * Accepts only https links on one fixed host (with optional www), whose path is 1 to 200
     * letters, digits, underscores, dots, slashes or hyphens and ends in .apk.
     */
    public static final Regex apkPattern = new Regex("^https://(www\\.)?downloads\\.example/[A-Za-z0-9_./-]{1,200}\\.apk$");

    public static void checkForUpdate(Activity activity, LifecycleCoroutineScope scope, boolean silent) {
        File file;
        Intrinsics.checkNotNullParameter(activity, "activity");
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
                Regex versionPattern = new Regex("SamIPTV-(\\d+)\\.apk");
                String name = file.getName();
                Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                MatchResult match = versionPattern.find(name, 0);
                String versionText = match != null ? (String) ((List) match.getGroupValues()).get(1) : null;
                // The number in the file name is read as the APK's version code: SamIPTV-42.apk
                // gives 42. A name that does not match gives null, which counts as 0.
                Long version = versionText != null ? StringsKt.toLongOrNull(versionText) : null;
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
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, cont) -> new UpdateDialogPresenter(activity, silent, scope).show(cont));
    }

    public static long getVersionCode(Activity activity) {
        try {
            Intrinsics.checkNotNullParameter(activity, "activity");
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // From API 28 the code comes from PackageInfoCompat.getLongVersionCode, and before that from the int versionCode
            // field. A missing package leaves through rethrow unchanged.
            return Build.VERSION.SDK_INT >= 28 ? PackageInfoCompat.getLongVersionCode(packageInfo) : packageInfo.versionCode;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static String getVersionName(Activity activity) {
        try {
            Intrinsics.checkNotNullParameter(activity, "activity");
            String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void installApk(Activity activity, File file) {
        if (Build.VERSION.SDK_INT < 26 || activity.getPackageManager().canRequestPackageInstalls()) {
            Uri providerUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            String canonicalPath;
            try {
                canonicalPath = file.getCanonicalPath();
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
            }
            // FileProvider keeps its configured roots private. getUriForFile above already picked
            // the most specific root (and threw when none contains the file), so that one root is
            // rebuilt from its answer: the first path segment names it, the rest is the file's path
            // below it.
            List<String> providerSegments = providerUri.getPathSegments();
            String providerRelative = android.text.TextUtils.join("/", providerSegments.subList(1, providerSegments.size()));
            Map roots = java.util.Collections.singletonMap(providerSegments.get(0), new File(canonicalPath.substring(0, canonicalPath.length() - providerRelative.length() - 1)));
            // Pick the most specific configured root that contains the file
            Map.Entry entry = null;
            // Each candidate must pass String.startsWith with the canonical path, and among those the
            // longest root path wins. For example, a root of 19 characters beats one of 11.
            for (Map.Entry candidate : (Set<Map.Entry>) roots.entrySet()) {
                String path = ((File) candidate.getValue()).getPath();
                if (canonicalPath.startsWith(path)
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
            Uri uri = new Uri.Builder().scheme("content").authority(providerUri.getAuthority()).encodedPath(encodedPath).build();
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
