/*
 * Fetches the per-code groups and the rubriques catalog at the same time. Each body is stored in
 * the "samiptv_rubriques" preferences only when it parses as a JSONObject. The result is true only
 * when the catalog body was fetched and stored; the groups body never affects it.
 */
package app.iptv

import android.content.Context
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout
import org.json.JSONObject

class RubriquesCacheLoader(
    private val context: Context,
    private val timestamp: Long
) {
    suspend fun load(): Boolean = coroutineScope {
        val preferences = PreferenceStore(context)
        // Uses the current code, else the last one, with spaces removed; if both are null the code
        // is empty.
        val code = (preferences.getCode() ?: preferences.getLastCode()).orEmpty().replace(" ", "")
        val rvDeferred = async { fetchGroupsFor(code, timestamp) }
        // If the catalog fetch outlasts the limit, withTimeout throws and coroutineScope also
        // cancels the pending groups fetch.
        val json = withTimeout(timestamp) {
            fetchBody("https://content.example/catalog/rubriques.json")
        }
        val rvBody = rvDeferred.await()
        rvBody?.let { rv ->
            runCatching {
                // Parsing only validates the body; on malformed JSON, runCatching swallows the
                // exception and nothing is written.
                JSONObject(rv)
                context.getSharedPreferences("samiptv_rubriques", Context.MODE_PRIVATE)
                    .edit()
                    .putString("rv", rv)
                    .apply()
            }
        }
        if (json == null) return@coroutineScope false
        runCatching {
            JSONObject(json)
            context.getSharedPreferences("samiptv_rubriques", Context.MODE_PRIVATE)
                .edit()
                .putString("json", json)
                .apply()
        }.isSuccess
    }
}
