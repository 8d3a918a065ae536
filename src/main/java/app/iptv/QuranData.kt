/*
 * The Quran module's data: the 114 surah names (index = surah number - 1) and the reciter list of
 * mp3quran.net (API v3, Arabic names), fetched by RecitersFetcher and kept in the preferences so the
 * screen still fills when the site cannot be reached. Each reciter keeps its fullest recitation
 * (moshaf): the audio folder (server) and the surah numbers it holds.
 */
package app.iptv

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object QuranData {
    /** Surah names in Arabic, in mushaf order (QuranActivity search, the surah grid). */
    @JvmField
    val names: List<String> = listOf(
        "الفاتحة", "البقرة", "آل عمران", "النساء", "المائدة", "الأنعام", "الأعراف", "الأنفال",
        "التوبة", "يونس", "هود", "يوسف", "الرعد", "إبراهيم", "الحجر", "النحل", "الإسراء", "الكهف",
        "مريم", "طه", "الأنبياء", "الحج", "المؤمنون", "النور", "الفرقان", "الشعراء", "النمل",
        "القصص", "العنكبوت", "الروم", "لقمان", "السجدة", "الأحزاب", "سبأ", "فاطر", "يس", "الصافات",
        "ص", "الزمر", "غافر", "فصلت", "الشورى", "الزخرف", "الدخان", "الجاثية", "الأحقاف", "محمد",
        "الفتح", "الحجرات", "ق", "الذاريات", "الطور", "النجم", "القمر", "الرحمن", "الواقعة",
        "الحديد", "المجادلة", "الحشر", "الممتحنة", "الصف", "الجمعة", "المنافقون", "التغابن",
        "الطلاق", "التحريم", "الملك", "القلم", "الحاقة", "المعارج", "نوح", "الجن", "المزمل",
        "المدثر", "القيامة", "الإنسان", "المرسلات", "النبأ", "النازعات", "عبس", "التكوير",
        "الانفطار", "المطففين", "الانشقاق", "البروج", "الطارق", "الأعلى", "الغاشية", "الفجر",
        "البلد", "الشمس", "الليل", "الضحى", "الشرح", "التين", "العلق", "القدر", "البينة",
        "الزلزلة", "العاديات", "القارعة", "التكاثر", "العصر", "الهمزة", "الفيل", "قريش",
        "الماعون", "الكوثر", "الكافرون", "النصر", "المسد", "الإخلاص", "الفلق", "الناس"
    )

    /** The same names under the name MultiTypeAdapter's surah rows read. */
    val surahNames: List<String> get() = names

    private const val PREFS = "samiptv_quran"
    private const val KEY_BODY = "reciters"
    private const val KEY_TIME = "reciters_t"

    /** A stored list younger than this (one day) is used without asking the site again. */
    private const val MAX_AGE_MS = 24 * 60 * 60 * 1000L

    /**
     * The reciters: the stored list while it is fresh, else the site's list (stored when it parses
     * to at least one reciter), else the stored list however old. Nothing at all throws, with the
     * message the screen shows.
     */
    suspend fun load(context: Context): List<Reciter> {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val stored = prefs.getString(KEY_BODY, null)
        if (stored != null && System.currentTimeMillis() - prefs.getLong(KEY_TIME, 0L) < MAX_AGE_MS) {
            val reciters = runCatching { parseReciters(stored) }.getOrDefault(emptyList())
            if (reciters.isNotEmpty()) return reciters
        }
        // RecitersFetcher is the compiled form of a suspend lambda: run it as one, off the main thread.
        @Suppress("UNCHECKED_CAST")
        val fetch = RecitersFetcher(2, null) as suspend CoroutineScope.() -> Any?
        val body = try {
            withContext(Dispatchers.IO, fetch) as String?
        } catch (e: java.io.IOException) {
            null
        }
        val fresh = body?.let { runCatching { parseReciters(it) }.getOrDefault(emptyList()) }.orEmpty()
        if (fresh.isNotEmpty()) {
            prefs.edit().putString(KEY_BODY, body).putLong(KEY_TIME, System.currentTimeMillis()).apply()
            return fresh
        }
        val old = stored?.let { runCatching { parseReciters(it) }.getOrDefault(emptyList()) }.orEmpty()
        if (old.isNotEmpty()) return old
        throw java.io.IOException("Liste des récitateurs indisponible")
    }

    /**
     * mp3quran v3: {"reciters":[{"id","name","moshaf":[{"server","surah_list":"1,2,…"}]}]}. Each
     * reciter takes the moshaf with the most surahs; reciters without an id, a name, a server or
     * a surah are left out. Surah numbers outside 1..114 are dropped.
     */
    fun parseReciters(body: String): List<Reciter> {
        val array = JSONObject(body).optJSONArray("reciters") ?: return emptyList()
        val reciters = ArrayList<Reciter>()
        for (i in 0 until array.length()) {
            val o = array.optJSONObject(i) ?: continue
            val id = o.optString("id").trim()
            val name = o.optString("name").trim()
            if (id.isEmpty() || name.isEmpty()) continue
            val moshafs = o.optJSONArray("moshaf") ?: continue
            var server = ""
            var surahs: List<Int> = emptyList()
            for (j in 0 until moshafs.length()) {
                val m = moshafs.optJSONObject(j) ?: continue
                val folder = m.optString("server").trim()
                val list = m.optString("surah_list").split(',')
                    .mapNotNull { it.trim().toIntOrNull() }
                    .filter { it in 1..names.size }
                    .distinct()
                    .sorted()
                if (folder.isNotEmpty() && list.size > surahs.size) {
                    server = if (folder.endsWith("/")) folder else "$folder/"
                    surahs = list
                }
            }
            if (surahs.isEmpty()) continue
            reciters.add(Reciter(id, name, server, surahs))
        }
        return reciters
    }

    /** Address of surah [number] in a reciter's folder: three digits, e.g. ".../afs/002.mp3". */
    @JvmStatic
    fun audioUrl(reciter: Reciter, number: Int): String =
        reciter.server + String.format(java.util.Locale.ROOT, "%03d.mp3", number)
}

/** Sort key of the reciter list (ValueMapper kind 4): well-known reciters first, in this order. */
object ReciterRanking {
    /** Name prefixes as mp3quran writes them in Arabic. */
    val preferredNames: List<String> = listOf(
        "مشاري العفاسي",
        "عبدالباسط عبدالصمد",
        "محمود خليل الحصري",
        "محمد صديق المنشاوي",
        "ماهر المعيقلي",
        "عبدالرحمن السديس",
        "سعود الشريم",
        "سعد الغامدي",
        "أحمد بن علي العجمي",
        "ياسر الدوسري",
        "ناصر القطامي",
        "فارس عباد",
        "علي بن عبدالرحمن الحذيفي",
        "إدريس أبكر",
        "خالد الجليل",
        "علي البراق"
    )
}
