/*
 * Registers one ActivityLifecycleHandler when the application starts, so every activity it creates
 * reports lifecycle events to that handler.
 */
package com.lorromex.samiptv;

import app.iptv.ActivityLifecycleHandler;

import android.app.Application;

/**
 * Application principale : enregistre le suivi du cycle de vie des activités.
 */
public final class SamApp extends Application {
    /** Class-init marker read by ActivityLifecycleHandler and WindowFocusListener. */
    public static final int defaultValue = 0;

    @Override
    public final void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleHandler());
    }
}
