/*
 * Requests focus on whatever the shared Ref holds, casting by kind, so kind 0 requires a
 * RecyclerView in target.
 */
package app.iptv

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/** Donne le focus au premier enfant de la liste (kind 0) ou à la vue
 * retenue (autres valeurs). */
class FocusChildRunnable(val target: Ref.ObjectRef<Any?>, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Nothing is focused when the list has no child at index 0.
            0 -> (target.element as RecyclerView).getChildAt(0)?.requestFocus()
            else -> (target.element as View?)?.requestFocus()
        }
    }
}
