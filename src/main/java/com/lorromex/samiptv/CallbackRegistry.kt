/*
 * Registers a screen's back-key handler (an OnBackPressedCallback such as AuthCallback) for as long
 * as the screen lives: the dispatcher drops it when the activity is destroyed.
 */
package com.lorromex.samiptv

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback

object CallbackRegistry {
    @JvmStatic
    fun register(activity: ComponentActivity, callback: OnBackPressedCallback) {
        activity.onBackPressedDispatcher.addCallback(activity, callback)
    }
}
