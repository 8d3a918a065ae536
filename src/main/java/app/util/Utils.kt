/*
 * The app's small shared helpers: the playback progress store, the screens' backdrop pictures and
 * the immersive window.
 *
 * Progress store: one private SharedPreferences file (getPrefs) keyed by a hash of the stream url
 * (urlKey). "p<key>" holds the last position and "d<key>" the duration, both in milliseconds. The
 * internal player and the YouTube player write it (savePosition); the resume dialogs and the
 * continue-watching row (getSavedPosition, the "d" key, progressFraction) and the video grids
 * (progressFraction) read it. The list of played items lives in the same file
 * (app.iptv.WatchHistory).
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import java.security.MessageDigest
import java.util.Locale

object Utils {

    /** Name of the progress store's preferences file (positions, durations, history). */
    const val PREFS_NAME = "samiptv_watch"

    /** Under this position (ms) nothing is worth resuming: no saved position is kept. */
    const val MIN_RESUME_MS = 5_000L

    /** From this share of the duration on, an item counts as watched to the end. */
    const val FINISHED_FRACTION = 0.95

    private const val BACKDROP_TAG = "utils_backdrop"
    private const val MODE_HEADER = 0
    private const val MODE_AUTO = 1
    private const val MODE_ICON = 2

    // ── progress store ──

    @JvmStatic
    fun getPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * The store's key of a stream url: the MD5 of the trimmed url in hex, so long urls with
     * credentials become short fixed-length keys. "p" / "d" + this key hold position / duration.
     */
    @JvmStatic
    fun urlKey(url: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(url.trim().toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) sb.append(String.format(Locale.ROOT, "%02x", b.toInt() and 0xff))
        return sb.toString()
    }

    /**
     * Saves where the url's playback stands. A position within the last 5 % of a known duration
     * counts as finished and clears the url's progress; a position under 5 s keeps only the
     * duration. An unknown duration (0 or ExoPlayer's negative TIME_UNSET) is not stored.
     */
    @JvmStatic
    fun savePosition(context: Context, url: String, position: Long, duration: Long) {
        if (url.isBlank()) return
        val key = urlKey(url)
        if (duration > 0 && position >= duration * FINISHED_FRACTION) {
            removeKey(context, key)
            return
        }
        val editor = getPrefs(context).edit()
        if (duration > 0) editor.putLong("d$key", duration)
        if (position >= MIN_RESUME_MS) editor.putLong("p$key", position) else editor.remove("p$key")
        editor.apply()
    }

    /** The saved position of the url in ms, 0 when none (or a blank url). */
    @JvmStatic
    fun getSavedPosition(context: Context, url: String): Long =
        if (url.isBlank()) 0L else getPrefs(context).getLong("p" + urlKey(url), 0L)

    /** Watched share of the url, 0..1; 0 without a known duration. */
    @JvmStatic
    fun progressFraction(context: Context, url: String): Float {
        if (url.isBlank()) return 0f
        val key = urlKey(url)
        val prefs = getPrefs(context)
        val duration = prefs.getLong("d$key", 0L)
        if (duration <= 0L) return 0f
        return (prefs.getLong("p$key", 0L).toFloat() / duration).coerceIn(0f, 1f)
    }

    /** Forgets the url's progress ("watch again", start over, played to the end). */
    @JvmStatic
    fun resetVideoProgress(context: Context, url: String) {
        if (url.isBlank()) return
        removeKey(context, urlKey(url))
    }

    /** Drops the position and duration stored under a store key (see urlKey). */
    @JvmStatic
    fun removeKey(context: Context, key: String) {
        getPrefs(context).edit().remove("p$key").remove("d$key").apply()
    }

    /** A position as a clock text: "12:05" under an hour, "1:02:03" from an hour on. */
    @JvmStatic
    fun formatTime(ms: Long): String {
        val total = (if (ms < 0) 0L else ms) / 1000
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        return if (h > 0) String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s)
        else String.format(Locale.ROOT, "%d:%02d", m, s)
    }

    // ── window ──

    /**
     * Immersive full screen: status and navigation bars hidden, shown again for a moment by a
     * swipe. Applied by the players on create and to every activity on resume and focus gain.
     */
    @JvmStatic
    fun setupWindow(window: Window) {
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    // ── backdrops ──

    /**
     * A picture across the top of the screen behind the layout, faded into the black window
     * background towards its lower edge. alpha is 0..255.
     */
    @JvmStatic
    fun setHeaderImage(activity: Activity, res: Int, alpha: Int) = addBackdrop(activity, res, alpha, MODE_HEADER)

    /**
     * The screen's background behind the layout: a wide picture covers the whole screen, a square
     * icon is drawn large and faint in the lower end corner. alpha is 0..255.
     */
    @JvmStatic
    fun applyBackground(activity: Activity, res: Int, alpha: Int) = addBackdrop(activity, res, alpha, MODE_AUTO)

    /** A large faint icon in the lower end corner, behind the layout. alpha is 0..255. */
    @JvmStatic
    fun setBackgroundIcon(activity: Activity, res: Int, alpha: Int) = addBackdrop(activity, res, alpha, MODE_ICON)

    /**
     * Puts the drawable in an ImageView at the bottom of the content frame (index 0, so the
     * layout set by setContentView draws over it); an earlier backdrop is replaced. Call after
     * setContentView, which empties the content frame.
     */
    private fun addBackdrop(activity: Activity, res: Int, alpha: Int, mode: Int) {
        val content = activity.findViewById<View>(android.R.id.content) as? FrameLayout ?: return
        content.findViewWithTag<View>(BACKDROP_TAG)?.let { content.removeView(it) }
        val drawable = ContextCompat.getDrawable(activity, res) ?: return
        val image = ImageView(activity)
        image.tag = BACKDROP_TAG
        image.setImageDrawable(drawable)
        image.imageAlpha = alpha.coerceIn(0, 255)
        image.isFocusable = false
        image.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        val metrics = activity.resources.displayMetrics
        val w = drawable.intrinsicWidth
        val h = drawable.intrinsicHeight
        // 16:9 pictures (bg_*) against square icons (ic_*).
        val picture = w > 0 && h > 0 && w > h * 1.3f
        val params: FrameLayout.LayoutParams
        when {
            mode == MODE_HEADER -> {
                params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (metrics.heightPixels * 0.45f).toInt(), Gravity.TOP)
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                image.foreground = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(0x00000000, 0x00000000, 0xFF000000.toInt()))
            }
            mode == MODE_AUTO && picture -> {
                params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
                image.scaleType = ImageView.ScaleType.CENTER_CROP
            }
            else -> {
                val size = (minOf(metrics.widthPixels, metrics.heightPixels) * 0.6f).toInt()
                params = FrameLayout.LayoutParams(size, size, Gravity.BOTTOM or Gravity.END)
                val margin = (24 * metrics.density).toInt()
                params.setMargins(margin, margin, margin, margin)
                image.scaleType = ImageView.ScaleType.FIT_CENTER
            }
        }
        content.addView(image, 0, params)
    }
}
