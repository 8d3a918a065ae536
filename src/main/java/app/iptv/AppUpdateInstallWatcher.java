/*
 * Finishes an APK install that was put off for lack of install permission. AppUpdater.installApk
 * registers one instance and stores the file in AppUpdater.pendingFile and the "pending_apk"
 * preference. Every activity resume then checks the permission again. Once it is granted, the
 * watcher clears both stores, unregisters itself and hands the file back to AppUpdater.installApk.
 * The other lifecycle callbacks only pass their arguments to Intrinsics.checkNotNullParameter.
 */
package app.iptv;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class AppUpdateInstallWatcher implements Application.ActivityLifecycleCallbacks {

    /**
     * Kept so the watcher can unregister itself from the same Application it was registered on.
     */
    public final Application application;

    public AppUpdateInstallWatcher(Application application) {
        this.application = application;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "a");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
        File file = AppUpdater.pendingFile;
        if (file == null) {
            return;
        }
        // Below API 26 there is no such permission, so the install goes ahead. On API 26 and
        // later, while the permission is still missing, the watcher stays registered and
        // pendingFile is left set for the next resume.
        if (Build.VERSION.SDK_INT >= 26 && !activity.getPackageManager().canRequestPackageInstalls()) {
            return;
        }
        // State is cleared before the install starts, so a later resume cannot start the same
        // install twice.
        AppUpdater.pendingFile = null;
        SharedPreferences uiCacheStore = activity.getSharedPreferences("samiptv_update", 0);
        uiCacheStore.edit().remove("pending_apk").apply();
        this.application.unregisterActivityLifecycleCallbacks(this);
        AppUpdater.installObserver = null;
        // If the file was deleted in the meantime, nothing is installed, but the pending state is
        // already cleared.
        if (file.exists()) {
            AppUpdater.installApk(activity, file);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "a");
        Intrinsics.checkNotNullParameter(bundle, "b");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
    }
}
