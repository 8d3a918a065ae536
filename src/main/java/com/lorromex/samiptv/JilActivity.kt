/*
 * The home screen of the "jil" (golden generation) profile, opened by a profile switch (UiAction
 * kind 7). It shows the Jil banner (BannerSettings.getBanner: tag, title, subtitle, the featured
 * level), one tile per visible level theme (BannerSettings.themes, limited to the stored level keys
 * when there are any), a clock, the date and the weather, and buttons for profiles, the last
 * channel watched, messages and settings. A level opens the Jil catalogue of EmissionsActivity
 * for that level. The clock tick (TaskRunnable kind 4) refreshes the clock every minute, the
 * weather every 30 minutes and the Jil rules every 15 minutes (JilDataLoader).
 */
package com.lorromex.samiptv

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.iptv.BannerSettings
import app.iptv.GatedActivity
import app.iptv.JilActions
import app.iptv.JilClickListener
import app.iptv.Level2
import app.iptv.LiftingFocusScaleListener
import app.iptv.Message
import app.iptv.MessagesFetcher
import app.iptv.PreferenceStore
import app.iptv.PresetFocusScaleListener
import app.iptv.RunActionClickListener
import app.iptv.UiAction
import app.task.TaskRunnable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Locale

class JilActivity : GatedActivity() {

    lateinit var clock: TextView
    lateinit var date: TextView
    lateinit var weather: TextView
    val clockFormat = SimpleDateFormat("HH:mm", Locale.FRANCE)
    val dateFormat = SimpleDateFormat("EEEE d MMMM", Locale.FRANCE)

    /** When the weather was last fetched (0 = never, so the first tick fetches it). */
    var lastWeatherUpdate = 0L

    /** When the Jil rules were last synced: the screen is built from the rules just stored. */
    var lastDataUpdate = System.currentTimeMillis()

    val handler = Handler(Looper.getMainLooper())
    private val ticker = TaskRunnable(this, 4)

    /** The messages of the account; the badge counts those whose id is not in the seen set. */
    @JvmField
    var messages: List<Message> = emptyList()

    /** The screen's settings store (weather city, code). */
    fun settings(): PreferenceStore = prefs()

    fun dpToPx(dp: Float): Float = dp * resources.displayMetrics.density

    override fun onLaunch(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_jil)
        clock = findViewById(R.id.jil_clock)
        date = findViewById(R.id.jil_date)
        weather = findViewById(R.id.jil_weather)

        val banner = BannerSettings.getBanner(this)
        val featured = BannerSettings.themes.firstOrNull { it.key == banner.level }
        findViewById<TextView>(R.id.jil_banner_tag).text = banner.tag
        findViewById<TextView>(R.id.jil_banner_title).text = banner.title
        findViewById<TextView>(R.id.jil_banner_sub).text = banner.subtitle
        val bannerView = findViewById<View>(R.id.jil_banner)
        if (featured != null) bannerView.background = themeBackground(featured, 18f)
        bannerView.setOnClickListener(JilClickListener(this, 1))

        // Only the levels the rules list are shown; without stored levels every theme is.
        val visible = BannerSettings.getLevels(this)
        val row = findViewById<LinearLayout>(R.id.jil_levels)
        for (level in BannerSettings.themes) {
            if (visible != null && level.key !in visible) continue
            row.addView(levelTile(level))
        }

        findViewById<View>(R.id.jil_profiles).setOnClickListener(JilClickListener(this, 0))
        findViewById<View>(R.id.jil_recent).setOnClickListener(RunActionClickListener(2, JilActions(this, 1)))
        findViewById<View>(R.id.jil_messages).setOnClickListener(RunActionClickListener(2, JilActions(this, 2)))
        findViewById<View>(R.id.jil_settings).setOnClickListener(RunActionClickListener(3, JilActions(this, 3)))
        for (id in intArrayOf(R.id.jil_profiles, R.id.jil_recent, R.id.jil_messages, R.id.jil_settings)) {
            findViewById<View>(id).onFocusChangeListener = PresetFocusScaleListener(1)
        }
        bannerView.requestFocus()
        loadMessages()
    }

    override fun onResume() {
        super.onResume()
        if (!::clock.isInitialized) return
        handler.removeCallbacks(ticker)
        ticker.run()
        updateMessageBadge()
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(ticker)
    }

    /** The banner's featured level: its catalogue, as a tile of that level opens it. */
    fun showLevel(level: String, title: String) = showItem(level, title)

    /** Opens the Jil catalogue of one level (EmissionsActivity mode "jil"). */
    fun showItem(key: String, title: String) {
        startActivity(
            Intent(this, EmissionsActivity::class.java)
                .putExtra("mode", "jil").putExtra("level", key).putExtra("title", title)
        )
    }

    /** Called once the messages dialog has marked the list as seen. */
    fun onMessagesShown() = updateMessageBadge()

    private fun loadMessages() {
        lifecycleScope.launch {
            val code = prefs().getCode() ?: prefs().getLastCode()
            @Suppress("UNCHECKED_CAST")
            val list = try {
                withContext(Dispatchers.IO) { MessagesFetcher(code, null).invokeSuspend(Unit) as List<Message> }
            } catch (e: Exception) {
                // A failed fetch keeps the previous list.
                messages
            }
            messages = list
            updateMessageBadge()
        }
    }

    private fun updateMessageBadge() {
        val seen = getSharedPreferences("samiptv_messages", MODE_PRIVATE).getStringSet("seen", emptySet()) ?: emptySet()
        val unread = messages.count { it.id !in seen }
        findViewById<TextView>(R.id.jil_messages_badge).apply {
            visibility = if (unread > 0) View.VISIBLE else View.GONE
            text = if (unread > 9) "9+" else unread.toString()
        }
    }

    private fun themeBackground(level: Level2, radiusDp: Float) =
        GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(level.top, level.bottom)).apply {
            cornerRadius = dpToPx(radiusDp)
        }

    /** One level tile: the theme's colours, its icon, title and era tag. */
    private fun levelTile(level: Level2): View {
        val tile = LinearLayout(this)
        tile.orientation = LinearLayout.VERTICAL
        tile.gravity = Gravity.CENTER
        tile.background = themeBackground(level, 16f)
        tile.foreground = getDrawable(R.drawable.fg_card_focus)
        val pad = dpToPx(12f).toInt()
        tile.setPadding(pad, pad, pad, pad)
        tile.isFocusable = true
        tile.isClickable = true
        val icon = TextView(this)
        icon.text = level.icon
        icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
        icon.gravity = Gravity.CENTER
        tile.addView(icon)
        val title = TextView(this)
        title.text = level.title
        title.setTextColor(Color.WHITE)
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        title.gravity = Gravity.CENTER
        title.maxLines = 2
        tile.addView(title)
        val tag = TextView(this)
        tag.text = level.tag
        tag.setTextColor(getColor(R.color.iptv_gray_light))
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        tag.gravity = Gravity.CENTER
        tile.addView(tag)
        tile.onFocusChangeListener = LiftingFocusScaleListener(this, 1)
        tile.setOnClickListener(RunActionClickListener(3, UiAction(this, level, 3)))
        val lp = LinearLayout.LayoutParams(dpToPx(170f).toInt(), dpToPx(130f).toInt())
        lp.rightMargin = dpToPx(14f).toInt()
        tile.layoutParams = lp
        return tile
    }
}
