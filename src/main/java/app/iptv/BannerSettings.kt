/*
 * Keeps the banner's on/off flag, its visible level keys and its text in one private
 * SharedPreferences file, and refreshes them from a remote JSON rules document. syncConfig writes
 * all three values. getBanner, isOn and getLevels read them back, and getBanner fills blank fields
 * from built-in defaults.
 */
package app.iptv

import android.content.Context
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

/** Everything the jil banner touches: stored config, colour themes,
 *  remote fetch + apply. */
object BannerSettings {

    // ── colors ──
    @JvmField
    val colors = intArrayOf(-1947587, -34257, -19129, -12606065)

    /**
     * These keys are the only valid levels. getBanner swaps any stored level not listed here for
     * "tounsi".
     */
    @JvmField
    val themes = listOf(
        Level2(-1543126, -5749222, "rusum", "رسوم زمان", "😊"),
        Level2(-3652821, -8510440, "tounsi", "مسلسلات زمان تونسية", "📼"),
        Level2(-4684241, -9548522, "masri", "مسلسلات زمان مصرية", "📼"),
        Level2(-12606065, -14721456, "arabi", "مسلسلات زمان عربية", "📼"),
        Level2(-4703650, -9757643, "mexiki", "مسلسلات زمان مكسيكية", "💞"),
        Level2(-13668432, -15254685, "aflam", "أفلام زمان", "🎞"),
        Level2(-11900374, -14008810, "baramej", "برامج زمان", "📺"),
        Level2(-7450712, -11590557, "aghani", "أغاني زمان", "🎵"),
        Level2(-10854516, -13749934, "masrah", "مسرحيات زمان", "🎭"),
    )

    // ── data ──
    @JvmStatic
    fun getBanner(c: Context): Banner {
        val pr = c.getSharedPreferences("samiptv_jil", Context.MODE_PRIVATE)
        val j = try { JSONObject(pr.getString("banner", null) ?: "") } catch (e: Exception) { JSONObject() }
        val defTitle = "سهرية عائلية كيف أيام زمان"
        val defSub = "مسلسلات تونسية قديمة · كل ليلة حلقة"
        val defTag = "REWIND · 1996"
        // A missing or malformed stored banner parses as an empty object, so every field falls
        // back to its default.
        return Banner(
            j.optString("title").ifBlank { defTitle },
            j.optString("sub").ifBlank { defSub },
            j.optString("tag").ifBlank { defTag },
            j.optString("level").let { if (themes.any { t -> t.key == it }) it else "tounsi" }
        )
    }
    @JvmStatic
    fun isOn(c: Context) = c.getSharedPreferences("samiptv_jil", Context.MODE_PRIVATE).getBoolean("on", false)
    @JvmStatic
    fun getLevels(c: Context): Set<String>? = c.getSharedPreferences("samiptv_jil", Context.MODE_PRIVATE).getStringSet("lv", null)

    // ── remote ──
    /** Fetch the rules. Returns true when the on/off state flipped.
     *  Every failure returns false. */
    suspend fun syncConfig(c: Context, timeoutMillis: Long): Boolean {
        val url = "https://config.example/jil.json"
        // A timeout or a null body returns false before anything is stored.
        val body = withTimeoutOrNull(timeoutMillis) { httpGet(url) } ?: return false
        val rules = try { JSONObject(body) } catch (e: Exception) { return false }

        val code = (app.iptv.PreferenceStore(c).getCode()) ?: ""
        val tc = rules.optJSONArray("test")
        // Test mode applies only when a stored code, trimmed entries aside, equals one entry of
        // the "test" array. Without a code it never applies.
        val isTest = code.isNotEmpty() && tc != null && (0 until tc.length()).any { tc.optString(it).trim() == code }
        // A matching test code turns the banner on even when the rules say off.
        val wanted = rules.optBoolean("on", false) || isTest

        val lv = rules.optJSONObject("levels") ?: JSONObject()
        val hide = rules.optJSONArray("hide")?.let { a -> (0 until a.length()).map { a.optString(it) }.toSet() } ?: emptySet()
        // Visible levels are the keys of "levels" minus any name in "hide". For example, keys {a,
        // b} with hide [b] store {a}.
        val newLv = lv.keys().asSequence().filter { it !in hide }.toSet()
        // Compared before the write below, so the result reflects the old stored state.
        val changed = wanted != isOn(c)

        // All three values are replaced together. A rules document without "banner" stores null
        // for it.
        c.getSharedPreferences("samiptv_jil", Context.MODE_PRIVATE).edit()
            .putBoolean("on", wanted)
            .putStringSet("lv", newLv)
            .putString("banner", rules.optJSONObject("banner")?.toString())
            .apply()
        // When the banner turns off while the current profile is "jil", the profile moves back to
        // "main".
        if (!wanted && app.iptv.ProfileStore.currentProfileId(c) == "jil")
            app.iptv.ProfileStore.setCurrentProfile(c, "main")
        return changed
    }
}
