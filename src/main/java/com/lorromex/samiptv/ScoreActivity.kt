/*
 * Scores screen of the home card "score" (HomeMenuClickListener 14), behind the session check like
 * the other home screens. The left list holds the leagues (tags L:<index>, live badge); on the
 * right three tabs (matches, standings, scorers: TAB:<tab>, switched as soon as a tab gains focus),
 * the day chips (D:<offset>) and status filters (C:<index>) of the matches tab, and the content
 * box: match cards (M:<id>; OK opens the live channel, or the replay of a finished match), the
 * standings (S:<group>:<team>; OK sets or clears the favourite team) or the top scorers.
 * refreshScores loads the data (on start, then forced every 60 s by TaskRunnable kind 6); the
 * replay index is merged in once the scores are shown.
 */
package com.lorromex.samiptv

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.iptv.ActionClickListener3
import app.iptv.ActionLambda
import app.iptv.AppUtils
import app.iptv.FocusChangeHandler
import app.iptv.GatedActivity
import app.iptv.Group
import app.iptv.ReplayApi
import app.iptv.League
import app.iptv.LeaguesData
import app.iptv.Match
import app.iptv.PresetFocusScaleListener
import app.iptv.QualityPicker
import app.iptv.ScoreCache
import app.iptv.ScoreFocusListener
import app.iptv.ScoreItemClickListener
import app.iptv.ScoreRepository
import app.iptv.ScoreTabClickListener
import app.iptv.Scorer
import app.iptv.Standing
import app.iptv.StreamChannelRef
import app.iptv.refreshScores
import app.task.TaskRunnable
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Each selection change (league, tab, day, status filter) goes through refresh(), which rebuilds
 * every panel from scoreData in render() and then puts the focus back on the rebuilt view with the
 * same tag. The fields below are read by the listeners built here, so the selection state is kept
 * on the activity and not in the views.
 */
class ScoreActivity : GatedActivity() {

    companion object {
        /** Class-init markers read by the merged listeners (ActionClickListener3 5, ScoreTabClickListener ...). */
        const val stateFlag = 0
        const val defaultMode = 0

        /** A match not finished whose channel is known. */
        @JvmStatic
        fun isWatchable(match: Match): Boolean = ScoreHomeActivity.isWatchable(match)

        /** Channel name without the quality suffix, beIN names normalised. */
        @JvmStatic
        fun cleanChannelName(raw: String): String = ScoreHomeActivity.cleanChannelName(raw)

        /** Whole days from today's local midnight to [time] (ms), rounded down: -1 yesterday, 0 today, 1 tomorrow. */
        @JvmStatic
        fun dayOffset(time: Long): Int {
            // Calendar.getInstance() uses the current time in the device's default time zone, and
            // clearing the four fields below moves it to today's local midnight.
            val midnight = Calendar.getInstance()
            midnight.set(Calendar.HOUR_OF_DAY, 0)
            midnight.set(Calendar.MINUTE, 0)
            midnight.set(Calendar.SECOND, 0)
            midnight.set(Calendar.MILLISECOND, 0)
            // floorDiv rounds toward negative infinity. A match at 23:00 yesterday gives time -
            // midnight = -3,600,000 ms, and floorDiv by 86,400,000 gives -1. Plain division would
            // give 0 and list that match under today.
            return Math.floorDiv(time - midnight.timeInMillis, 86_400_000L).toInt()
        }

        /** The first visible, focusable view in [view] (itself included), depth first; null if none. */
        @JvmStatic
        fun firstFocusable(view: View): View? {
            // A view that is not VISIBLE (INVISIBLE or GONE) ends the search for its whole
            // subtree, so its children are never visited.
            if (view.visibility != View.VISIBLE) return null
            // The view is tested before its children. A focusable container, such as a match card,
            // is therefore returned in place of a view inside it.
            if (view.isFocusable) return view
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    // Children are searched in index order, and the first hit ends the whole
                    // search.
                    firstFocusable(view.getChildAt(i))?.let { return it }
                }
            }
            return null
        }
    }

    // ── Palette (FocusChangeHandler kind 1 styles the channel label with the first three) ──
    @JvmField val colorAccent = -4657094
    /**
     * The text colour of a selected chip, which is drawn on colorAccent in chip().
     */
    @JvmField val textOnAccent = -16379637
    @JvmField val colorSurface = -14798042
    @JvmField val colorPanel = -15787500
    @JvmField val colorSubtle = -6311002
    /**
     * Used for the live badge in the league list and for the status text of a live match.
     */
    @JvmField val colorLive = -38016
    /**
     * Used for the name of the favourite team in the match cards and in the standings.
     */
    @JvmField val colorFavorite = -10934

    /**
     * The handler runs on the main looper, so the ticker runs on the UI thread and may touch
     * views. onPause removes the ticker from it.
     */
    @JvmField val handler = Handler(Looper.getMainLooper())
    /**
     * This one instance is both posted and removed, so removeCallbacks in onPause cancels exactly
     * the pending run.
     */
    private val ticker = TaskRunnable(this, 6)

    /**
     * The root of the screen. Views are looked up in it by tag (findViewWithTag) across all
     * panels.
     */
    lateinit var root: View
    /**
     * The content box that all three tabs share. render() empties it on every call.
     */
    lateinit var matchesBox: LinearLayout
    private lateinit var leaguesBox: LinearLayout
    private lateinit var tabsBox: LinearLayout
    private lateinit var daysBox: LinearLayout
    private lateinit var categoriesBox: LinearLayout
    private lateinit var updatedView: TextView
    /**
     * Scrolled back to the top only when selectionKey() changes.
     */
    private lateinit var scroll: ScrollView

    /** Last scores shown; null until the first successful load. */
    @JvmField var scoreData: LeaguesData? = null
    /** Index of the league shown (left list). */
    @JvmField var selectedLeague = 0
    /** 0 matches, 1 standings, 2 scorers. */
    @JvmField var selectedTab = 0
    /** Day of the matches tab, as a [dayOffset]. */
    @JvmField var selectedDay = 0
    /** Status filter of the matches tab: 0 all, 1 live, 2 upcoming, 3 finished. */
    @JvmField var selectedCategory = 0
    /** [selectionKey] of the content last shown: a new selection scrolls the content back to the top. */
    @JvmField var savedSelection: String? = null
    /** Off while render() rebuilds the views, so focus moving meanwhile switches no tab. */
    @JvmField var selectOnFocus = false
    /** Whether the content holds something focusable: the first load then focuses it rather than the league. */
    @JvmField var focusMatches = true
    @JvmField var firstLoad = true

    /**
     * render() reads these view fields, so they are all assigned before the load is launched.
     */
    override fun onLaunch(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_score)
        root = findViewById(R.id.score_root)
        leaguesBox = findViewById(R.id.score_leagues)
        tabsBox = findViewById(R.id.score_tabs)
        daysBox = findViewById(R.id.score_days)
        categoriesBox = findViewById(R.id.score_categories)
        updatedView = findViewById(R.id.score_updated)
        scroll = findViewById(R.id.score_scroll)
        matchesBox = findViewById(R.id.score_matches)
        lifecycleScope.launch {
            refreshScores(this@ScoreActivity, false)
            // Replays (finished matches) come from the player API: merged after the scores show,
            // and the screen is drawn again only if the merge changed the replay index.
            val before = ScoreCache.entries.size
            // The merge runs on the IO dispatcher. When withContext returns, the code is back on
            // lifecycleScope's main dispatcher, where refresh() may touch views.
            withContext(Dispatchers.IO) { ScoreRepository.mergeSchedule(false) }
            // A change is detected only through the entry count. For example, 40 entries before
            // and 40 after skips the redraw.
            if (ScoreCache.entries.size != before) {
                refresh()
            }
        }
    }

    /**
     * The ticker is posted here and removed in onPause, so it runs only while the screen is in the
     * foreground. Each resume waits the full 60 s before the first forced load.
     */
    override fun onResume() {
        super.onResume()
        handler.postDelayed(ticker, 60000L)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(ticker)
    }

    /** Back leaves the standings/scorers tab for the matches first, then the screen. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (selectedTab != 0) {
            selectTab(0)
            // selectTab() has rebuilt the chips, and its refresh() may have given the focus back
            // to the old tab's chip (for example "TAB:2"). This call moves the focus to the new
            // "TAB:0" chip.
            root.findViewWithTag<View>("TAB:0")?.requestFocus()
            return
        }
        super.onBackPressed()
    }

    /**
     * League 2, standings tab, today, all statuses gives "2/1/0/0". The day and status filter are
     * part of the key even on the tabs that do not use them.
     */
    fun selectionKey(): String = "$selectedLeague/$selectedTab/$selectedDay/$selectedCategory"

    fun selectTab(tab: Int) {
        // The value is not range-checked. Any tab other than 0 or 1 renders the scorers, through
        // render()'s else branch.
        selectedTab = tab
        refresh()
    }

    /** Redraws after a selection change and gives focus back to the rebuilt view of the same tag. */
    fun refresh() {
        // The tag is read before render() removes the focused view, and only String tags count.
        // With the focus on "M:123", the new card of that match gets the focus if it is still
        // listed. If it was filtered out, the lookup returns null and nothing is focused.
        val tag = currentFocus?.tag as? String
        render()
        if (tag != null) {
            root.findViewWithTag<View>(tag)?.requestFocus()
        }
    }

    /** Rebuilds the league list, tabs, filters and content from [scoreData]. */
    fun render() {
        // While scoreData is null, nothing is drawn and selectOnFocus keeps its value.
        val data = scoreData ?: return
        selectOnFocus = false
        val leagues: List<League> = data.leagues
        // selectedLeague outlives reloads. If it is 5 and the new data holds 3 leagues, it falls
        // back to 0. With no leagues at all it is also 0, getOrNull returns null, and the
        // no-league message is shown.
        if (selectedLeague !in leagues.indices) {
            selectedLeague = 0
        }
        // A blank update time leaves the label empty instead of formatting the string around
        // nothing.
        updatedView.text = if (data.updated.isBlank()) "" else getString(R.string.scores_updated, data.updated)
        renderLeagues(leagues)
        renderTabs()
        renderFilters()
        matchesBox.removeAllViews()
        val league = leagues.getOrNull(selectedLeague)
        if (league == null) {
            matchesBox.addView(messageView(getString(R.string.scores_no_league)))
        } else when (selectedTab) {
            0 -> renderMatches(league)
            1 -> renderTable(league)
            else -> renderScorers(league)
        }
        // Computed after the content is built. A message view is not focusable, so "no match", "no
        // standings" and "no scorers" all give false.
        focusMatches = firstFocusable(matchesBox) != null
        val key = selectionKey()
        // Reloads that keep the same selection leave the scroll position alone. Only a new league,
        // tab, day or filter jumps back to the top.
        if (key != savedSelection) {
            savedSelection = key
            scroll.scrollTo(0, 0)
        }
        selectOnFocus = true
    }

    /** Plays the live channel of a match to come or in progress, else the replay of a finished one. */
    fun openMatch(match: Match) {
        // The order of checks is: the live channel first, then the replay of a finished match,
        // then a toast.
        if (isWatchable(match)) {
            Toast.makeText(this, "▶ " + cleanChannelName(match.channelName), Toast.LENGTH_SHORT).show()
            // playChannel() suspends while it looks up the channel, so it runs in lifecycleScope
            // and is cancelled with the activity.
            lifecycleScope.launch { playChannel(match) }
            return
        }
        // The replay index is keyed by matchId and is consulted only for finished matches.
        val ref = if (match.isFinished()) replays()[match.matchId] else null
        if (ref != null) {
            playReplay(match, ref)
            return
        }
        // A finished match without a replay reports "no replay". Any other match reaching this
        // line reports "no channel".
        Toast.makeText(this, if (match.isFinished()) R.string.scores_no_replay else R.string.scores_no_channel, Toast.LENGTH_SHORT).show()
    }

    fun messageView(text: String): View {
        // A plain TextView, not focusable, used for empty or missing content.
        val view = makeText(text, 15f, -3153708, false)
        view.setPadding(dp(16), dp(16), dp(16), dp(16))
        view.background = roundedBackground(colorPanel, 14)
        return view
    }

    /**
     * The radius is given in dp and converted to pixels. A color of 0 gives a fully transparent
     * fill.
     */
    fun roundedBackground(color: Int, radiusDp: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(color)
        drawable.cornerRadius = dp(radiusDp).toFloat()
        return drawable
    }

    // ── Playback ──────────────────────────────────────────────────────────

    @Suppress("UNCHECKED_CAST")
    private fun replays(): Map<Long, StreamChannelRef> = ReplayApi.cache as Map<Long, StreamChannelRef>

    /** Finds the match's channel in the subscription and plays it, through the quality picker when it has twins. */
    private suspend fun playChannel(match: Match) {
        // Any exception from the lookup is treated as a missing channel and gets the same toast as
        // a null result.
        val channel = try {
            AppUtils.streamInstance.loadBySource(match.channelName, match.channelCat)
        } catch (e: Exception) {
            null
        }
        if (channel == null) {
            Toast.makeText(this, R.string.scores_channel_missing, Toast.LENGTH_LONG).show()
            return
        }
        val options = QualityPicker.findQualityOptions(channel, match.channelCat)
        // ActionLambda kind 8 starts the live player from this screen for the chosen entry.
        val play = ActionLambda(this, 8, match)
        // The dialog is shown only when there are at least two options and the activity is not
        // finishing. With one option or none, the channel found above is played directly.
        if (options.size > 1 && !isFinishing) {
            QualityPicker.showQualityDialog(this, "${match.home} – ${match.away}", cleanChannelName(channel.title), options) {
                play.invoke(it.entry)
            }
        } else {
            play.invoke(channel)
        }
    }

    /** The replay is a VOD stream of the subscriber's account: it needs the registration's user and password. */
    private fun playReplay(match: Match, ref: StreamChannelRef) {
        // The replay path needs the current registration's user and password, and both must be
        // non-blank.
        val user = AppUtils.currentUser
        val name = user?.user
        val pass = user?.pass
        if (name.isNullOrBlank() || pass.isNullOrBlank()) {
            Toast.makeText(this, R.string.scores_session_expired, Toast.LENGTH_LONG).show()
            return
        }
        // Both credentials are form-encoded so that characters such as "/" or "@" cannot break the
        // path. For example, "a b" becomes "a+b".
        val url = "http://stream.example/movie/" + URLEncoder.encode(name, "UTF-8") + "/" +
            URLEncoder.encode(pass, "UTF-8") + "/" + ref.streamId + "." + ref.ext
        val home = match.homeGoals
        val away = match.awayGoals
        // Home goals 2 and away goals 1 give the title "Home – Away  2-1". If either value is
        // null, no score is appended.
        val score = if (home != null && away != null) "  $home-$away" else ""
        // A one-item playlist starting at index 0, with the home team's logo as its image. A blank
        // ref.ch is passed as null.
        AppUtils.startPlayer(
            this, listOf(url), listOf("${match.home} – ${match.away}$score"), 0, false,
            images = listOf(match.homeLogo), kind = "Replay", scoreLogo = ref.ch.ifBlank { null }
        )
    }

    // ── Parts of the screen ───────────────────────────────────────────────

    private fun renderLeagues(leagues: List<League>) {
        // Each row is tagged "L:index", which lets refresh() find the rebuilt row of the league
        // that had the focus.
        leaguesBox.removeAllViews()
        leagues.forEachIndexed { index, league ->
            val selected = index == selectedLeague
            val row = LinearLayout(this)
            row.orientation = LinearLayout.HORIZONTAL
            row.gravity = Gravity.CENTER_VERTICAL
            row.tag = "L:$index"
            row.isFocusable = true
            row.isClickable = true
            row.setPadding(dp(10), dp(8), dp(10), dp(8))
            // The selected league is filled with colorSurface at rest. Other rows are transparent
            // at rest but still get a surface fill when focused (see focusBackground).
            row.background = focusBackground(if (selected) colorSurface else 0, 12)
            val logo = ImageView(this)
            Glide.with(this).load(league.logoUrl()).into(logo)
            val logoParams = LinearLayout.LayoutParams(dp(28), dp(28))
            logoParams.rightMargin = dp(10)
            row.addView(logo, logoParams)
            val name = makeText(league.name, 14f, if (selected) colorAccent else -1, selected)
            name.maxLines = 2
            name.ellipsize = TextUtils.TruncateAt.END
            row.addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            // The live badge appears only when at least one match of the league is live.
            val live = league.liveCount()
            if (live > 0) {
                row.addView(makeText("● $live", 12f, colorLive, true))
            }
            // Only the league changes; the tab, day and filter are kept. The key still changes, so
            // the content scrolls to the top.
            row.setOnClickListener {
                selectedLeague = index
                refresh()
            }
            row.onFocusChangeListener = PresetFocusScaleListener(4)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.bottomMargin = dp(4)
            leaguesBox.addView(row, params)
        }
    }

    private fun renderTabs() {
        tabsBox.removeAllViews()
        // The position in this list is the tab number that selectedTab uses: 0 matches, 1
        // standings, 2 scorers.
        listOf(R.string.scores_tab_matches, R.string.scores_tab_table, R.string.scores_tab_scorers).forEachIndexed { tab, label ->
            val chip = chip(getString(label), tab == selectedTab, "TAB:$tab")
            chip.setOnClickListener(ScoreTabClickListener(this, tab, 2))
            chip.onFocusChangeListener = ScoreFocusListener(this, tab)
            tabsBox.addView(chip, chipParams())
        }
    }

    private fun renderFilters() {
        daysBox.removeAllViews()
        categoriesBox.removeAllViews()
        // On the standings and scorers tabs, both filter rows are emptied above and hidden with
        // GONE, so they take no space and leave no stale chips.
        val visibility = if (selectedTab == 0) View.VISIBLE else View.GONE
        daysBox.visibility = visibility
        categoriesBox.visibility = visibility
        if (selectedTab != 0) return
        // Only offsets -1, 0 and 1 get a chip. A selectedDay outside them leaves every day chip
        // unselected.
        listOf(-1 to R.string.scores_day_yesterday, 0 to R.string.scores_day_today, 1 to R.string.scores_day_tomorrow).forEach { (offset, label) ->
            val chip = chip(getString(label), offset == selectedDay, "D:$offset")
            // The day chips and the status chips use the same listener class. A day chip passes
            // its offset with mode 0, and a status chip passes its index with mode 1.
            chip.setOnClickListener(ScoreTabClickListener(this, offset, 0))
            daysBox.addView(chip, chipParams())
        }
        listOf(R.string.scores_filter_all, R.string.scores_filter_live, R.string.scores_filter_upcoming, R.string.scores_filter_finished).forEachIndexed { index, label ->
            val chip = chip(getString(label), index == selectedCategory, "C:$index")
            chip.setOnClickListener(ScoreTabClickListener(this, index, 1))
            categoriesBox.addView(chip, chipParams())
        }
    }

    private fun renderMatches(league: League) {
        // Both the day and the status must match. A match that kicked off at 23:30 yesterday and
        // is still live is not listed under today + live, because its start falls on offset -1.
        val matches = league.matches.filter { match ->
            dayOffset(match.startTime) == selectedDay && when (selectedCategory) {
                1 -> match.isLive()
                // Anything that is neither live nor finished counts as upcoming here, whatever its
                // status.
                2 -> !match.isLive() && !match.isFinished()
                3 -> match.isFinished()
                else -> true
            }
        }
        if (matches.isEmpty()) {
            matchesBox.addView(messageView(getString(R.string.score_no_match)))
            return
        }
        // The favourite team is read once and used for all cards.
        val favorite = ScoreRepository.getFavoriteTeam(this)
        for (match in matches) {
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(dp(4), dp(4), dp(4), dp(4))
            matchesBox.addView(matchCard(match, favorite), params)
        }
    }

    private fun matchCard(match: Match, favorite: String): View {
        val card = LinearLayout(this)
        card.orientation = LinearLayout.HORIZONTAL
        card.gravity = Gravity.CENTER_VERTICAL
        // The tag lets refresh() focus the same match again after a redraw.
        card.tag = "M:" + match.matchId
        card.isFocusable = true
        card.isClickable = true
        card.setPadding(dp(14), dp(10), dp(14), dp(10))
        card.background = focusBackground(colorPanel, 14)
        // Checked in this order: live (half-time label, otherwise the minute with an apostrophe,
        // so a null minute shows just "'"), finished, postponed, cancelled or abandoned. Anything
        // else shows the kick-off time as HH:mm in the device time zone.
        val status = when {
            match.isLive() -> if (match.status == "HT") getString(R.string.scores_half_time) else "${match.minute ?: ""}'"
            match.isFinished() -> getString(R.string.scores_finished)
            match.status == "PST" -> getString(R.string.scores_postponed)
            match.status == "CANC" || match.status == "ABD" -> getString(R.string.scores_cancelled)
            else -> SimpleDateFormat("HH:mm", Locale.FRANCE).format(Date(match.startTime))
        }
        card.addView(makeText(status, 16f, if (match.isLive()) colorLive else colorSubtle, true),
            LinearLayout.LayoutParams(dp(70), ViewGroup.LayoutParams.WRAP_CONTENT))
        val teams = LinearLayout(this)
        teams.orientation = LinearLayout.VERTICAL
        // Goals are shown only for live or finished matches, even if an upcoming match carries
        // goal values.
        val showGoals = match.isLive() || match.isFinished()
        teams.addView(teamRow(match.home, match.homeLogo, if (showGoals) match.homeGoals else null, favorite))
        teams.addView(teamRow(match.away, match.awayLogo, if (showGoals) match.awayGoals else null, favorite))
        card.addView(teams, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        // The label under FocusChangeHandler kind 1: "📺 channel", and "OK ▶ Regarder sur ..." on focus.
        val label = makeText("", 12.5f, -3552296, true)
        label.setPadding(dp(10), dp(4), dp(10), dp(4))
        label.background = roundedBackground(colorSurface, 8)
        // For a finished match without a replay the label text is empty, and the label is not
        // added to the card. It is still handed to FocusChangeHandler below.
        label.text = when {
            isWatchable(match) -> "📺 " + cleanChannelName(match.channelName)
            match.isFinished() && replays().containsKey(match.matchId) -> getString(R.string.scores_replay)
            match.isFinished() -> ""
            else -> getString(R.string.scores_channel_soon)
        }
        if (label.text.isNotEmpty()) {
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.leftMargin = dp(10)
            card.addView(label, params)
        }
        card.onFocusChangeListener = FocusChangeHandler(label, this, match, 1)
        card.setOnClickListener(ScoreItemClickListener(this, match, 0))
        return card
    }

    private fun teamRow(team: String, logoUrl: String, goals: Int?, favorite: String): View {
        val row = LinearLayout(this)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.setPadding(0, dp(2), 0, dp(2))
        val logo = ImageView(this)
        // With a blank URL the ImageView stays empty but keeps its 22 dp slot, so the team names
        // stay aligned.
        if (logoUrl.isNotBlank()) {
            Glide.with(this).load(logoUrl).into(logo)
        }
        val logoParams = LinearLayout.LayoutParams(dp(22), dp(22))
        logoParams.rightMargin = dp(8)
        row.addView(logo, logoParams)
        // The favourite is matched on the exact team name string.
        val name = makeText(team, 15f, if (team == favorite) colorFavorite else -1, true)
        name.maxLines = 1
        name.ellipsize = TextUtils.TruncateAt.END
        row.addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        if (goals != null) {
            row.addView(makeText(goals.toString(), 18f, -1, true))
        }
        return row
    }

    private fun renderTable(league: League) {
        // Only Group entries of the table are used; values of any other type are dropped.
        val groups = league.table.filterIsInstance<Group>()
        if (groups.isEmpty()) {
            matchesBox.addView(messageView(getString(R.string.score_no_standings)))
            return
        }
        val favorite = ScoreRepository.getFavoriteTeam(this)
        for (group in groups) {
            // Group titles appear only when there is more than one group, so a single-table league
            // shows none.
            if (groups.size > 1 && group.name.isNotBlank()) {
                val title = makeText(group.name, 13f, colorAccent, true)
                title.setPadding(dp(4), dp(10), 0, dp(4))
                matchesBox.addView(title)
            }
            // The null logoUrl makes this line the column header: no background, and not
            // focusable.
            matchesBox.addView(standingRow(null, "#", null, "Équipe", "J", "Diff", "Pts", false))
            for (standing in group.rows.filterIsInstance<Standing>()) {
                // Zones are keyed by rank in extra.json; a key by team name is read as well.
                val zone = (league.zones[standing.position.toString()] ?: league.zones[standing.name]) as? String
                // 5 becomes "+5", -3 keeps its own sign as "-3", and 0 becomes "0".
                val diff = (if (standing.goalDifference > 0) "+" else "") + standing.goalDifference
                val row = standingRow(zone, standing.position.toString(), standing.logo, standing.name,
                    standing.played.toString(), diff, standing.points.toString(), standing.name == favorite)
                // The group is part of the tag, so the same team name in two groups gets two
                // different tags for focus restore.
                row.tag = "S:" + group.name + ":" + standing.name
                row.isFocusable = true
                row.isClickable = true
                row.setOnClickListener(ActionClickListener3(this, standing, row, 5))
                matchesBox.addView(row)
            }
        }
        val hint = makeText(getString(R.string.scores_fav_hint), 11f, colorSubtle, false)
        hint.setPadding(dp(6), dp(8), 0, 0)
        matchesBox.addView(hint)
    }

    /** One standings line; a null [logoUrl] makes it the column header. */
    private fun standingRow(zone: String?, rank: String, logoUrl: String?, team: String, played: String,
                            diff: String, points: String, favorite: Boolean): LinearLayout {
        val header = logoUrl == null
        val row = LinearLayout(this)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.setPadding(dp(6), dp(if (header) 2 else 6), dp(8), dp(6))
        if (!header) {
            // Only data rows get the focus background. Rows of the favourite team get the fixed
            // tint as their resting fill.
            row.background = focusBackground(if (favorite) 872404298 else 0, 10)
        }
        // Zone keys other than the three listed give 0. The bar is then transparent but still
        // takes its 4 dp width, so every row's columns line up.
        val zoneColor = when (zone) {
            "c1" -> -2556098
            "c3" -> -12732161
            "rl" -> -53683
            else -> 0
        }
        val bar = View(this)
        bar.background = roundedBackground(zoneColor, 2)
        val barParams = LinearLayout.LayoutParams(dp(4), dp(20))
        barParams.rightMargin = dp(8)
        row.addView(bar, barParams)
        val color = if (header) colorSubtle else -1
        row.addView(makeText(rank, 13f, color, true), LinearLayout.LayoutParams(dp(30), ViewGroup.LayoutParams.WRAP_CONTENT))
        // The header keeps the logo column's width with an empty image.
        val logo = ImageView(this)
        if (!logoUrl.isNullOrBlank()) {
            Glide.with(this).load(logoUrl).into(logo)
        }
        // In the header, the empty image has WRAP_CONTENT height and no content, so it only
        // reserves the column's width.
        val logoParams = LinearLayout.LayoutParams(dp(22), if (header) ViewGroup.LayoutParams.WRAP_CONTENT else dp(22))
        logoParams.rightMargin = dp(8)
        row.addView(logo, logoParams)
        val name = makeText(team, 14f, if (favorite) colorFavorite else color, true)
        name.maxLines = 1
        name.ellipsize = TextUtils.TruncateAt.END
        row.addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        for ((text, width) in listOf(played to 40, diff to 50, points to 44)) {
            val cell = makeText(text, 13f, color, text == points)
            cell.gravity = Gravity.CENTER
            row.addView(cell, LinearLayout.LayoutParams(dp(width), ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        return row
    }

    private fun renderScorers(league: League) {
        // At most the first 20 scorers are shown.
        val scorers = league.scorers.filterIsInstance<Scorer>().take(20)
        if (scorers.isEmpty()) {
            matchesBox.addView(messageView(getString(R.string.score_no_scorers)))
            return
        }
        scorers.forEachIndexed { position, scorer ->
            val row = LinearLayout(this)
            row.orientation = LinearLayout.HORIZONTAL
            row.gravity = Gravity.CENTER_VERTICAL
            // These rows are focusable, so D-pad scrolling can reach them, but they get no click
            // listener.
            row.tag = "B:$position"
            row.isFocusable = true
            row.setPadding(dp(10), dp(7), dp(12), dp(7))
            // The first scorer gets a different resting fill from the others, and its rank and
            // goals use colorAccent.
            row.background = focusBackground(if (position == 0) 318767103 else 150994943, 12)
            row.addView(makeText((position + 1).toString(), 15f, if (position == 0) colorAccent else colorSubtle, true),
                LinearLayout.LayoutParams(dp(30), ViewGroup.LayoutParams.WRAP_CONTENT))
            val logo = ImageView(this)
            if (scorer.logo.isNotBlank()) {
                Glide.with(this).load(scorer.logo).into(logo)
            }
            val logoParams = LinearLayout.LayoutParams(dp(26), dp(26))
            logoParams.rightMargin = dp(10)
            row.addView(logo, logoParams)
            val names = LinearLayout(this)
            names.orientation = LinearLayout.VERTICAL
            names.addView(makeText(scorer.name, 14f, -1, true))
            names.addView(makeText(scorer.team, 11f, colorSubtle, false))
            row.addView(names, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            row.addView(makeText(scorer.goals.toString(), 20f, if (position == 0) colorAccent else -1, true))
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.bottomMargin = dp(6)
            matchesBox.addView(row, params)
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────

    private fun chip(text: String, selected: Boolean, tag: String): TextView {
        val chip = makeText(text, 13f, if (selected) textOnAccent else colorSubtle, true)
        chip.maxLines = 1
        chip.tag = tag
        chip.isFocusable = true
        chip.isClickable = true
        chip.setPadding(dp(14), dp(6), dp(14), dp(6))
        // A selected chip has colorAccent behind textOnAccent; other chips have colorSurface
        // behind colorSubtle text.
        chip.background = focusBackground(if (selected) colorAccent else colorSurface, 18)
        return chip
    }

    private fun chipParams(): LinearLayout.LayoutParams {
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.rightMargin = dp(8)
        return params
    }

    /** [color] at rest, with a white outline when focused. */
    private fun focusBackground(color: Int, radiusDp: Int): StateListDrawable {
        val background = StateListDrawable()
        // A transparent resting color (0) becomes colorSurface when focused, so a focused row is
        // never drawn without a fill.
        val focused = roundedBackground(if (color == 0) colorSurface else color, radiusDp)
        focused.setStroke(dp(2), -1)
        // A StateListDrawable uses the first state that matches, and the empty state set added
        // next matches everything. The focused state must therefore be added first.
        background.addState(intArrayOf(android.R.attr.state_focused), focused)
        background.addState(IntArray(0), roundedBackground(color, radiusDp))
        return background
    }

    private fun makeText(text: String, size: Float, color: Int, bold: Boolean): TextView {
        val view = TextView(this)
        view.text = text
        // The textSize setter reads the value as sp.
        view.textSize = size
        view.setTextColor(color)
        if (bold) {
            view.setTypeface(view.typeface, android.graphics.Typeface.BOLD)
        }
        return view
    }

    /**
     * The result is truncated toward zero. At density 1.5, 22 dp gives 33 px and 7 dp gives 10 px
     * (10.5 cut down).
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
}
