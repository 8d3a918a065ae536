/*
 * Builds and runs a TV-style home screen: a grid of theme cards, a rotating event banner, rubric
 * rows, a continue-watching row, a profile badge, and a clock and date. onLaunch looks up the
 * views, shows only the visible themes, wires the click, focus and touch listeners, fills the
 * banner, the rubrics and the continue row, and ends by assigning continueAdapter and reading the
 * profile revision. onResume only acts after that setup and starts the clock and date tickers,
 * which onPause stops together with the banner rotation. Banner state lives in events and
 * currentIndex, which refreshBanner, shiftEvent and showEvent share.
 */
package com.lorromex.samiptv

import app.iptv.ExitRunnable
import app.iptv.AuthCallback
import app.iptv.AppUpdater
import app.iptv.AppUtils
import app.iptv.ContentAdapter
import app.iptv.Event
import app.iptv.FocusScaleListener
import app.iptv.GatedActivity
import app.iptv.HomeKeyListener
import app.iptv.HomeLayoutChangeListener
import app.iptv.HomeLayoutTask
import app.iptv.HomeListSupplier
import app.iptv.HomeMenuClickListener
import app.iptv.HomeSwipeTouchListener
import app.iptv.HomeSyncCoroutine
import app.iptv.HomeTicker
import app.iptv.HomeTouchListener
import app.iptv.ItemCallback
import app.iptv.Message
import app.iptv.MultiTypeAdapter
import app.iptv.PreferenceStore
import app.iptv.ProfileStore
import app.iptv.RubriquesChangeCheck
import app.iptv.RubriqueCache
import app.iptv.ThemeStyle
import app.iptv.updateNewBadgeCoroutine
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.iptv.WatchHistory
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.min
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.FloatRef

/**
 * The home screen's activity; its setup runs from onLaunch.
 */
class HomeActivity : GatedActivity() {

    /**
     * Crossfade pair: applyTheme moves the front image to bgBack, then fades a new image in on
     * bgFront.
     */
    lateinit var bgFront: ImageView
    lateinit var bgBack: ImageView
    lateinit var headerLabel: TextView
    lateinit var titleLabel: TextView
    lateinit var countLabel: TextView
    /**
     * onResume sets this back to 0 when the stored weather city differs from lastWeatherCity.
     */
    var refreshedAt = 0L
    var lastSeen = 0L

    /**
     * Full catalogue of theme cards; cards whose theme is not in visibleThemes are hidden in
     * onLaunch.
     */
    @JvmField
    val allThemes = listOf(
        ThemeStyle("live", R.id.cardLive, R.drawable.bg_live, R.string.theme_live),
        ThemeStyle("vod", R.id.cardVod, R.drawable.bg_vod, R.string.theme_vod),
        ThemeStyle("series", R.id.cardSeries, R.drawable.bg_series, R.string.theme_series),
        ThemeStyle("emissions", R.id.cardEmissions, R.drawable.bg_emissions, R.string.theme_emissions),
        ThemeStyle("musique", R.id.cardMusique, R.drawable.bg_musique, R.string.theme_musique),
        ThemeStyle("quran", R.id.cardQuran, R.drawable.bg_quran, R.string.theme_quran),
        ThemeStyle("radio", R.id.cardRadio, R.drawable.bg_radio, R.string.theme_radio),
        ThemeStyle("podcasts", R.id.cardPodcasts, R.drawable.bg_podcasts, R.string.theme_podcasts),
        ThemeStyle("cuisine", R.id.cardCuisine, R.drawable.bg_cuisine, R.string.theme_cuisine),
        ThemeStyle("academy", R.id.cardAcademy, R.drawable.bg_academy, R.string.theme_academy),
        ThemeStyle("score", R.id.cardScore, R.drawable.bg_score, R.string.theme_score),
    )

    /**
     * Computed once, on first read, by HomeListSupplier; later reads of visibleThemes return the
     * same list.
     */
    val themeSource = lazy(HomeListSupplier(this, 0))

    @Suppress("UNCHECKED_CAST")
    val visibleThemes get() = themeSource.value as List<ThemeStyle>
    /**
     * Starts equal to the live background, so applyTheme on a live theme is skipped until another
     * theme has been applied.
     */
    var currentBgRes = R.drawable.bg_live

    override fun onLaunch(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_home)
        bgFront = findViewById(R.id.bgFront)
        bgBack = findViewById(R.id.bgBack)
        headerLabel = findViewById(R.id.headerLabel)
        titleLabel = findViewById(R.id.titleLabel)
        countLabel = findViewById(R.id.countLabel)

        CallbackRegistry.register(this, AuthCallback(this, 1))

        // The index passed to the listeners is the position within visibleThemes, not within
        // allThemes.
        visibleThemes.forEachIndexed { index, theme ->
            val card = findViewById<View>(theme.cardId)
            card.clipToOutline = true
            card.setOnFocusChangeListener(FocusScaleListener(this, index, theme))
            card.setOnTouchListener(HomeTouchListener(this, index, theme))
        }

        // Cards are hidden with GONE so they take no space in their row.
        allThemes.forEach { theme ->
            findViewById<View>(theme.cardId).visibility =
                if (theme in visibleThemes) View.VISIBLE else View.GONE
        }

        // Collapses the row that holds the live card and the row that holds the quran card when
        // every child in it is hidden, so an empty row leaves no gap.
        listOf(R.id.cardLive, R.id.cardQuran).forEach { rowId ->
            val row = findViewById<View>(rowId).parent as ViewGroup
            val anyVisible = (0 until row.childCount).any { row.getChildAt(it).visibility == View.VISIBLE }
            row.visibility = if (anyVisible) View.VISIBLE else View.GONE
        }

        // Themes listed in the stored "new" set get a small badge in the card's top-end corner;
        // cards that are not FrameLayouts get none.
        visibleThemes.filter { it.key in AppUtils.readStringSet(this, "new") }
            .forEach { theme ->
                val card = findViewById<View>(theme.cardId)
                (card as? FrameLayout)?.let {
                    val tiny = TextView(this).apply {
                        setText(R.string.badge_tiny)
                        setTextColor(Color.WHITE)
                        textSize = 9f
                        setTypeface(typeface, android.graphics.Typeface.BOLD)
                        setBackgroundResource(R.drawable.bg_time_chip)
                        // Padding in dp converted to pixels: at density 2, px is 12, giving 12 px
                        // on the sides and 3 px at the top and bottom.
                        val px = (6 * resources.displayMetrics.density).toInt()
                        setPadding(px, px / 4, px, px / 4)
                    }
                    val lp = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.TOP or Gravity.END
                    )
                    val m = (8 * resources.displayMetrics.density).toInt()
                    lp.setMargins(m, m, m, m)
                    it.addView(tiny, lp)
                }
            }

        findViewById<View>(R.id.cardLive).setOnClickListener(HomeMenuClickListener(this, 4))
        // visibleThemes.first() throws when no theme is visible, so the supplier must return at
        // least one theme.
        findViewById<View>(visibleThemes.first().cardId).requestFocus()
        applyTheme(visibleThemes.first())
        findViewById<View>(R.id.cardVod).setOnClickListener(HomeMenuClickListener(this, 5))
        findViewById<View>(R.id.cardSeries).setOnClickListener(HomeMenuClickListener(this, 6))
        findViewById<View>(R.id.cardQuran).setOnClickListener(HomeMenuClickListener(this, 7))
        findViewById<View>(R.id.cardEmissions).setOnClickListener(HomeMenuClickListener(this, 8))
        findViewById<View>(R.id.cardMusique).setOnClickListener(HomeMenuClickListener(this, 9))
        findViewById<View>(R.id.cardCuisine).setOnClickListener(HomeMenuClickListener(this, 10))
        findViewById<View>(R.id.cardAcademy).setOnClickListener(HomeMenuClickListener(this, 11))
        findViewById<View>(R.id.cardRadio).setOnClickListener(HomeMenuClickListener(this, 13))
        findViewById<View>(R.id.cardScore).setOnClickListener(HomeMenuClickListener(this, 14))
        findViewById<View>(R.id.cardPodcasts).setOnClickListener(HomeMenuClickListener(this, 15))
        // Rubrics and the banner are built before continueAdapter is assigned, and onResume skips
        // its work until that assignment has happened.
        buildRubriques()
        refreshBanner(animate = true)
        continueAdapter = ContentAdapter(ItemCallback(this, 1), ItemCallback(this, 2))
        findViewById<RecyclerView>(R.id.continueList).apply {
            layoutManager = LinearLayoutManager(this@HomeActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = continueAdapter
        }
        // Hides the button's parent container, not just the button, when messages are disabled.
        if (!AppUtils.isEnabled(this, "messages")) (findViewById<View>(R.id.messagesBtn).parent as View).visibility = View.GONE
        findViewById<View>(R.id.messagesBtn).setOnClickListener(HomeMenuClickListener(this, 16))
        findViewById<View>(R.id.favRecent).setOnClickListener(HomeMenuClickListener(this, 0))
        // These two views bound the free space that alignBadge measures, so their layout changes
        // are listened to.
        findViewById<View>(R.id.topActions).addOnLayoutChangeListener(HomeLayoutChangeListener(this, 0))
        findViewById<View>(R.id.brandPanel).addOnLayoutChangeListener(HomeLayoutChangeListener(this, 1))
        findViewById<View>(R.id.parrainageRow).visibility =
            if (AppUtils.isEnabled(this, "parrainage")) View.VISIBLE else View.GONE
        findViewById<View>(R.id.parrainageBtn).setOnClickListener(HomeMenuClickListener(this, 1))
        findViewById<View>(R.id.aproposBtn).setOnClickListener(HomeMenuClickListener(this, 2))
        AppUpdater.checkForUpdate(this, lifecycleScope, true)
        findViewById<View>(R.id.switchProfileBtn).setOnClickListener(HomeMenuClickListener(this, 3))

        // The badge shows the first letter of the profile name in upper case; an empty name leaves
        // it blank.
        val profile = ProfileStore.currentProfile(this)
        findViewById<TextView>(R.id.profileName).apply {
            text = profile.name.take(1).uppercase(Locale.ROOT)
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                val c = profile.color
                // Mixes each channel halfway toward white: colour (0, 128, 255) gives (127, 191,
                // 255). The oval is a gradient from that lighter tone to the profile colour.
                val light = Color.rgb((Color.red(c) + 255) / 2, (Color.green(c) + 255) / 2, (Color.blue(c) + 255) / 2)
                colors = intArrayOf(light, c)
            }
        }
        // Snapshot of the profile revision; onResume recreates the activity when the stored value
        // has moved on.
        profileRev = getSharedPreferences("samiptv_profiles", MODE_PRIVATE).getLong("rev", 0L)
    }

    /**
     * Left at 0, it turns off the revision check in onResume.
     */
    var profileRev = 0L
    var lastWeatherCity: String? = null
    @JvmField
    var focusedIndex = 0

    /**
     * The clock ticker is first posted 5 seconds after resume, the date ticker at once; both run
     * on mainHandler.
     */
    val clockTicker = HomeTicker(this, 0)
    val dateTicker = HomeTicker(this, 2)
    /**
     * Both formats use the French locale, so day and month names come out in French.
     */
    val timeFormat = SimpleDateFormat("HH:mm", Locale.FRANCE)
    val dateFormat = SimpleDateFormat("EEEE d MMMM", Locale.FRANCE)
    val mainHandler = Handler(Looper.getMainLooper())

    override fun onPause() {
        super.onPause()
        // All three tickers are removed so nothing keeps posting while the screen is not in the
        // foreground.
        mainHandler.removeCallbacks(clockTicker)
        mainHandler.removeCallbacks(dateTicker)
        rotateHandler.removeCallbacks(rotateTicker)
    }

    override fun onResume() {
        super.onResume()
        // A profile change since launch rebuilds the whole activity, and the early return stops
        // the rest of onResume from acting on the old screen.
        if (::continueAdapter.isInitialized && profileRev != 0L && profileRev != getSharedPreferences("samiptv_profiles", MODE_PRIVATE).getLong("rev", 0L)) { recreate(); return }
        if (::continueAdapter.isInitialized) refreshContinueWatching()
        if (::continueAdapter.isInitialized) lifecycleScope.launch(block = RubriquesChangeCheck(this@HomeActivity))
        if (::continueAdapter.isInitialized) lifecycleScope.launch(block = HomeSyncCoroutine(this@HomeActivity))
        if (::continueAdapter.isInitialized) {
            val nouveauteDot = findViewById<View>(R.id.continueSub)
            // The new-content dot is only worth checking when the feature is on and a vod or
            // series theme is visible; otherwise it is hidden.
            if (AppUtils.isEnabled(this, "nouveautes") && visibleThemes.any { it.key == "vod" || it.key == "series" }) {
                lifecycleScope.launch { updateNewBadgeCoroutine(nouveauteDot) }
            } else nouveauteDot.visibility = View.GONE
        }
        if (::bgFront.isInitialized && lastWeatherCity != null && lastWeatherCity != prefs().getWeatherCity()) refreshedAt = 0L
        if (::bgFront.isInitialized) { mainHandler.postDelayed(clockTicker, 5000); mainHandler.post(dateTicker) }
    }

    /**
     * Reloads the banner's events, keeps the same event selected when it is still present, and
     * restarts rotation.
     */
    fun refreshBanner(animate: Boolean) {
        val banner = findViewById<View>(R.id.eventBanner)
        val prof = ProfileStore.currentProfile(this)
        // Kids profiles never see events, so their banner is always hidden.
        val list = if (prof.kids) emptyList() else AppUtils.loadEvents(this, true)
        rotateHandler.removeCallbacks(rotateTicker)
        // A layout pass is requested only when the banner actually goes from shown to GONE.
        if (list.isEmpty()) { events = emptyList(); if (banner.visibility != View.GONE) { banner.visibility = View.GONE; requestLayoutPass() }; return }

        val keep = events.getOrNull(currentIndex)?.eventId
        events = list
        // Keeps the selection by eventId. With events A, B, C on C and a new list B, C, the index
        // becomes 1. A missing id gives -1, which is lifted to 0.
        currentIndex = list.indexOfFirst { it.eventId == keep }.coerceAtLeast(0)
        showEvent(list[currentIndex])

        banner.setOnClickListener(HomeMenuClickListener(this, 12))
        banner.setOnKeyListener(HomeKeyListener(this))
        val px = resources.displayMetrics.density
        val swipe = FloatRef()
        val swipeVert = FloatRef()
        val fired = BooleanRef()
        val caught = BooleanRef()
        banner.setOnTouchListener(HomeSwipeTouchListener(swipe, swipeVert, fired, caught, px, this))
        listOf(R.id.cardLive, R.id.cardVod, R.id.cardSeries, R.id.cardEmissions, R.id.cardMusique).forEach {
            // Focus moving up from these cards lands on the banner.
            findViewById<View>(it)?.nextFocusUpId = R.id.eventBanner
        }
        val wasHidden = banner.visibility != View.VISIBLE
        banner.visibility = View.VISIBLE
        if (wasHidden) requestLayoutPass()
        // Only the animated call runs the entry animation; it is posted so it runs after the
        // banner's visibility change.
        if (animate) banner.post(ExitRunnable(banner, 4))
        // Rotation is scheduled only when there is something to rotate to.
        if (list.size > 1) rotateHandler.postDelayed(rotateTicker, 10000)
    }

    /**
     * Posts a HomeLayoutTask on the header so it runs after the view changes queued before it.
     */
    fun requestLayoutPass() {
        val header = findViewById<View>(R.id.headerRow)
        header.post(HomeLayoutTask(header, this, 0))
    }

    // Scales the profile badge down to the free space between the brand panel and the top actions, keeping it centred where possible.
    fun alignBadge() {
        val badge = findViewById<View>(R.id.profileBadge)
        val brand = findViewById<View>(R.id.brandPanel)
        val actions = findViewById<View>(R.id.topActions)
        val parent = badge.parent as View
        // A zero width means the views are not measured yet, so the badge is left alone.
        if (badge.width == 0 || parent.width == 0) return
        val keepOut = 10 * resources.displayMetrics.density
        val from = brand.right + keepOut
        val free = (if (actions.width > 0 && actions.visibility == View.VISIBLE) actions.left else parent.width) - keepOut
        // Floored at 1 so the scale stays positive when the brand panel and actions overlap.
        val targetWidth = (free - from).let { if (it < 1f) 1f else it }
        // The badge is only shrunk, never enlarged. At density 2 with brand.right 300 and
        // actions.left 900, from is 320 and free is 880; a 700-wide badge gets scale 0.8.
        val scale = min(1f, targetWidth / badge.width.toFloat())
        val halfVisual = badge.width * scale / 2
        val centerX = parent.width / 2f
        val low = from + halfVisual
        // Lifted to low so coerceIn never gets an inverted range, which would throw. In the
        // example, both bounds and the centre are 600 in a 1200-wide parent.
        val high = (free - halfVisual).coerceAtLeast(low)
        val wanted = centerX.coerceIn(low, high)
        badge.scaleX = scale
        badge.scaleY = scale
        // The shift is measured from the badge's laid-out centre, and the default scale pivot is
        // that centre.
        badge.translationX = wanted - (badge.left + badge.width / 2f)
    }

    /**
     * Rebuilds the rubric list from scratch; removeAllViews keeps repeated calls from stacking
     * duplicate rows.
     */
    fun buildRubriques() {
        val list = findViewById<LinearLayout>(R.id.rubList)
        list.removeAllViews()
        val store = PreferenceStore(this)
        // Falls back to the last code when there is no current one; spaces are stripped before the
        // match.
        val code = store.getCode() ?: store.getLastCode()
        val digits = (code ?: "").replace(" ", "")
        val prof = ProfileStore.currentProfile(this)
        val sec = prof.sections
        // A profile with a sections set that lacks "rubriques" gets no rubrics, while null
        // sections allow all. An entry is shown when it lists no codes or contains the digits, and
        // kids profiles skip kidsHidden entries.
        val all = if (sec != null && "rubriques" !in sec) emptyList() else RubriqueCache.load(this).filter { r ->
            (r.codes.isEmpty() || digits in r.codes) && !(prof.kids && r.kidsHidden)
        }
        list.visibility = if (all.isEmpty()) View.GONE else View.VISIBLE
        requestLayoutPass()
        val px = resources.displayMetrics.density
        // groupBy keeps groups in the order they first appear; each group becomes a bold title
        // followed by a horizontal list.
        all.groupBy { it.group }.forEach { (g, items) ->
            list.addView(TextView(this).apply {
                text = g; setTextColor(Color.WHITE); textSize = 15f; setTypeface(typeface, android.graphics.Typeface.BOLD)
                setShadowLayer(6f, 0f, 2f, 0xCC000000.toInt())
                setPadding((8 * px).toInt(), (2 * px).toInt(), 0, 0)
            })
            list.addView(RecyclerView(this).apply {
                layoutManager = LinearLayoutManager(this@HomeActivity, LinearLayoutManager.HORIZONTAL, false)
                clipToPadding = false
                overScrollMode = View.OVER_SCROLL_NEVER
                adapter = MultiTypeAdapter(items, ItemCallback(this@HomeActivity, 0))
            })
        }
    }

    /**
     * Crossfades to the theme's background over 500 ms, and does nothing when that background is
     * already shown.
     */
    fun applyTheme(theme: ThemeStyle) {
        if (theme.bg == currentBgRes) return
        currentBgRes = theme.bg
        bgBack.setImageDrawable(bgFront.drawable)
        // Cancels any running fade so the reset to alpha 0 is not overwritten by an older
        // animation.
        bgFront.animate().cancel()
        bgFront.alpha = 0f
        bgFront.setImageResource(theme.bg)
        bgFront.animate().alpha(1f).setDuration(500).start()
    }

    lateinit var continueAdapter: ContentAdapter
    @JvmField
    var events: List<Event> = emptyList()
    @JvmField
    var currentIndex = 0
    var lastTicked = 0L
    val rotateHandler = Handler(Looper.getMainLooper())
    val rotateTicker = HomeTicker(this, 1)

    /**
     * Moves the banner by dir events with wrap-around; with fewer than two events it does nothing.
     */
    fun shiftEvent(dir: Int, anim: Int) {
        if (events.size < 2) return
        // Adding the size keeps the sum non-negative: 3 events at index 0 with dir -1 gives (3 + 0
        // - 1) % 3 = 2.
        currentIndex = (events.size + currentIndex + dir) % events.size
        showEvent(events[currentIndex])
        if (anim != 0) listOf(R.id.eventTitle, R.id.eventMeta, R.id.eventBadge, R.id.eventImage)
            .forEach { id ->
                findViewById<View>(id)?.apply {
                    animate().cancel()
                    // The sign of anim sets the slide side: anim 1 starts each view 60 dp to the
                    // left and slides it back into place.
                    translationX = -anim * 60 * resources.displayMetrics.density
                    alpha = 0.3f
                    animate().translationX(0f).alpha(1f).setDuration(180).start()
                }
            }
        // Restarting the delay gives a full 10 seconds after a manual move before the next
        // automatic one.
        rotateHandler.removeCallbacks(rotateTicker)
        rotateHandler.postDelayed(rotateTicker, 10000)
    }

    fun refreshContinueWatching() {
        val items = WatchHistory.load(this)
        continueAdapter.items = items
        continueAdapter.notifyDataSetChanged()
        // The row shows only when there are items and the "continue" feature is enabled.
        findViewById<View>(R.id.continueRow).visibility =
            if (items.isNotEmpty() && AppUtils.isEnabled(this, "continue")) View.VISIBLE else View.GONE
        requestLayoutPass()
    }

    /**
     * Renders one event into the banner; the position text reads events and currentIndex, so
     * callers set those first.
     */
    fun showEvent(event: Event) {
        val banner = findViewById<View>(R.id.eventBanner)
        val px = resources.displayMetrics.density
        val gradient = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, event.colors.toIntArray())
        gradient.cornerRadius = 18 * px
        banner.background = gradient
        // Clips the picture to the rounded corners of the gradient background.
        banner.clipToOutline = true

        val img = findViewById<ImageView>(R.id.eventImage)
        // A blank image clears the view so the previous event's picture does not remain.
        if (!event.image.isBlank()) com.bumptech.glide.Glide.with(this).load(event.image).centerCrop().into(img) else img.setImageDrawable(null)
        findViewById<TextView>(R.id.eventBadge).apply {
            text = event.icon
            visibility = if (event.icon.isBlank()) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.eventTitle).text = event.name
        findViewById<TextView>(R.id.eventCta).apply {
            // The call-to-action is hidden for action "none"; "jil" and "kids" get their own
            // labels, and any other value gets the generic one.
            visibility = if (event.action == "none") View.GONE else View.VISIBLE
            setText(when (event.action) { "jil" -> R.string.event_action_jil; "kids" -> R.string.event_action_kids; else -> R.string.event_action_plus })
        }
        val dots = if (events.size > 1) "${currentIndex + 1}/${events.size}" else ""
        // With subtitle "Ce soir" and 3 events at index 1 this gives "Ce soir   ·   2/3"; a blank
        // subtitle with a single event leaves the meta line hidden.
        val meta = listOf(event.subtitle, dots).filter { !it.isBlank() }.joinToString("   ·   ")
        findViewById<TextView>(R.id.eventMeta).apply { text = meta; visibility = if (meta.isBlank()) View.GONE else View.VISIBLE }
    }

    /**
     * updateMessageBadge counts unread messages against this list.
     */
    @JvmField
    var messages: List<Message> = emptyList()

    fun updateMessageBadge() {
        // A null set from preferences is treated as nothing seen.
        val seen = getSharedPreferences("samiptv_messages", MODE_PRIVATE).getStringSet("seen", emptySet()) ?: emptySet()
        val unread = messages.filter { it.id !in seen }.size
        findViewById<View>(R.id.messagesBtn).setBackgroundResource(
            if (unread > 0) R.drawable.bg_btn_glass_active else R.drawable.bg_btn_glass
        )
        findViewById<TextView>(R.id.messagesBadge).apply {
            visibility = if (unread > 0) View.VISIBLE else View.GONE
            // Counts above 9 show as "9+", so 12 unread displays "9+"; zero hides the badge and
            // keeps the plain button background.
            text = if (unread > 9) "9+" else unread.toString()
        }
    }

    companion object {
        /** Class-init marker that the Java listeners read (int sdkLevel = HomeActivity.SDK_LEVEL). */
        const val SDK_LEVEL = 0
    }

    // Second names under which the Java listeners of this screen call the members above.
    /** FocusScaleListener: a focused theme card selects its theme. */
    fun selectTheme(theme: ThemeStyle) = applyTheme(theme)

    /** HomeTouchListener: touching a theme card selects its theme, as focus does. */
    fun selectItem(theme: ThemeStyle) = applyTheme(theme)

    /** HomeKeyListener / HomeSwipeTouchListener: the banner's pages are its events. */
    fun switchPage(dir: Int, anim: Int) = shiftEvent(dir, anim)

    /** HomeLayoutChangeListener: the top actions or brand panel moved, so the badge is re-fitted. */
    fun refreshLayout() = alignBadge()

    /** HomeListSupplier (mode 1): reloads the continue-watching items. */
    fun refreshItems() = refreshContinueWatching()

    /** UiAction (kind 2): a resume item was removed, so the continue-watching row is reloaded. */
    fun refresh() = refreshContinueWatching()

    /** DelayedHide: reloads the banner's events after they were refreshed. */
    fun updateEvents(animate: Boolean) = refreshBanner(animate)

    // The header's labels under the names HomeTicker and WeatherCoroutine use: brandPanel's
    // headerLabel, titleLabel and countLabel show the clock, the date and the weather.
    val clock: TextView get() = headerLabel
    val date: TextView get() = titleLabel
    val weather: TextView get() = countLabel

    // The per-minute ticker's refresh stamps. The weather stamp is refreshedAt: the ticker stamps
    // it and records the city it asked for in lastWeatherCity (weatherCity), a failed fetch moves it
    // back so the retry comes 5 minutes later (weatherFetchedAt), and onResume zeroes it when the
    // city chosen in the settings is no longer that one. The messages use lastSeen and the live
    // count lastTicked.
    var lastWeatherRefresh: Long
        get() = refreshedAt
        set(value) { refreshedAt = value }
    var weatherFetchedAt: Long
        get() = refreshedAt
        set(value) { refreshedAt = value }
    var weatherCity: String?
        get() = lastWeatherCity
        set(value) { lastWeatherCity = value }
    var lastNoveltiesRefresh: Long
        get() = lastSeen
        set(value) { lastSeen = value }
    var lastLiveCountRefresh: Long
        get() = lastTicked
        set(value) { lastTicked = value }

    // HomeTicker mode 0 (clockTicker, every 5 s): in touch mode no card holds focus to pick the
    // background, so the backgrounds of the visible themes take turns, starting after the card
    // last focused or touched.
    fun slides(): List<ThemeStyle> = visibleThemes
    var slideIndex: Int
        get() = focusedIndex
        set(value) { focusedIndex = value }
    fun showSlide(theme: ThemeStyle) = applyTheme(theme)
}
