/*
 * Reads the rubriques that RubriquesCacheLoader stored in the "samiptv_rubriques" preferences:
 * "json" is the shared catalog (content.example/catalog/rubriques.json) and "rv" the per-code
 * groups document (fetchGroupsFor), both of the form
 *   {"rubriques":[{"id","title","shortTitle","group","image","color":"#RRGGBB","new","kidsHidden",
 *                  "codes":["..."],"blocks":[{"title","channels":[{"name","id","handle"}],
 *                  "streams":[{"xcId","xcCategory","name","url","sub","xcName"}]}]}]}
 * The groups document's rubriques follow the catalog's; one with the id of a catalog rubrique
 * replaces it in place. Nothing here touches the network: a missing or broken document reads as
 * no rubriques. The home applies the per-code and kids filters (HomeActivity.buildRubriques).
 */
package app.iptv

import android.content.Context
import android.graphics.Color
import org.json.JSONArray
import org.json.JSONObject

object RubriqueCache {
    private const val PREFS = "samiptv_rubriques"
    private const val DEFAULT_COLOR = -14599574 // 0xFF21384A, a dark blue tile
    private const val DEFAULT_GROUP = "Rubriques"

    /** Every cached rubrique with an id, catalog order first, then the code's own ones. */
    @JvmStatic
    fun load(context: Context): List<Rubrique> {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val merged = LinkedHashMap<String, Rubrique>()
        for (key in listOf("json", "rv")) {
            for (r in parse(prefs.getString(key, null))) merged[r.id] = r
        }
        return ArrayList(merged.values)
    }

    /** The cached rubrique with this id, or null when the cache has none. */
    @JvmStatic
    fun find(context: Context, id: String): Rubrique? = load(context).firstOrNull { it.id == id }

    /** The rubriques of one stored document; entries without an id are skipped. */
    @JvmStatic
    fun parse(json: String?): List<Rubrique> {
        if (json.isNullOrBlank()) return emptyList()
        val arr = try {
            JSONObject(json).optJSONArray("rubriques")
        } catch (_: Exception) {
            null
        } ?: return emptyList()
        val list = ArrayList<Rubrique>()
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            val id = o.optString("id").trim()
            if (id.isEmpty()) continue
            val title = o.optString("title").trim()
            list.add(
                Rubrique(
                    id,
                    title,
                    o.optString("shortTitle").trim().ifEmpty { title },
                    o.optString("group").trim().ifEmpty { DEFAULT_GROUP },
                    o.optString("image").trim(),
                    parseColor(o.opt("color")),
                    o.optBoolean("new", o.optBoolean("isNew", false)),
                    o.optBoolean("kidsHidden", false),
                    codes(o.optJSONArray("codes")),
                    blocks(o.optJSONArray("blocks"))
                )
            )
        }
        return list
    }

    /** "#RRGGBB" / "#AARRGGBB" or an int; anything else gives the default tile colour. */
    private fun parseColor(value: Any?): Int = when (value) {
        is Number -> value.toInt()
        is String -> try { Color.parseColor(value.trim()) } catch (_: Exception) { DEFAULT_COLOR }
        else -> DEFAULT_COLOR
    }

    /** The codes the rubrique is limited to, spaces removed (as the home compares them). */
    private fun codes(arr: JSONArray?): Set<String> {
        val set = LinkedHashSet<String>()
        if (arr == null) return set
        for (i in 0 until arr.length()) {
            val code = arr.optString(i).replace(" ", "")
            if (code.isNotEmpty()) set.add(code)
        }
        return set
    }

    private fun blocks(arr: JSONArray?): ArrayList<Block> {
        val list = ArrayList<Block>()
        if (arr == null) return list
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            list.add(Block(o.optString("title"), channels(o.optJSONArray("channels")), streams(o.optJSONArray("streams"))))
        }
        return list
    }

    /** YouTube channels of a block panel: an entry needs an id or a handle. */
    private fun channels(arr: JSONArray?): ArrayList<Channel2> {
        val list = ArrayList<Channel2>()
        if (arr == null) return list
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            val id = o.optString("id").trim()
            val handle = o.optString("handle").trim()
            if (id.isEmpty() && handle.isEmpty()) continue
            list.add(Channel2(name = o.optString("name"), id = id, handle = handle, section = ""))
        }
        return list
    }

    /**
     * Direct streams of the rubrique's main row. xcId > 0 is looked up in the subscriber's lists
     * by xcName (else name) and xcCategory; xcId <= 0 plays url as given, so it needs a url.
     */
    private fun streams(arr: JSONArray?): ArrayList<Stream> {
        val list = ArrayList<Stream>()
        if (arr == null) return list
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            val xcId = o.optInt("xcId", 0)
            val url = o.optString("url").trim()
            if (xcId <= 0 && url.isEmpty()) continue
            list.add(
                Stream(
                    xcId, o.optInt("xcCategory", 0), o.optString("name"), url,
                    o.optString("sub"), o.optString("xcName")
                )
            )
        }
        return list
    }
}
