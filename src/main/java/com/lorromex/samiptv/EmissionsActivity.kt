/*
 * Shows a catalog of videos picked by the "mode" intent extra, as a category list beside a grid of
 * videos. onCreate picks the Catalog and per-mode styling, wires both lists, then calls
 * loadVideos, which fetches channels and videos in lifecycleScope and fills both adapters. A
 * category click filters the stored channels and fetches their videos into currentItems. Search
 * typing goes through filterVideos, which narrows currentItems, and onVideoClick plays from that
 * same list. setLoading hides the status line, and each caller then decides whether the empty
 * message should show.
 */
package com.lorromex.samiptv

import app.iptv.AdapterCallbacks
import app.iptv.Catalog
import app.iptv.Channel2
import app.iptv.ChannelRepository
import app.iptv.SearchTextWatcher
import app.iptv.SelectableAdapter
import app.iptv.VideoAdapter
import app.iptv.Video
import app.util.Utils
import app.iptv.AppUtils
import app.iptv.PreferenceStore
import app.iptv.Category
import app.iptv.EmissionsClickHandler
import app.iptv.id
import app.iptv.attach
import app.iptv.buildCategoryList
import app.iptv.clearAllCache
import app.iptv.fetchCatalogGrouped
import app.iptv.fetchChannelVideos
import app.iptv.fetchEmissionsGrouped
import app.iptv.fetchMixedRandomly
import app.iptv.fetchVideos
import app.iptv.openHandles
import app.iptv.playVideos
import app.youtube.DialogAction
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EmissionsActivity : AppCompatActivity() {

    lateinit var catAdapter: SelectableAdapter
    lateinit var videoAdapter: VideoAdapter
    private lateinit var progress: ProgressBar
    private lateinit var status: TextView
    private lateinit var search: EditText

    /**
     * Channels of the whole source; category filtering always starts from this full list, so one
     * selection never narrows the next.
     */
    var allItems: List<Channel2> = emptyList()
    /**
     * Videos of the selected category before any search filter; filterVideos and onVideoClick both
     * read it.
     */
    private var currentItems: List<Video> = emptyList()
    /**
     * Pending category fetch, cancelled before a new one starts so a slow earlier result cannot
     * overwrite a newer selection.
     */
    private var categoryJob: Job? = null
    lateinit var catalog: Catalog
    /** The catalog of this screen; Java code reads the same value as the field catalog. */
    var sourceConfig: Catalog
        get() = catalog
        set(value) { catalog = value }
    private var mode = "emissions"

    fun isEducationMode() = mode == "academy" || mode == "jil"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emissions)
        // The repository's caches (videos, handles, user channels) live in the app's preferences.
        ChannelRepository.attach(this)

        // A missing mode becomes "emissions", which the when below also reaches through its else
        // branch, so both cases use EMISSIONS.
        mode = intent.getStringExtra("mode") ?: "emissions"
        sourceConfig = when (mode) {
            "cuisine" -> ChannelRepository.CUISINE
            "podcasts" -> ChannelRepository.PODCASTS
            "musique" -> ChannelRepository.MUSIC
            "kids_songs" -> ChannelRepository.KIDS_SONGS
            "kids_cartoons" -> ChannelRepository.KIDS_CARTOONS
            "academy" -> {
                // Education modes build their Catalog here, naming it after the level extra: level
                // "3" gives "academy_3", and a missing level gives "academy_".
                val level = intent.getStringExtra("level") ?: ""
                Catalog(
                    "academy_$level",
                    "https://feeds.example/catalog/education.json",
                    null,
                    emptyList(),
                    true,
                    level,
                    false
                )
            }
            "jil" -> {
                val level = intent.getStringExtra("level") ?: ""
                Catalog(
                    "jil_$level",
                    "https://feeds.example/catalog/jil.json",
                    null,
                    emptyList(),
                    true,
                    level,
                    false
                )
            }
            else -> ChannelRepository.EMISSIONS
        }

        // jil skips the background icon and gets a solid color on the layout root just below
        // instead.
        if (mode != "jil") {
            Utils.setBackgroundIcon(this, when (mode) {
                "cuisine" -> R.drawable.ic_cuisine
                "podcasts" -> R.drawable.ic_podcast
                "musique" -> R.drawable.ic_musique
                "kids_songs" -> R.drawable.ic_kids
                "kids_cartoons" -> R.drawable.ic_kids
                "academy" -> R.drawable.ic_academy
                else -> R.drawable.ic_emissions
            }, 130)
        }

        // JIL: solid dark background on the root layout
        if (mode == "jil") {
            // The first child of the content frame is the root of the inflated activity layout;
            // the safe call leaves the background as it is when there is none.
            val root = findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
            root?.setBackgroundColor(0xFF140E0A.toInt())
        }

        findViewById<TextView>(R.id.tvTitle).text = when {
            // A blank or missing title extra falls back to the generic category string.
            isEducationMode() -> intent.getStringExtra("title")?.ifBlank { null } ?: getString(R.string.category)
            mode == "cuisine" -> getString(R.string.recipes_title)
            mode == "podcasts" -> getString(R.string.podcasts)
            mode == "musique" -> getString(R.string.music)
            mode == "kids_songs" -> getString(R.string.kids_songs)
            mode == "kids_cartoons" -> getString(R.string.kids_cartoons)
            else -> getString(R.string.emissions_title)
        }

        progress = findViewById(R.id.progressBar)
        status = findViewById(R.id.tvStatus)
        search = findViewById(R.id.etSearch)
        search.hint = when (mode) {
            "cuisine" -> getString(R.string.search_recipes)
            "podcasts" -> getString(R.string.search_podcasts)
            "musique" -> getString(R.string.search_music)
            "jil" -> getString(R.string.search_channels)
            "academy" -> getString(R.string.search_courses)
            else -> getString(R.string.search_shows)
        }

        // A row click is handled within this screen (EmissionsClickHandler 1 = onCategoryClick); a
        // long press on one of the user's own channels ("ch:" rows) offers to remove it
        // (EmissionsClickHandler 0, then DialogClickListener 0).
        catAdapter = SelectableAdapter(AdapterCallbacks(2), EmissionsClickHandler(this, 0),
            if (mode == "jil") R.layout.item_category_jil else R.layout.item_category, EmissionsClickHandler(this, 1))
        findViewById<RecyclerView>(R.id.rvCategories).apply {
            layoutManager = LinearLayoutManager(this@EmissionsActivity)
            adapter = catAdapter
        }

        // academy shows full-width items; jil swaps in the channel item layout and recolors the
        // title, category pane, search field, spinner and status with colors resolved through
        // ContextCompat.getColor.
        videoAdapter = VideoAdapter(EmissionsClickHandler(this, 2)).apply {
            useCompactLayout = mode == "academy"
            if (mode == "jil") {
                layoutRes = R.layout.item_channel
                val iptvPrimary = ContextCompat.getColor(this@EmissionsActivity, R.color.iptv_primary)
                findViewById<TextView>(R.id.tvTitle).apply {
                    setTextColor(iptvPrimary)
                    setShadowLayer(4f, 0f, 3f, 0xFF7A4310.toInt())
                }
                (findViewById<RecyclerView>(R.id.rvCategories).parent as View).setBackgroundColor(
                    ContextCompat.getColor(this@EmissionsActivity, R.color.iptv_bg_mid))
                search.setBackgroundResource(R.drawable.bg_search)
                search.setHintTextColor(ContextCompat.getColor(this@EmissionsActivity, R.color.iptv_gray_light))
                progress.indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(this@EmissionsActivity, R.color.iptv_accent))
                status.setTextColor(ContextCompat.getColor(this@EmissionsActivity, R.color.iptv_gray_light))
            }
        }
        // Columns are 70% of the screen width in dp divided by 210, at least 2: 1280 dp gives 896
        // / 210 = 4 columns, and 500 dp gives 350 / 210 = 1, raised to 2.
        val screenW = resources.configuration.screenWidthDp * 0.70f
        val cols = maxOf((screenW / 210).toInt(), 2)
        findViewById<RecyclerView>(R.id.rvVideos).apply {
            layoutManager = GridLayoutManager(this@EmissionsActivity, cols)
            adapter = videoAdapter
        }

        // The watcher is handed this activity, and filterVideos in the companion reads its private
        // fields.
        search.addTextChangedListener(SearchTextWatcher(this, 1))

        // The first load always counts as a source change.
        loadVideos(isSourceChange = true)
    }

    override fun onResume() {
        super.onResume()
        // Redraws every video item each time the screen comes back to the front; the check keeps
        // the lateinit adapter from being touched before it is assigned.
        if (::videoAdapter.isInitialized) {
            videoAdapter.notifyDataSetChanged()
        }
    }

    fun onCategoryClick(category: Category) {
        // The add row: the dialog asking for a YouTube link or @handle (DialogAction 2), whose OK
        // runs DialogClickListener 1 and ImportSourceTask.
        if (category.id == "__channel__") {
            DialogAction(this, 2).invoke()
            return
        }
        // iptv: new source via link editor
        if (category.id == "__add__") {
            // On confirm, the repository cache is cleared before the new link is stored in
            // PreferenceStore and the whole screen reloads as a source change.
            val store = PreferenceStore(this)
            AppUtils.showPinDialog(this, getString(R.string.enter_new_link), { url ->
                ChannelRepository.clearAllCache()
                store.userLink = url
                loadVideos(true)
            }, null)
            return
        }
        // iptv: Podcasts audio categories -> launch OnlineBrowseActivity
        if (category.id == "__audio__") {
            // The audio entry leaves this screen for OnlineBrowseActivity in podcast mode.
            startActivity(Intent(this, OnlineBrowseActivity::class.java).apply {
                putExtra("mode", "podcast")
                })
            return
            }
        // iptv: shuffle button
        if (category.id == "__shuffle__") {
            // Loaded videos are reused only while "__all__" is selected and something is loaded.
            // Otherwise it fetches the whole source, or a mixed random set when there is no
            // catalog, so shuffle is not limited to the current filter. At most 200 shuffled
            // videos play from index 0.
            val existing = if (currentItems.isNotEmpty() && catAdapter.selectedId == "__all__") currentItems else null
            if (existing != null) {
                ChannelRepository.playVideos(this, existing.shuffled().take(200), 0)
            } else {
                setLoading(true)
                lifecycleScope.launch {
                    val items = if (sourceConfig != null) ChannelRepository.fetchVideos(sourceConfig!!)
                        else ChannelRepository.fetchMixedRandomly()
                    val shuffled = items.shuffled().take(200)
                    ChannelRepository.playVideos(this@EmissionsActivity, shuffled, 0)
                    setLoading(false)
                }
            }
            return
        }
        // The special ids above return early, so only real categories ever become the selection.
        catAdapter.select(category.id)
        // Category ids: "sec:<section>" or "ch:<channel id, else handle>"
        val filtered = when (val id = category.id) {
            "__all__" -> allItems
            else -> {
                // "sec:news" keeps channels whose section is "news". "ch:abc" keeps a channel
                // whose id is "abc", or whose id is blank and whose handle is "abc".
                if (id.startsWith("sec:")) {
                    val sec = id.removePrefix("sec:")
                    allItems.filter { it.section == sec }
                } else {
                    allItems.filter {
                        "ch:${it.id.ifBlank { it.handle }}" == id
                    }
                }
            }
        }
        // Clearing the text fires the search watcher against the old currentItems while no spinner
        // is shown. Calling setLoading right after hides any status line that filter may have
        // shown, and the list is then emptied until the fetch returns.
        categoryJob?.cancel()
        search.setText("")
        setLoading(true)
        videoAdapter.items = emptyList()
        videoAdapter.notifyDataSetChanged()
        // Replacing currentItems on completion means later searches filter this category's videos.
        categoryJob = lifecycleScope.launch {
            val result = ChannelRepository.fetchChannelVideos(filtered)
            currentItems = result
            videoAdapter.items = result
            videoAdapter.notifyDataSetChanged()
            setLoading(false)
            // An empty result shows the no-results text, plus activeFeedId on a new paragraph when
            // it is set.
            val msg = if (result.isEmpty()) {
                val chanId = ChannelRepository.activeFeedId
                val base = getString(R.string.no_results)
                if (chanId != null) "$base\n\n$chanId" else base
            } else null
            if (msg != null) {
                status.text = msg
                status.visibility = View.VISIBLE
            } else {
                status.visibility = View.GONE
            }
        }
    }

    //load categories and videos
    fun loadVideos(isSourceChange: Boolean) {
        // The spinner stays up until both adapters are filled and the status line is decided. A
        // category fetch still running is cancelled, so it cannot overwrite the reloaded videos.
        categoryJob?.cancel()
        setLoading(true)
        lifecycleScope.launch {
            if (mode == "emissions") {
                // iptv: channel repository fetch for emissions category
                val group = if (isSourceChange || ChannelRepository.openHandles.isEmpty()) {
                    ChannelRepository.fetchEmissionsGrouped(true, sourceConfig)
                } else {
                    ChannelRepository.fetchEmissionsGrouped(false, sourceConfig)
                }
                allItems = group.channels
                currentItems = group.videos
                val catList = ChannelRepository.buildCategoryList(group)
                catAdapter.items = catList
                // Each load resets the highlight to "__all__" to match the full video set shown
                // below.
                catAdapter.select("__all__")
                catAdapter.notifyDataSetChanged()
            } else {
                //official catalog category
                val group = ChannelRepository.fetchCatalogGrouped(sourceConfig!!)
                allItems = group.channels
                currentItems = group.videos
                val catList = listOf(Category("__all__", getString(R.string.category))) +
                    ChannelRepository.buildCategoryList(group)
                catAdapter.items = catList
                catAdapter.select("__all__")
                catAdapter.notifyDataSetChanged()
            }
            // Shows the full set; any text already in the search field is not reapplied here.
            videoAdapter.items = currentItems
            videoAdapter.notifyDataSetChanged()
            val msg = if (currentItems.isEmpty()) {
                val chanId = ChannelRepository.activeFeedId
                val base = getString(R.string.no_results)
                if (chanId != null) "$base\n\n$chanId" else base
            } else null
            if (msg != null) {
                status.text = msg
                status.visibility = View.VISIBLE
            } else {
                status.visibility = View.GONE
            }
            setLoading(false)
        }
    }

    /**
     * Loading hides the status line; finishing never shows it again, so callers set it themselves.
     */
    fun setLoading(loading: Boolean) {
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        if (loading) status.visibility = View.GONE
    }

    /** Category selection under the name EmissionsClickHandler and CatalogListBuilder use. */
    fun selectCategory(category: Category) = onCategoryClick(category)

    /** Re-applies the search filter to the current videos (CatalogListBuilder). */
    fun filterVideos() = Companion.filterVideos(this)

    companion object {
        /** Class-init marker read by DialogClickListener, EmissionsClickHandler and DialogAction. */
        const val INITIAL_STATE = 0

        @JvmStatic
        fun filterVideos(activity: EmissionsActivity) {
            val query = activity.search.text.toString().trim()
            val filtered = if (query.isEmpty()) activity.currentItems
                           else activity.currentItems.filter {
                               it.title.contains(query, ignoreCase = true) ||
                               it.channel.contains(query, ignoreCase = true)
                           }
            activity.videoAdapter.items = filtered
            activity.videoAdapter.notifyDataSetChanged()
            // No empty message appears while the spinner is visible, so a search cleared during a
            // fetch does not flash one. The feed id is only added for an empty query: "foo" with
            // no match shows just the base text.
            val msg = if (filtered.isEmpty() && activity.progress.visibility != View.VISIBLE) {
                val chanId = ChannelRepository.activeFeedId
                val base = activity.getString(R.string.no_results)
                if (query.isEmpty() && chanId != null) "$base\n\n$chanId" else base
            } else null
            if (msg != null) {
                activity.status.text = msg
                activity.status.visibility = View.VISIBLE
            } else {
                activity.status.visibility = View.GONE
            }
        }
    }

    private fun onVideoClick(video: Video) {
        // Plays all of currentItems starting at the clicked video. A video no longer in the list
        // gives -1, which becomes 0, so playback starts at the first item.
        val index = currentItems.indexOfFirst { it.id == video.id }
        ChannelRepository.playVideos(this, currentItems, index.coerceAtLeast(0))
    }
}
