/*
 * The programme guide (EPG) of the session. One download of the session's epgLink (EpgFetcher:
 * POST with the single field token) holds the programmes of every channel; it is kept for 30
 * minutes and shared by the guide screen (GuideRowsLoadCoroutine) and the player's now/next title
 * (ProgramTitleUpdater). Programmes are matched to a channel by its epgId, ignoring case.
 *
 * Format read, the plainest one that Program(title, desc, start, end) implies: a JSON object keyed
 * by the channels' epgId, each value an array of programmes with title, desc, start and end, the
 * times in epoch seconds like the service's other feeds (values above 10^11 are taken as
 * milliseconds):
 *   {"watania1.tn": [{"title": "Journal", "desc": "…", "start": 1718000000, "end": 1718001800}]}
 * A reply {"success": "0", "msg": "…"} is the service's refusal and becomes the error text.
 *
 * Failures never throw to the callers: the last good data stays in use, the reason is kept in
 * lastError (shown under the guide's "no programme" message) and the next try waits a minute, so
 * a guide of fifty channels does not send fifty failing requests.
 */
package app.iptv

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.json.JSONTokener

object GuideRepository {
    private const val MAX_AGE_MS = 30 * 60 * 1000L
    private const val RETRY_AFTER_MS = 60 * 1000L

    private val mutex = Mutex()
    // Programmes per lower-cased epgId, each list sorted by start.
    private var programs: Map<String, List<Program>> = emptyMap()
    // epgLink and token the data belongs to: a new session starts from nothing.
    private var source: String? = null
    private var loadedAt = 0L
    private var failedAt = 0L

    /** Why the last download failed, or null when it succeeded. */
    @Volatile
    var lastError: String? = null
        private set

    /** Downloads the guide unless a fresh copy is held (the guide screen calls it once per load). */
    suspend fun prefetch() {
        load()
    }

    /** The channel's programmes, oldest first; empty when the guide has none for its epgId. */
    suspend fun loadPrograms(channel: ChannelEntry): List<Program> {
        val key = keyOf(channel.epgId) ?: return emptyList()
        return load()[key].orEmpty().map { Program(it.title, it.desc, it.start, it.end, channel.title) }
    }

    /** The programme airing now on the channel and the one after it (or the next one to come). */
    suspend fun nowAndNext(channel: ChannelEntry): Pair<Program?, Program?> {
        val list = loadPrograms(channel)
        val now = System.currentTimeMillis()
        val current = list.firstOrNull { it.isLiveAt(now) }
        val next = list.firstOrNull { it.start >= (current?.end ?: now) && it != current }
        return current to next
    }

    /**
     * loadPrograms under the name LoadProgramsContinuation (Java state machine, the entry saved)
     * re-enters.
     */
    suspend fun load(channel: ChannelEntry): List<Program> = loadPrograms(channel)

    /**
     * Keeps a guide document ([parse]'s format) as the fresh copy for the held session, as a
     * download would (SaveContinuation, a Java state machine, re-enters it).
     */
    suspend fun save(body: String) {
        val parsed = parse(body)
        mutex.withLock {
            source = SessionHolder.session?.let { it.epgLink + "\n" + it.token }
            programs = parsed
            loadedAt = System.currentTimeMillis()
            failedAt = 0L
            lastError = null
        }
    }

    /** The guide of the held session, downloaded when no fresh copy is held (StoreContinuation re-enters it). */
    suspend fun load(): Map<String, List<Program>> = mutex.withLock {
        val now = System.currentTimeMillis()
        try {
            val session = IptvApi.requireSession()
            val id = session.epgLink + "\n" + session.token
            if (id != source) {
                source = id; programs = emptyMap(); loadedAt = 0L; failedAt = 0L
            }
            if (now - loadedAt < MAX_AGE_MS || now - failedAt < RETRY_AFTER_MS) return@withLock programs
            if (session.epgLink.isBlank()) throw InvalidInputException("Guide TV indisponible", 0)
            @Suppress("UNCHECKED_CAST")
            val body = withContext(Dispatchers.IO, EpgFetcher(session.epgLink, session.token, null) as suspend CoroutineScope.() -> Any?) as String
            programs = parse(body)
            loadedAt = now
            lastError = null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            failedAt = now
            lastError = e.message ?: e.javaClass.simpleName
        }
        programs
    }

    /** Reads the guide document described above; a blank body is an empty guide. */
    @JvmStatic
    fun parse(body: String): Map<String, List<Program>> {
        if (body.isBlank()) return emptyMap()
        val root = JSONTokener(body.trim()).nextValue() as? JSONObject
            ?: throw InvalidInputException("Guide TV : réponse invalide", 0)
        if (root.has("success") && !IptvApi.isSuccess(root))
            throw InvalidInputException(IptvApi.optFirstString(root, "msg", "message").ifBlank { "Guide TV indisponible" }, 0)
        val out = HashMap<String, List<Program>>()
        for (channel in root.keys()) {
            val key = keyOf(channel) ?: continue
            val array = root.optJSONArray(channel) ?: continue
            val list = ArrayList<Program>(array.length())
            for (i in 0 until array.length()) {
                val o = array.optJSONObject(i) ?: continue
                val start = toMillis(o.optLong("start"))
                val end = toMillis(o.optLong("end"))
                // A programme without a positive span cannot be placed on the timeline.
                if (start <= 0L || end <= start) continue
                list += Program(IptvApi.optFirstString(o, "title"), IptvApi.optFirstString(o, "desc"), start, end)
            }
            if (list.isNotEmpty()) out[key] = (out[key].orEmpty() + list).sortedBy { it.start }
        }
        return out
    }

    private fun keyOf(epgId: String): String? = epgId.trim().lowercase().ifEmpty { null }

    private fun toMillis(t: Long): Long = if (t in 1L until 100_000_000_000L) t * 1000L else t
}
