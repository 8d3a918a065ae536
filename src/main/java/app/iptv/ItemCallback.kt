/*
 * The home screen's item callbacks, one class for three jobs chosen by kind (the HomeActivity
 * builds one object per job):
 *   0  a rubrique tile was clicked (MultiTypeAdapter type 1): opens RubriqueActivity with its id;
 *   1  a continue-watching card was clicked (ContentAdapter mode 0, ActionClickListener 3): plays
 *      the history entry again where it stopped (WatchHistory.play);
 *   2  a continue-watching card was long-pressed (LongClickListener 2): asks for confirmation, then
 *      UiAction kind 2 drops the entry and its saved position and reloads the row.
 * Whatever entry point the adapters use, the object's kind decides what happens.
 */
package app.iptv

import android.content.Intent
import com.lorromex.samiptv.HomeActivity
import com.lorromex.samiptv.R
import com.lorromex.samiptv.RubriqueActivity

class ItemCallback(private val activity: HomeActivity, private val kind: Int) : RubriqueClickHandler, ItemClickCallback, ContentItemListener {

    /** MultiTypeAdapter type 1 and ActionClickListener case 6: a rubrique tile (kind 0). */
    override fun onRubriqueClick(rubrique: Rubrique) = handle(rubrique)

    /** ActionClickListener case 3: a continue card (kind 1). */
    override fun onEntryClick(entry: ListEntry) = handle(entry)

    /** LongClickListener case 2: a continue card was long-pressed (kind 2). */
    override fun onItemLongClick(item: ResumeItem) = handle(item)

    private fun handle(item: Any) {
        when (kind) {
            0 -> {
                val rubrique = item as Rubrique
                activity.startActivity(Intent(activity, RubriqueActivity::class.java).putExtra("id", rubrique.id))
            }
            1 -> WatchHistory.play(activity, item as RecentChannel)
            else -> {
                val entry = item as ResumeItem
                val title = (item as? WatchItem)?.d.orEmpty()
                AppUtils.showConfirm(
                    activity,
                    activity.getString(R.string.continue_remove_title),
                    title.ifBlank { null },
                    activity.getString(R.string.continue_remove_button),
                    true
                ) { UiAction(activity, entry, 2).invoke() }
            }
        }
    }
}
