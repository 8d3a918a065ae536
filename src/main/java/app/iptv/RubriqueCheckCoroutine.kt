/*
 * Hashes the cached rubrique json and rv strings before and after a cache load given 5000L. The
 * activity is rebound or finished only when the load reports fresh and the hash changed.
 */
package app.iptv

import android.content.Context.MODE_PRIVATE
import com.lorromex.samiptv.RubriqueActivity
import kotlinx.coroutines.coroutineScope

suspend fun RubriqueCheckCoroutine(activity: RubriqueActivity) {
    val beforeHash = ((activity.getSharedPreferences("samiptv_rubriques", MODE_PRIVATE).getString("json", "") ?: "") +
            (activity.getSharedPreferences("samiptv_rubriques", MODE_PRIVATE).getString("rv", "") ?: "")).hashCode()
    // Only a result of exactly true counts; false or null skip the comparison.
    val fresh = RubriquesCacheLoader(activity, 5000L).load()
    if (fresh == true) {
        val afterHash = ((activity.getSharedPreferences("samiptv_rubriques", MODE_PRIVATE).getString("json", "") ?: "") +
                (activity.getSharedPreferences("samiptv_rubriques", MODE_PRIVATE).getString("rv", "") ?: "")).hashCode()
        // Rebind only when the cached rubriques changed
        if (beforeHash != afterHash) {
            // A null result finishes the activity instead of rebinding it.
            val r = RubriqueCache.find(activity, activity.rubriqueId)
            if (r != null) activity.bindRubrique(r)
            else activity.finish()
        }
    }
}
