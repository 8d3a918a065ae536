/*
 * The first load of the Quran screen, launched by QuranActivity.onCreate with its progress bar:
 * the reciters (QuranData.load) sorted well-known first (ValueMapper 4), then complete recitations
 * (5), then by name (6), put in the reciter list, and the reciter saved under "quran_reciter" (or the
 * first one) selected, which fills the surah grid. A failure shows its message in the status line.
 * The bar is hidden in every case. It is the coroutine body handed to launch, so it takes the
 * launch's (scope, continuation) call; the third constructor argument is the continuation slot of
 * that compiled form and stays unused.
 */
package app.iptv

import android.content.SharedPreferences
import android.view.View
import android.widget.ProgressBar
import com.lorromex.samiptv.QuranActivity
import com.lorromex.samiptv.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class QuranLoadAction(
    private val activity: QuranActivity,
    private val progress: ProgressBar,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val reciters = QuranData.load(activity).sortedWith(
                compareBy<Reciter>(
                    { ValueMapper(4).invoke(it) as Int },
                    { ValueMapper(5).invoke(it) as Int },
                    { ValueMapper(6).invoke(it) as String }
                )
            )
            activity.reciters = reciters
            val readers = activity.readerAdapter
            readers.items = reciters.map { Category(it.id, it.name) }
            readers.notifyDataSetChanged()
            val saved = (activity.prefsProvider.value as SharedPreferences).getString("quran_reciter", null)
            val chosen = reciters.firstOrNull { it.id == saved } ?: reciters.firstOrNull()
            if (chosen != null) {
                activity.selectReciter(chosen)
            } else {
                activity.statusView.setText(R.string.quran_no_match)
                activity.statusView.visibility = View.VISIBLE
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            activity.statusView.text = e.message?.takeIf { it.isNotBlank() } ?: activity.getString(R.string.loading_error)
            activity.statusView.visibility = View.VISIBLE
        } finally {
            progress.visibility = View.GONE
        }
    }
}
