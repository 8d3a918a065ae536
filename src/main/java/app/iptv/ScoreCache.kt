/*
 * The Match Center's view of the merged replay index: the ids of the matches that have a replay
 * stream, as ScoreRepository.mergeSchedule last published them. ScoreHomeRefresher compares its
 * size before and after a merge to decide whether the screen needs a second render.
 */
package app.iptv

object ScoreCache {
    /** Match ids with a replay (keys of ReplayApi.cache at the last merge). */
    val entries: Set<*>
        get() = ScoreRepository.entries
}
