/*
 * Loads a series' episodes, fills in missing seasons and orders the episodes by season into the
 * shared Ref holders that the season listeners and SeriesActivity.showSeason read. With several
 * seasons it builds focusable season buttons. It then shows the intent's season or the first one.
 * On first creation only, a play_ep extra scrolls to the matching episode and opens the episode
 * chooser; otherwise focus is posted to the list. Errors put their message in the empty text, and
 * the progress bar is hidden on every path.
 */
package app.iptv

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorromex.samiptv.R
import com.lorromex.samiptv.SeriesActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException

suspend fun SeriesLoadCoroutine(
    series: ChannelEntry,
    seasonsRef: Ref.ObjectRef<List<Episode>>,
    state: Ref.BooleanRef,
    emptyText: TextView,
    activity: SeriesActivity,
    seasonList: LinearLayout,
    savedState: Bundle?,
    episodesRef: Ref.ObjectRef<List<Episode>>,
    recycler: RecyclerView,
    progress: ProgressBar,
    episodeAdapter: MultiTypeAdapter,
) {
    try {
                val eps  = IptvApi.loadSeriesEpisodes(series.id)
        // Enrich episodes with season from title when season <= 0
        val enriched = eps.map { ep ->
            if (ep.season > 0) ep
            else {
                // A season of 0 or below is replaced by what parseSeasonFromTitle yields for the title, or by 1
                // when that is null.
                val inferred = parseSeasonFromTitle(ep.title) ?: 1
                Episode.copy(ep, ep.title, inferred, 1)
            }
        }

        val seasonNums = enriched.map { it.season }.distinct().sorted()
        // Group episodes by season
        seasonsRef.element = seasonNums.flatMap { s -> enriched.filter { it.season == s } }
        // True only with two or more seasons; it gates the season buttons and the delayed season
        // focus.
        state.element = seasonNums.size > 1

        if (seasonsRef.element.isEmpty()) {
            emptyText.setText(R.string.no_channels)
            emptyText.visibility = View.VISIBLE; progress.visibility = View.GONE; return
        }

            if (state.element) {
                activity.findViewById<View>(R.id.series_season_panel).visibility = View.VISIBLE
                seasonNums.forEach { s ->
                    val tv = TextView(activity).apply {
                        text = activity.getString(R.string.season_label, s, seasonsRef.element.count { it.season == s })
                        tag = s
                        setTextColor(Color.WHITE); textSize = 14f
                        setTypeface(typeface, Typeface.BOLD)
                        setBackgroundResource(R.drawable.bg_season_btn)
                        isFocusable = true; isClickable = true
                        val d = resources.displayMetrics
                        val px = (16 * d.density).toInt(); val py = (8 * d.density).toInt()
                        setPadding(px, py, px, py)
                        onFocusChangeListener = SeriesFocusListener(s, episodeAdapter, seasonList, recycler, activity, state, episodesRef, seasonsRef)
                        setOnClickListener(SeriesItemClickListener(s, episodeAdapter, seasonList, recycler, activity, state, episodesRef, seasonsRef))
                    }
                    val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    lp.rightMargin = (8 * activity.resources.displayMetrics.density).toInt()
                    seasonList.addView(tv, lp)
                }
            }

            // A season missing from the list falls back to the lowest one, so season 5 with
            // seasons 1 to 3 starts at 1. first() cannot throw here because an empty list already
            // returned.
            val startSeason = activity.intent.getIntExtra("season", 0).let { sn -> if (seasonNums.contains(sn)) sn else seasonNums.first() }
            SeriesActivity.showSeason(startSeason, episodeAdapter, seasonList, recycler, activity, state, episodesRef, seasonsRef)
            if (state.element && startSeason != seasonNums.first())
                seasonList.post(SeasonFocusRunnable(startSeason, 1, seasonList, activity))
            val playEpNum = activity.intent.getIntExtra("play_ep", 0)
            // The savedState check skips auto-play on recreation. If no episode has a number above
            // 0, play_ep is taken as a 1-based position, so 3 picks index 2.
            val matchEp = if (playEpNum > 0 && savedState == null) {
                episodesRef.element.find { it.number == playEpNum }
                    ?: if (episodesRef.element.any { it.number > 0 }) null else episodesRef.element.getOrNull(playEpNum - 1)
            } else null
            if (matchEp != null) {
                val epIdx = episodesRef.element.indexOf(matchEp)
                // Posted so that it runs after the current UI work.
                recycler.post(ScrollOrFocusTask(recycler, epIdx, 0))
                    SeriesActivity.showEpisodeChooser(seasonsRef, activity, series, state, matchEp)
            }
            else recycler.post(FocusRunnable(recycler, 3))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        emptyText.text = e.message; emptyText.visibility = View.VISIBLE
    } finally { progress.visibility = View.GONE }
}
