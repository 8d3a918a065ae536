/*
 * Loads the saved education levels and dims unselected level views to 0.45 alpha. It then focuses
 * the first selected level in cycle order; if no levels are returned, nothing changes.
 */
package app.iptv

import com.lorromex.samiptv.AcademyActivity

class AcademyFocusUpdater(private val academy: AcademyActivity) {
    suspend fun update() {
        academy.selectedLevels = ChannelRepository.loadEducationLevels()
        val selected = academy.selectedLevels ?: return
        academy.levelViews.forEach { (key, view) ->
            view.alpha = if (key in selected) 1f else 0.45f
        }
        academy.cycles.flatMap { it.levels }.firstOrNull { it.key in selected }?.let {
            academy.levelViews[it.key]?.requestFocus()
        }
    }
}
