/*
 * Reads a podcast's RSS feed (the feedUrl of an iTunes search result) for PodcastLoader: the cover
 * (<itunes:image href> or <image><url>) and the episodes that carry an audio enclosure, newest
 * first as the feed lists them. An episode's title gets a second line with its date and duration;
 * the player shows only the first line (ActionCallback mode 1).
 */
package app.iptv

import android.util.Xml
import java.io.IOException
import java.io.StringReader
import java.text.SimpleDateFormat
import java.util.Locale
import org.xmlpull.v1.XmlPullParser

/** A parsed feed: its cover address ("" when it has none) and its playable episodes. */
class PodcastFeed(val image: String, val episodes: List<Episode>)

class PodcastFetchBlock(private val url: String) {

    /** Fetches and parses the feed; a failed fetch throws with the message the screen shows. */
    suspend fun invoke(): PodcastFeed {
        val body = fetchBody(url) ?: throw IOException("Flux du podcast indisponible")
        return parse(body)
    }

    companion object {
        /** At most this many episodes are kept, so the whole list fits in the player's intent. */
        const val MAX_EPISODES = 300

        fun parse(xml: String): PodcastFeed {
            val parser = Xml.newPullParser()
            parser.setInput(StringReader(xml))
            var cover = ""
            var inItem = false
            var inImage = false
            var title = ""
            var audio = ""
            var image = ""
            var date = ""
            var duration = ""
            var number = 0
            var season = 0
            val episodes = ArrayList<Episode>()
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT && episodes.size < MAX_EPISODES) {
                if (event == XmlPullParser.START_TAG) {
                    // Names are compared without their prefix, so "itunes:image" and "image" read
                    // alike whether or not the parser resolves namespaces; an <image> with an href
                    // is the iTunes picture, one without is the RSS cover block.
                    when (parser.name.substringAfterLast(':')) {
                        "item" -> {
                            inItem = true
                            title = ""; audio = ""; image = ""; date = ""; duration = ""
                            number = 0; season = 0
                        }
                        "image" -> {
                            val href = parser.getAttributeValue(null, "href")?.trim()
                            if (href == null) {
                                if (!inItem) inImage = true
                            } else if (inItem) {
                                image = href
                            } else if (href.isNotEmpty()) {
                                cover = href
                            }
                        }
                        "url" -> if (inImage && cover.isEmpty()) cover = parser.nextText().trim()
                        "title" -> if (inItem) title = parser.nextText().trim()
                        "enclosure" -> if (inItem && audio.isEmpty()) {
                            audio = parser.getAttributeValue(null, "url").orEmpty().trim()
                        }
                        "pubDate" -> if (inItem) date = parser.nextText().trim()
                        "duration" -> if (inItem) duration = parser.nextText().trim()
                        "episode" -> if (inItem) number = parser.nextText().trim().toIntOrNull() ?: 0
                        "season" -> if (inItem) season = parser.nextText().trim().toIntOrNull() ?: 0
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    when (parser.name.substringAfterLast(':')) {
                        "image" -> inImage = false
                        "item" -> {
                            inItem = false
                            // An item without an audio enclosure cannot be played and is left out.
                            if (audio.isNotEmpty()) {
                                val details = listOf(formatDate(date), formatDuration(duration))
                                    .filter { it.isNotEmpty() }
                                    .joinToString(" \u00b7 ")
                                val shown = if (details.isEmpty()) title else "$title\n$details"
                                episodes.add(Episode(season, number, shown, audio, image))
                            }
                        }
                    }
                }
                event = parser.next()
            }
            return PodcastFeed(cover, episodes)
        }

        /** RFC 822 dates ("Tue, 04 Jun 2024 06:00:00 +0000") as 04/06/2024; anything else as given. */
        private fun formatDate(value: String): String {
            if (value.isEmpty()) return ""
            return try {
                val parsed = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(value)
                if (parsed == null) value else SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).format(parsed)
            } catch (e: Exception) {
                value
            }
        }

        /** Plain seconds ("3725") as 1:02:05 or 45:10; "hh:mm:ss" forms stay as given. */
        private fun formatDuration(value: String): String {
            val seconds = value.toLongOrNull() ?: return value
            if (seconds <= 0) return ""
            val h = seconds / 3600
            val m = (seconds % 3600) / 60
            val s = seconds % 60
            return if (h > 0) String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s)
            else String.format(Locale.ROOT, "%d:%02d", m, s)
        }
    }
}
