/*
 * Places a channel logo over the video. A Box holds x, y, w and h as fractions of the player
 * frame. layoutFor picks a box for a channel name, createLogoView adds a hidden placeholder
 * ImageView to the frame, and applyLayout turns a box into pixel layout params once the frame has
 * a size. The lookup tables and settings are shared mutable state that every call reads.
 */
package app.iptv

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.media3.ui.AspectRatioFrameLayout
import com.lorromex.samiptv.R
import org.json.JSONObject

object LogoLayouts {
    @JvmField
    var enabled = true
    @JvmField
    var layoutMode = "chaine"
    @JvmField
    var defaultQuality = "hd"
    @JvmField
    var scalePercent = 100
    @JvmField
    var lastChannel = ""
    @JvmField
    var lastUpdate = 0L

    val defaultLayout = Box(0.80f, 0.030f, 0.160f, 0.120f)
    val beinLayout = Box(0.8297f, 0.0611f, 0.125f, 0.0778f)
    val alwanLayout = Box(0.8172f, 0.0278f, 0.1594f, 0.1194f)

    /** Fallback layout used when no channel name or pattern matches. */
    @JvmField
    var fallbackLayout: Box? = null

    @JvmField
    var channelsByName: Map<String, Box> = emptyMap()
    @JvmField
    var channelPatterns: List<Pair<String, Box>> = emptyList()

    /**
     * Returns null when the object is absent or has no "x"; a missing y, w or h becomes NaN.
     */
    @JvmStatic
    fun parseLayout(obj: JSONObject?): Box? {
        if (obj == null || !obj.has("x")) return null
        return Box(
            obj.optDouble("x").toFloat(),
            obj.optDouble("y").toFloat(),
            obj.optDouble("w").toFloat(),
            obj.optDouble("h").toFloat()
        )
    }

    /**
     * Order is exact name, then the first contained pattern, then the built-in alwan and bein
     * boxes, then the fallback; keys and patterns only match the normalized name when stored
     * lowercase.
     */
    @JvmStatic
    fun layoutFor(ch: String): Box {
        val n = ch.lowercase().trim()
        channelsByName[n]?.let { return it }
        channelPatterns.firstOrNull { n.contains(it.first) }?.let { return it.second }
        return when {
            n.contains("alwan") || n.contains("الوان") -> alwanLayout
            n.contains("bein") -> beinLayout
            else -> fallbackLayout ?: defaultLayout
        }
    }

    @JvmStatic
    fun createLogoView(root: AspectRatioFrameLayout): ImageView =
        ImageView(root.context).apply {
            setImageResource(R.drawable.bg_quality_pill)
            scaleType = ImageView.ScaleType.FIT_XY
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            visibility = View.GONE
            root.addView(this, FrameLayout.LayoutParams(1, 1))
        }

    @JvmStatic
    fun applyLayout(iv: ImageView, root: AspectRatioFrameLayout, b: Box) {
        val rw = root.width.toFloat()
        val rh = root.height.toFloat()
        // Before the frame is measured, the params are left as they are.
        if (rw <= 0f || rh <= 0f) return
        val asp = promoImageAspect(iv, 2.3529413f)
        val sc = scalePercent / 100f
        val lp = iv.layoutParams as FrameLayout.LayoutParams
        if (layoutMode == "coin") {
            layoutPromoImage(lp, rw, rh, asp, sc, defaultQuality)
        } else {
            // Width-driven, aspect-preserving; take the larger
            // dimension so the logo is not squashed vertically.
            var w = b.w * rw
            var h = w / asp
            val hCap = b.h * rh
            if (h < hCap) {
                h = hCap
                w = h * asp
            }
            w *= sc
            h *= sc
            lp.width = w.toInt()
            lp.height = h.toInt()
            // The right edge stays at (x+w)*rw. With a 1920x1080 frame, the default box and asp 2,
            // w is 307.2 and h is 153.6 (above the 129.6 floor), so leftMargin is 1536 and
            // topMargin is 32. At 50% scale w is 153.6 and leftMargin is 1689.
            lp.leftMargin = ((b.x + b.w) * rw - w).toInt()
            lp.topMargin = (b.y * rh).toInt()
            lp.gravity = Gravity.TOP or Gravity.START
        }
        iv.layoutParams = lp
    }
}
