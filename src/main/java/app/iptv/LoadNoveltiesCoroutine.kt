/*
 * Fetches messages on the IO dispatcher from the primary source, or the fallback when the primary
 * is null, then stores and renders them.
 */
package app.iptv

import com.lorromex.samiptv.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Recharge la liste des messages puis rafraîchit l'affichage. */
suspend fun HomeActivity.loadNoveltiesCoroutine() {
    val list = try {
        val fresh = prefs().primarySource()
            ?: prefs().fallbackSource()
        withContext(Dispatchers.IO) { MessagesFetcher(fresh, null).invokeSuspend(Unit) as List<Message> }
    } catch (e: Exception) {
        messages  // échec : on garde la liste précédente
    }
    messages = list
    renderMessages()
}

// The message source is the stored code, else the last one; rendering the list refreshes the
// unread badge of the messages button.
private fun PreferenceStore.primarySource() = getCode()
private fun PreferenceStore.fallbackSource() = getLastCode()
private fun HomeActivity.renderMessages() = updateMessageBadge()
