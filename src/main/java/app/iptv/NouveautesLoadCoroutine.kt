/*
 * Loads the novelties in the activity's lifecycle scope, sorted newest first, then refreshes the
 * title, chip counters, type filter and list animation. A failure shows its message in the status
 * view, and the progress bar is hidden in every case.
 */
package app.iptv

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.lorromex.samiptv.NouveautesActivity
import com.lorromex.samiptv.R
import kotlinx.coroutines.launch

fun NouveautesActivity.loadNouveautes(prog: ProgressBar) {
    lifecycleScope.launch {
        try { items = IptvRepository.loadNovelties(this@loadNouveautes, false).sortedByDescending { it.addedAt }
            IptvRepository.showNovelties(this@loadNouveautes, items)
            findViewById<TextView>(R.id.title).text = items.maxOfOrNull { it.addedAt }
                ?.let { getString(R.string.novelties_last_update, formatAge(it)) } ?: ""
            // Each chip's label comes from the string resource stored in its tag, followed by a
            // count: the whole list for "all", otherwise only the items of that type.
            chipViews.forEach { (type, view) -> view.text = "${getString(view.tag as Int)}  ${if (type == "all") items.size else items.count { it.type == type }}" }
            filterByType(selectedType)
            findViewById<RecyclerView>(R.id.list).post { animateIn() }
        } catch (e: Exception) {
            statusView.text = e.message
            statusView.visibility = View.VISIBLE
        } finally { prog.visibility = View.GONE }
    }
}
