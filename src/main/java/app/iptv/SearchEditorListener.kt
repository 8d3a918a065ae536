/*
 * Handles editor actions on the search field of OnlineBrowseActivity: on search, done or Enter it
 * hides the keyboard, selects the search category, cancels any running load and starts a search
 * load for the trimmed query.
 */
package app.iptv

import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.lorromex.samiptv.OnlineBrowseActivity

class SearchEditorListener(val activity: OnlineBrowseActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        var handled = false
        // Enter key (66) pressed down (0)
        val enterPressed =
            if (event != null && event.keyCode == 66 && event.action == 0) 1 else 0
        // IME actions: 3 = search, 6 = done
        if (actionId == 3 || actionId == 6 || enterPressed != 0) {
            val searchView = activity.search
            val query = searchView.text.toString().trim()
            // Queries shorter than two characters after trimming, such as "a ", start nothing, but
            // the action is still reported as handled.
            if (query.length >= 2) {
                val manager = activity.getSystemService("input_method") as InputMethodManager
                manager.hideSoftInputFromWindow(activity.search.windowToken, 0)
                activity.catAdapter.select("__search__")
                val loadJob = activity.loadJob
                if (loadJob != null) {
                    // The earlier load is cancelled before the new one starts, so it and the
                    // search load do not both run.
                    loadJob.cancel()
                }
                activity.loadEntries(true, SearchLoadCoroutine(activity, query, null, 0))
            }
            handled = true
        }
        return handled
    }
}
