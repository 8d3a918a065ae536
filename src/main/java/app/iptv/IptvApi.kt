/*
 * Turns the service's JSON responses into the app's data objects: referral details, device
 * registration, login links, categories, channels, series, episodes and VOD details. Registration
 * comes first, and its result feeds login, whose LoginLinks must be in SessionHolder before any
 * loader runs, since each loader calls requireSession for the token and the endpoint URL.
 * Catalogue requests go through a shared ten-minute response cache. Account requests skip the
 * cache. Every parse goes through optFirstString, which tries several spellings of a key because
 * the servers name fields inconsistently.
 */
package app.iptv

import app.util.Category
import app.util.ChannelEntry
import app.util.Episode
import app.util.LoginLinks
import app.util.ParrainInfo
import app.util.RegisterResult
import app.util.VodInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

object IptvApi {
    // Client HTTP partagé (délais de 20 s et 40 s, redirections suivies)
    @JvmField
    val client: OkHttpClient = OkHttpClient.Builder().apply {
        connectTimeout(20L, TimeUnit.SECONDS)
        readTimeout(40L, TimeUnit.SECONDS)
        followRedirects(true)
    }.build()

    // ── Cache réponses API (10 min) ───────────────────────────────────
    val responseCache = ConcurrentHashMap<String, Pair<Long, String>>()

    /** The response cache under the name AppUtils clears before a login. */
    @JvmField
    val cache: ConcurrentHashMap<String, Pair<Long, String>> = responseCache

    /** The object itself, for callers written as `IptvApi.instance.x(..)`. */
    @JvmStatic
    val instance: IptvApi get() = this

    /**
     * Posts [params] as a form to [url] with the shared client and returns the body text (blocking:
     * callers run it on the IO dispatcher). The headers and errors are StreamLinkFetcher's: a blank
     * url, an HTTP error status or a failed connection throw InvalidInputException.
     */
    fun requestBody(url: String, params: Map<String, String>): String {
        if (url.isBlank()) throw InvalidInputException("Lien manquant dans la réponse du serveur", 0)
        val form = FormBody.Builder().apply { params.forEach { (k, v) -> add(k, v) } }.build()
        val request = Request.Builder().url(url).post(form)
            .header("User-Agent", "PlayDeck/1.0 (Android)")
            .header("X-PlayDeck-Version", "5")
            .build()
        try {
            client.newCall(request).execute().use { response ->
                val body = response.body?.string().orEmpty()
                if (!response.isSuccessful) throw InvalidInputException("Erreur serveur (${response.code})")
                return body
            }
        } catch (e: InvalidInputException) {
            throw e
        } catch (e: Exception) {
            throw InvalidInputException("Connexion impossible : " + (e.message ?: e.javaClass.simpleName))
        }
    }

    /** Second name of registerDevice, in the (code, stbId, model, parrain) form AppUtils calls. */
    suspend fun login(code: String, stbId: String, model: String, parrain: String): RegisterResult =
        registerDevice(code, stbId, model, parrain)

    /** Second name of login(registration, code, stbId): the account's links after registration. */
    suspend fun accountInfo(registration: RegisterResult, code: String, stbId: String): LoginLinks =
        login(registration, code, stbId)

    /**
     * The category list of one catalogue endpoint (a link of the session, see [endpoints]): the
     * list AppUtils searches category by category.
     */
    suspend fun fetchStreams(url: String): List<Category> = loadCategories(url)

    /**
     * The category links of the held session that AppUtils searches: series categories (its
     * loadChannel) and VOD categories (its loadStreams).
     */
    fun endpoints(): Endpoints = requireSession().let { Endpoints(it.catSeriesLink, it.catVodLink) }

    /*
     * The catalogue loaders under the names the orphan Java state machines re-enter them by, in
     * their compiled form (args, Continuation): CallbackContinuation (request), RefreshContinuation
     * (refresh), SyncContinuation (sync), GuideContinuation (loadGuide), GuideFirstContinuation
     * (loadGuideFirst: the category's channels, whose epgId the guide matches; its saved String is
     * the catId), GuideOwnerContinuation (loadGuideOwner) and LoadListContinuation (loadList, the
     * one loader without an argument).
     */
    suspend fun request(url: String): ArrayList<Category> = loadCategories(url)

    suspend fun refresh(vodId: String): VodInfo = loadVodInfo(vodId)

    suspend fun sync(catId: String): List<ChannelEntry> = loadVods(catId)

    suspend fun loadGuide(seriesId: String): List<Episode> = loadSeriesEpisodes(seriesId)

    suspend fun loadGuideFirst(catId: String): Any = loadChannels(catId)

    suspend fun loadGuideOwner(catId: String): List<ChannelEntry> = loadSeriesCategories(catId)

    suspend fun loadList(): List<Category> = loadMergedCategories()

    /**
     * Returns a cached body for identical URL and parameters if it is under ten minutes old,
     * otherwise fetches it on the IO dispatcher and stores it with the current time.
     */
    suspend fun fetchWithCache(url: String, params: Map<String, String>): String {
        // Sorting the entries makes the key independent of map order, so {b=2, a=1} and {a=1, b=2}
        // both give "url?a=1&b=2". Values are not escaped.
        val key = "$url?${params.entries.sortedBy { it.key }.joinToString("&") { "${it.key}=${it.value}" }}"
        // 10 * 60 * 1000 is 600000 ms. An older entry is not removed here, only overwritten by the
        // fresh fetch below.
        responseCache[key]?.let { (ts, body) ->
            if (System.currentTimeMillis() - ts < 10 * 60 * 1000L) return body
        }
        val body = withContext(Dispatchers.IO) { requestBody(url, params) }
        // The map grows to at most 601 entries and is then emptied in one go rather than losing
        // only its oldest entries.
        if (responseCache.size > 600) responseCache.clear()
        responseCache[key] = System.currentTimeMillis() to body
        return body
    }

    /**
     * Sends the referral code and token, and throws with the server's msg, or a default, when
     * success is not "1" or "true". Missing count or months become 0.
     */
    suspend fun checkReferral(code: String, token: String): ParrainInfo {
        val body = withContext(Dispatchers.IO) {
            requestBody("https://service.example/api/parrain.php", mapOf("code" to code, "token" to token))
        }
        val json = parseJsonObject(body)
        if (!isSuccess(json))
            throw InvalidInputException(optFirstString(json, "msg").ifBlank { "Erreur serveur" }, 0)
        return ParrainInfo(
            eligible = optFirstString(json, "eligible") == "1",
            short    = optFirstString(json, "short"),
            count    = optFirstString(json, "count").toIntOrNull() ?: 0,
            months   = optFirstString(json, "months").toIntOrNull() ?: 0,
            expire   = optFirstString(json, "expire")
        )
    }

    suspend fun registerDevice(code: String, stbId: String, model: String, parrain: String): RegisterResult {
        // linkedMapOf keeps insertion order for the request, and parrain is sent only when it is
        // non-blank.
        val params = linkedMapOf("model" to model, "code" to code, "stbid" to stbId).also {
            if (parrain.isNotBlank()) it["parrain"] = parrain
        }
        val body = withContext(Dispatchers.IO) {
            requestBody("https://service.example/api/register_score.php", params)
        }
        val json = parseJsonObject(body)
        val ok   = isSuccess(json)
        val result = RegisterResult(
            success   = ok,
            user      = optFirstString(json, "user"),
            pass      = optFirstString(json, "pass"),
            token     = optFirstString(json, "token"),
            loginLink = optFirstString(json, "loginLink", "loginlink", "login_link"),
            msg       = optFirstString(json, "msg", "message"),
            product   = optFirstString(json, "product"),
            start     = optFirstString(json, "start").toLongOrNull() ?: 0L,
            expire    = optFirstString(json, "expire").toLongOrNull() ?: 0L
        )
        // The result is built before the check so the server's msg or message text can go into the
        // exception.
        if (!ok) throw InvalidInputException(result.msg.ifBlank { "Code invalide ou expiré" }, 0)
        return result
    }

    /**
     * Returns the first run of digits, so "Saison 02" gives 2. It gives null when there are no
     * digits or the run overflows Int.
     */
    fun parseFirstNumber(text: String): Int? {
        return Regex("\\d+").find(text)?.value?.toIntOrNull()
    }

    /**
     * Posts the registration's credentials to the loginLink it returned, so registerDevice must
     * succeed first. A blank token in the reply keeps the registration token.
     */
    suspend fun login(registration: RegisterResult, code: String, stbId: String): LoginLinks {
        val body = withContext(Dispatchers.IO) {
            requestBody(
                url = registration.loginLink,
                params = mapOf(
                    "user"  to registration.user,
                    "pass"  to registration.pass,
                    "token" to registration.token,
                    "code"  to code,
                    "stbid" to stbId
                )
            )
        }
        val json = parseJsonObject(body)
        if (!isSuccess(json)) {
            val msg = optFirstString(json, "msg", "message").ifBlank { "Échec de connexion" }
            throw InvalidInputException(msg, 0)
        }
        return LoginLinks(
            token              = optFirstString(json, "token").ifBlank { registration.token },
            catLink            = optFirstString(json, "catLink"),
            channelsLink       = optFirstString(json, "channelsLink"),
            epgLink            = optFirstString(json, "epgLink"),
            catVodLink         = optFirstString(json, "catVodLink"),
            vodsLink           = optFirstString(json, "vodsLink"),
            vodInfoLink        = optFirstString(json, "vodInfoLink"),
            catSeriesLink      = optFirstString(json, "catSeriesLink"),
            seriesLink         = optFirstString(json, "seriesLink"),
            serieInfoLink      = optFirstString(json, "serieInfoLink")
        )
    }

    /**
     * Every loader below depends on this, and it throws when no session is held.
     */
    fun requireSession(): LoginLinks =
        SessionHolder.session ?: throw InvalidInputException("Session expirée", 0)

    suspend fun loadCategories(url: String): ArrayList<Category> {
        val s    = requireSession()
        val body = fetchWithCache(url, mapOf("token" to s.token))
        val arr  = parseJsonArray(body)
        return toJsonObjects(arr).map { o ->
            Category(
                catId = optFirstString(o, "catId", "catid", "id"),
                name  = optFirstString(o, "catName", "catname", "name")
            )
        }.let { ArrayList(it) }
    }

    /**
     * Returns Any: for ids starting with "ca:" it returns whatever ChannelRepository.loadLiveItems
     * gives, otherwise a list of ChannelEntry built from the API.
     */
    suspend fun loadChannels(catId: String): Any {
        if (catId.startsWith("ca:")) {
            val items = ChannelRepository2.loadLiveItems(catId)
            return items
        }
        val s    = requireSession()
        val body = fetchWithCache(s.channelsLink, mapOf("token" to requireSession().token, "catid" to catId))
        val arr  = parseJsonArray(body)
        // When a channel has no URL its id becomes "catId-index", so the fourth entry in category
        // "5" gets "5-3".
        return toJsonObjects(arr).mapIndexed { index, obj ->
            val url = optFirstString(obj, "chUrl", "url")
            ChannelEntry(
                type = "live",
                id = url.ifBlank { "$catId-$index" },
                name = optFirstString(obj, "chName", "name"),
                img = optFirstString(obj, "chImg", "img", "image"),
                url = url,
                epgId = optFirstString(obj, "epgId","epg_id","epgid","tvgId","tvg_id","epg_channel_id","chId","chid")
            )
        }
    }

    suspend fun loadSeriesCategories(catId: String): List<ChannelEntry> {
        val s    = requireSession()
        val body = fetchWithCache(s.seriesLink, mapOf("token" to requireSession().token, "catid" to catId))
        val arr  = parseJsonArray(body)
        return toJsonObjects(arr).map { obj ->
            ChannelEntry(
                type  = "series",
                id    = optFirstString(obj, "serieId", "serieid", "id"),
                name  = optFirstString(obj, "serieName", "name"),
                img   = optFirstString(obj, "serieImg", "img"),
                url   = "",
                epgId = ""
            )
        }
    }

    suspend fun loadVods(catId: String): List<ChannelEntry> {
        val s    = requireSession()
        val body = fetchWithCache(s.vodsLink, mapOf("token" to requireSession().token, "catid" to catId))
        val arr  = parseJsonArray(body)
        return toJsonObjects(arr).map { obj ->
            ChannelEntry(
                type  = "vod",
                id    = optFirstString(obj, "vodId", "vodid", "id"),
                name  = optFirstString(obj, "vodName", "name"),
                img   = optFirstString(obj, "vodImg", "img"),
                url   = optFirstString(obj, "vodUrl", "url"),
                epgId = ""
            )
        }
    }

    suspend fun loadSeriesEpisodes(seriesId: String): List<Episode> {
        val s    = requireSession()
        val body = fetchWithCache(s.serieInfoLink, mapOf("token" to requireSession().token, "serieid" to seriesId))
        // An unparsable body yields an empty list instead of an exception.
        val node = parseAnyJson(body) ?: return emptyList()
        val episodes = ArrayList<Episode>()
        collectEpisodes(episodes, node, 0)
        return episodes
    }

    /**
     * Puts API categories first and adds local categories whose names, ignoring case, are not
     * already among them. A failing local load counts as no local categories.
     */
    suspend fun loadMergedCategories(): List<Category> {
        val apiCategories   = loadCategories(requireSession().catLink)
        val localCategories = try { ChannelRepository2.loadChannels() } catch (_: Exception) { emptyList() }
        val aliases = ChannelRepository2.positions
        val uniqueLocal = localCategories.filter { local ->
            apiCategories.none { it.name.equals(local.name, ignoreCase = true) }
        }
        val result = apiCategories.toMutableList()
        val appended = mutableListOf<Category>()
        uniqueLocal.forEach { local ->
            val alias = aliases[local.name] ?: run { appended.add(local); return@forEach }
            val idx = result.indexOfFirst { it.name.trim().equals(alias, ignoreCase = true) }
            // Inserts the local category just before the first API category whose trimmed name
            // matches the alias, or appends it if there is no match. With [News, Sport] and an
            // alias pointing to "sport", it lands between them.
            if (idx >= 0) result.add(idx, local) else appended.add(local)
        }
        return result + appended
    }

    /**
     * Missing, null or any other value counts as failure.
     */
    fun isSuccess(json: JSONObject): Boolean {
        val s = optFirstString(json, "success")
        return s == "1" || s.equals("true", ignoreCase = true)
    }

    /**
     * Trims the body and reads one JSON value, which may be an object, array, string, number,
     * boolean or JSONObject.NULL. It returns null when parsing throws.
     */
    private fun parseAnyJson(body: String): Any? = try { JSONTokener(body.trim()).nextValue() } catch (_: Exception) { null }

    /**
     * A top-level array gives its first element if that is an object, otherwise an empty object.
     * Scalars and bad input throw.
     */
    fun parseJsonObject(body: String): JSONObject = when (val p = parseAnyJson(body)) {
        is JSONObject -> p
        is JSONArray  -> p.optJSONObject(0) ?: JSONObject()
        else          -> throw InvalidInputException("Réponse invalide du serveur", 0)
    }

    fun parseJsonArray(body: String): JSONArray = when (val p = parseAnyJson(body)) {
        is JSONArray  -> p
        is JSONObject -> {
            // A wrapper object yields the first array-valued field met while iterating its keys.
            // Without one, the object itself is wrapped as a one-element array.
            val nested = p.keys().asSequence().map { p.opt(it) }.filterIsInstance<JSONArray>().firstOrNull()
            nested ?: JSONArray().put(p)
        }
        else -> if (body.isBlank()) JSONArray() else throw InvalidInputException("Réponse invalide du serveur", 0)
    }

    /**
     * Elements that are not objects are dropped, so indexes can shift against the source array.
     */
    fun toJsonObjects(array: JSONArray): ArrayList<JSONObject> =
        (0 until array.length()).mapNotNullTo(ArrayList()) { i -> array.optJSONObject(i) }

    fun optFirstString(obj: JSONObject, vararg keys: String): String {
        // Skips keys that are absent, JSON null or blank after trimming. For {"a":" ","b":"x"}
        // with keys a then b it returns "x", and with no usable key it returns "".
        for (key in keys) if (obj.has(key) && !obj.isNull(key)) obj.optString(key).trim().takeIf { it.isNotEmpty() }?.let { return it }
        return ""
    }

    /**
     * Walks arbitrarily nested arrays and objects and appends an Episode for every object that has
     * a stream URL, carrying a season number down the tree.
     */
    fun collectEpisodes(target: ArrayList<Episode>, node: Any?, defaultSeason: Int) {
        when (node) {
            is JSONArray -> (0 until node.length()).forEach { collectEpisodes(target, node.opt(it), defaultSeason) }
            is JSONObject -> {
                val url = optFirstString(node, "url", "epUrl", "streamUrl")
                // An object with a URL is a leaf, and its children are not searched.
                if (url.isNotEmpty()) {
                    target += Episode(
                        season    = parseFirstNumber(optFirstString(node, "season", "season_num", "seasonNumber", "saison", "seasonId")) ?: defaultSeason,
                        number    = parseFirstNumber(optFirstString(node, "episode_num", "episodeNumber", "episode", "epNum", "num")) ?: 0,
                        title     = optFirstString(node, "title", "name", "epName"),
                        url       = url,
                        thumbnail = optFirstString(node, "image", "img", "epImg", "cover")
                    )
                    return
                }
                // A container's own season field, read with a slightly different key list than a
                // leaf's, becomes the default for everything below it.
                val season = parseFirstNumber(optFirstString(node, "season", "season_number", "seasonNumber", "saison", "number")) ?: defaultSeason
                for (key in node.keys()) {
                    val child = node.opt(key)
                    // A numeric key overrides that default, so {"2": [...]} gives its episodes
                    // season 2 unless they state their own.
                    if (child is JSONArray || child is JSONObject) collectEpisodes(target, child, key.toIntOrNull() ?: season)
                }
            }
        }
    }

    suspend fun loadVodInfo(vodId: String): VodInfo {
        val body = fetchWithCache(requireSession().vodInfoLink,
            mapOf("token" to requireSession().token, "vodid" to vodId))
        // Only the first object of the response is used, and an empty reply gives a VodInfo of
        // empty strings.
        val json = toJsonObjects(parseJsonArray(body)).firstOrNull() ?: JSONObject()
        return VodInfo(
            director    = optFirstString(json, "director"),
            plot        = optFirstString(json, "plot"),
            cast        = optFirstString(json, "cast"),
            rating      = optFirstString(json, "rating"),
            releaseDate = optFirstString(json, "releaseDate", "releasedate"),
            img         = optFirstString(json, "vodImg", "img"),
            genre       = optFirstString(json, "genre"),
            duration    = optFirstString(json, "duration")
        )
    }

}

/** The registration's result, as AppUtils.session holds it (user, pass, token, msg, validity). */
typealias Session = RegisterResult

/** The login's links, as AppUtils.accountInfo holds them (token and catalogue links). */
typealias AccountInfo = LoginLinks

/** Where the loaders find the session's links: the LoginLinks that the last login stored. */
object SessionHolder {
    val session: LoginLinks? get() = AppUtils.accountInfo
}
