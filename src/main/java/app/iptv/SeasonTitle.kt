/*
 * Season number read from an episode title, for episodes whose own season field is missing or 0
 * (SeriesLoadCoroutine). "Saison 2", "season 02" and the Arabic keywords of
 * SeriesActivity.seasonPattern come first, then the S of an "S02E03" / "s2 - Episode 10" code
 * (SeriesActivity.episodePattern). Null when the title names no season above 0.
 */
package app.iptv

import com.lorromex.samiptv.SeriesActivity

fun parseSeasonFromTitle(title: String): Int? {
    for (pattern in listOf(SeriesActivity.seasonPattern, SeriesActivity.episodePattern)) {
        val season = pattern.find(title)?.groupValues?.getOrNull(1)?.toIntOrNull()
        if (season != null && season > 0) return season
    }
    return null
}
