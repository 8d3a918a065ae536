/*
 * The list of played items ("continue watching"), kept in the progress store's preferences file
 * (Utils.getPrefs) as a JSON array under "history" plus the profile suffix, newest first. The
 * internal player adds every non-live stream it starts (PlayerActivity), the YouTube player every
 * video it loads outside a queue (YouTubePlayerActivity, as RecentItem). The home's continue row
 * lists them with the time left from the positions of the same store; its remove action filters
 * the list and saves it back (UiAction kind 2); the Jil screen replays the newest one (play).
 *
 * One entry is a HistoryEntry. The code knows it under several names: WatchItem (the continue
 * row's card, fields a..d), ResumeItem (the remove action, field key), RecentChannel (the Jil
 * screen's last played item), ListEntry (the continue card's click, ItemCallback kind 1) and
 * RecentItem (the YouTube player's constructor).
 */
package app.iptv

import android.app.Activity
import android.content.Context
import app.util.Utils
import org.json.JSONArray
import org.json.JSONObject

/** The continue row's card as ContentAdapter reads it: a url, b badge (kind), c image, d title. */
interface WatchItem {
    val a: String
    val b: String
    val c: String
    val d: String
}

/** A played item as the Jil screen's "last played" button hands it to WatchHistory.play. */
interface RecentChannel

/** A played item as the continue row's remove action knows it: key = Utils.urlKey(url). */
open class ResumeItem(@JvmField val key: String)

/**
 * One played item: url (stream url, or https://youtu.be/<id> for YouTube), title, image, kind
 * (badge label: the player's kind, "Vidéo"/"Radio", or the YouTube section), refId (the YouTube
 * video id, "" otherwise), audio, time (ms when played; 0 = stamped by WatchHistory.add).
 */
open class HistoryEntry(
    @JvmField val url: String,
    @JvmField val title: String,
    @JvmField val image: String,
    @JvmField val kind: String,
    @JvmField val refId: String,
    @JvmField val audio: Boolean,
    @JvmField val time: Long,
) : ResumeItem(Utils.urlKey(url)), WatchItem, RecentChannel, ListEntry {
    override val a: String get() = url
    override val b: String get() = kind
    override val c: String get() = image
    override val d: String get() = title

    /** Played by the YouTube player (a youtu.be link with its video id). */
    val isYouTube: Boolean get() = refId.isNotBlank() && url.startsWith(WatchHistory.YOUTU_BE)

    fun withTime(at: Long) = HistoryEntry(url, title, image, kind, refId, audio, at)

    fun toJson(): JSONObject = JSONObject()
        .put("u", url).put("t", title).put("i", image).put("k", kind)
        .put("r", refId).put("a", audio).put("at", time)

    override fun equals(other: Any?): Boolean = other is HistoryEntry && other.url == url &&
        other.title == title && other.image == image && other.kind == kind &&
        other.refId == refId && other.audio == audio && other.time == time

    override fun hashCode(): Int = (url.hashCode() * 31 + title.hashCode()) * 31 + time.hashCode()

    override fun toString(): String = "HistoryEntry(url=$url, title=$title, kind=$kind, at=$time)"

    companion object {
        /** null for an object without a url. */
        @JvmStatic
        fun fromJson(o: JSONObject): HistoryEntry? {
            val url = o.optString("u")
            if (url.isBlank()) return null
            return HistoryEntry(url, o.optString("t"), o.optString("i"), o.optString("k"),
                o.optString("r"), o.optBoolean("a"), o.optLong("at"))
        }
    }
}

/** The YouTube player's name of a history entry (same fields, same order). */
class RecentItem(
    url: String, title: String, image: String, kind: String, refId: String, audio: Boolean, time: Long,
) : HistoryEntry(url, title, image, kind, refId, audio, time)

object WatchHistory {
    const val YOUTU_BE = "https://youtu.be/"

    /** Entries kept per profile; older ones drop off the end. */
    const val MAX_ENTRIES = 40

    private fun listKey(context: Context) = "history" + ProfileStore.profileSuffix(context)

    /** The current profile's played items, newest first (empty when none or unreadable). */
    @JvmStatic
    fun load(context: Context): ArrayList<HistoryEntry> {
        val result = ArrayList<HistoryEntry>()
        val raw = Utils.getPrefs(context).getString(listKey(context), null) ?: return result
        try {
            val array = JSONArray(raw)
            for (i in 0 until array.length()) {
                array.optJSONObject(i)?.let { HistoryEntry.fromJson(it) }?.let { result.add(it) }
            }
        } catch (_: Exception) {
            // A damaged list reads as empty; the next add writes a fresh one.
        }
        return result
    }

    /** Stores the list as given (elements that are no HistoryEntry are skipped), capped. */
    @JvmStatic
    fun save(context: Context, items: List<*>) {
        val array = JSONArray()
        items.filterIsInstance<HistoryEntry>().take(MAX_ENTRIES).forEach { array.put(it.toJson()) }
        Utils.getPrefs(context).edit().putString(listKey(context), array.toString()).apply()
    }

    /**
     * Puts the entry first, dropping an older entry of the same url; a time of 0 becomes now.
     */
    @JvmStatic
    fun add(context: Context, entry: HistoryEntry) {
        if (entry.url.isBlank()) return
        val stamped = if (entry.time > 0L) entry.withTime(entry.time) else entry.withTime(System.currentTimeMillis())
        val items = load(context)
        items.removeAll { it.key == stamped.key }
        items.add(0, stamped)
        save(context, items)
    }

    /** Removes the url's entry from the list. */
    @JvmStatic
    fun remove(context: Context, url: String) {
        val key = Utils.urlKey(url)
        save(context, load(context).filter { it.key != key })
    }

    /**
     * Plays a history entry again where it stopped (resume without asking): a YouTube entry in
     * the YouTube player, anything else in the app's player (AppUtils.startPlayer, which also
     * honours the external-player setting).
     */
    @JvmStatic
    fun play(activity: Activity, item: RecentChannel) {
        val entry = item as? HistoryEntry ?: return
        if (entry.isYouTube) {
            val video = Video(entry.refId, entry.title, entry.kind, entry.time, "", entry.image, "", 0, false)
            AppUtils.playVideos(activity, listOf(video), 0, false, entry.kind, true)
        } else {
            AppUtils.startPlayer(activity, listOf(entry.url), listOf(entry.title), 0, false,
                audio = entry.audio, images = listOf(entry.image), resume = true,
                kind = entry.kind, auto = true)
        }
    }
}
