/*
 * Leaves the app from a screen's own "Quitter" button (DismissAction kind 1, in the match center's
 * account dialog): the activity finishes together with every activity below it in the task, the
 * same way the exit dialog's confirmation leaves (UiAction kind 0).
 */
package app.iptv

import android.app.Activity

fun quitApp(activity: Activity) {
    if (!activity.isFinishing) activity.finishAffinity()
}
