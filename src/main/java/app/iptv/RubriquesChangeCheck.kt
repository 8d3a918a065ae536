/*
 * Refreshes the cached rubriques and reloads them in HomeActivity only when the cache content
 * changed. The signature is the hash of the stored json and rv strings joined together, taken
 * before and after RubriquesCacheLoader runs; a missing value counts as empty.
 */
package app.iptv

import com.lorromex.samiptv.HomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

internal class RubriquesChangeCheck(private val activity: HomeActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val oldSig = ((activity.getSharedPreferences("samiptv_rubriques", 0).getString("json", "") ?: "") +
            (activity.getSharedPreferences("samiptv_rubriques", 0).getString("rv", "") ?: "")).hashCode()
        // When the loader reports failure, no comparison or reload happens.
        val ok: Boolean = RubriquesCacheLoader(activity, 8000L).load()
        if (ok) {
            val newSig = ((activity.getSharedPreferences("samiptv_rubriques", 0).getString("json", "") ?: "") +
                (activity.getSharedPreferences("samiptv_rubriques", 0).getString("rv", "") ?: "")).hashCode()
            // Reload only when the cached rubriques actually changed.
            if (oldSig != newSig) {
                activity.reloadRubriques()
            }
        }
    }
}

// Reloading the rubriques rebuilds HomeActivity's rubric rows from the refreshed cache.
private fun HomeActivity.reloadRubriques() = buildRubriques()
