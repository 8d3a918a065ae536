/*
 * Online radio and podcast browser, picked by the "mode" extra: "radio" (Home radio card) lists the
 * stations of RadioRepository, "podcast" (the audio-only row of the podcast catalogue) the podcasts
 * of PodcastRepository. A sidebar of sections (favourites, search results, then the catalogue's
 * sections) sits beside a grid of cards. A section click loads its entries through loadEntries /
 * loadOnline; typing filters the loaded entries (applySearch), and the keyboard's search action
 * asks the catalogue itself (SearchEditorListener, SearchLoadCoroutine). A card click plays the
 * station list or opens the podcast (NavigationClickHandler); a long press toggles the favourite.
 */
package com.lorromex.samiptv

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.iptv.Category
import app.iptv.ChannelAdapter
import app.iptv.ChannelEntry
import app.iptv.NavigationClickHandler
import app.iptv.OnlineFavoriteToggle
import app.iptv.PodcastRepository
import app.iptv.PreferenceStore
import app.iptv.RadioRepository
import app.iptv.SearchEditorListener
import app.iptv.SearchLoadCoroutine
import app.iptv.SearchTextWatcher
import app.iptv.OnlineSection
import app.iptv.SelectableAdapter
import app.iptv.ValueMapper
import app.iptv.loadOnline
import app.util.Utils
import app.youtube.DialogAction
import app.youtube.DispatchAction
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OnlineBrowseActivity : AppCompatActivity() {

    /** "radio" or "podcast"; NavigationClickHandler reads it to choose between playing and opening. */
    lateinit var mode: String
    lateinit var catAdapter: SelectableAdapter
    lateinit var entryAdapter: ChannelAdapter
    lateinit var search: EditText
    lateinit var status: TextView
    private lateinit var progress: ProgressBar

    /** The entries of the current section or search, before the typed filter. */
    var entries: List<ChannelEntry> = emptyList()

    /** The load running for the sidebar or a search; cancelled before the next one starts. */
    var loadJob: Job? = null

    /** The favourites store (DialogAction kind 3 builds it on first use). */
    private val store by lazy { DialogAction(this, 3).invoke() as PreferenceStore }

    private fun prefs(): PreferenceStore = store

    private fun isPodcast() = mode == "podcast"

    /** Favourites are kept per content type: "podcast" or "radio". */
    private fun entryType() = if (isPodcast()) "podcast" else "radio"

    private fun sections(): List<OnlineSection> = if (isPodcast()) PodcastRepository.categories else RadioRepository.categories

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_browse)
        mode = if (intent.getStringExtra("mode") == "podcast") "podcast" else "radio"
        Utils.setHeaderImage(this, if (isPodcast()) R.drawable.bg_podcasts else R.drawable.bg_radio, 110)
        findViewById<TextView>(R.id.title).setText(if (isPodcast()) R.string.podcasts else R.string.radio)
        progress = findViewById(R.id.progress)
        status = findViewById(R.id.status)
        search = findViewById(R.id.search)
        search.setHint(if (isPodcast()) R.string.search_podcasts else R.string.online_search_radios)

        // Sidebar: no row is locked (ValueMapper 7); a click goes to selectCategory (DispatchAction 4).
        catAdapter = SelectableAdapter(ValueMapper(7), 0, DispatchAction(this, 4), 6)
        findViewById<RecyclerView>(R.id.cats).apply {
            layoutManager = LinearLayoutManager(this@OnlineBrowseActivity)
            adapter = catAdapter
        }

        entryAdapter = ChannelAdapter(
            false,
            NavigationClickHandler(2, this, OnlineBrowseActivity::class.java, "onEntryClick",
                "onEntryClick(Lapp/iptv/ChannelEntry;I)V", 0, 1),
            OnlineFavoriteToggle(this),
            true
        )
        // Columns: 70 % of the screen width over 150 dp cards, at least 2.
        val columns = maxOf(2, (resources.configuration.screenWidthDp * 0.7f / 150).toInt())
        findViewById<RecyclerView>(R.id.grid).apply {
            layoutManager = GridLayoutManager(this@OnlineBrowseActivity, columns)
            adapter = entryAdapter
        }

        search.addTextChangedListener(SearchTextWatcher(this, 2))
        search.setOnEditorActionListener(SearchEditorListener(this))

        val rows = ArrayList<Category>()
        rows.add(Category("__favoris__", getString(R.string.favorites)))
        rows.add(Category("__search__", getString(R.string.online_search_results)))
        sections().forEach { rows.add(Category("sec:" + it.id, it.label)) }
        catAdapter.items = rows
        catAdapter.notifyDataSetChanged()
        // The favourites open first when there are some, else the first section.
        selectCategory(if (prefs().loadFavorites(entryType()).isEmpty()) rows[2] else rows[0])
    }

    override fun onResume() {
        super.onResume()
        // A favourite may have changed on the podcast page: refresh the marks, or the list itself.
        if (!::entryAdapter.isInitialized) return
        if (catAdapter.selectedId == "__favoris__") {
            entries = favorites()
            applySearch()
        } else {
            entryAdapter.setItems(entryAdapter.items, favoriteIds())
        }
    }

    /** A sidebar click (DispatchAction kind 4): loads the row's entries, the typed filter cleared. */
    fun selectCategory(category: Category) {
        if (category.id == "__search__") {
            // Runs the typed query again; with less than two characters it asks for one.
            val query = search.text.toString().trim()
            if (query.length < 2) {
                search.requestFocus()
                Toast.makeText(this, R.string.online_search_short, Toast.LENGTH_SHORT).show()
                return
            }
            catAdapter.select(category.id)
            loadEntries(true, SearchLoadCoroutine(this, query, null, 0))
            return
        }
        catAdapter.select(category.id)
        loadJob?.cancel()
        search.setText("")
        if (category.id == "__favoris__") {
            loadEntries(false) { favorites() }
            return
        }
        val section = sections().firstOrNull { "sec:" + it.id == category.id } ?: return
        if (isPodcast()) {
            loadEntries(false) { PodcastRepository.searchItunes(section.term, section.country) }
        } else {
            loadEntries(false) { RadioRepository.stations(section) }
        }
    }

    /**
     * Empties the grid, shows the spinner and runs [block] through loadOnline: with [reload] the
     * result is shown as it comes (a search), otherwise it goes through the typed filter.
     */
    fun loadEntries(reload: Boolean, block: suspend () -> List<ChannelEntry>) {
        loadJob?.cancel()
        setLoading(true)
        entries = emptyList()
        entryAdapter.setItems(entries, favoriteIds())
        loadJob = lifecycleScope.launch { loadOnline(this@OnlineBrowseActivity, block, reload) }
    }

    /** Shows the entries whose title contains the typed text (any case); all of them for no text. */
    fun applySearch() {
        val query = search.text.toString().trim()
        val shown = if (query.isEmpty()) entries else entries.filter { it.title.contains(query, ignoreCase = true) }
        entryAdapter.setItems(shown, favoriteIds())
        updateStatus(shown)
    }

    /** The empty-list message (none while loading): the favourites hint or "no results". */
    fun updateStatus(list: List<ChannelEntry>) {
        if (list.isEmpty() && progress.visibility != View.VISIBLE) {
            status.setText(if (catAdapter.selectedId == "__favoris__") R.string.online_no_favorites else R.string.no_results)
            status.visibility = View.VISIBLE
        } else {
            status.visibility = View.GONE
        }
    }

    /** Loading shows the spinner and hides the status line; the caller decides what shows after. */
    fun setLoading(loading: Boolean) {
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        if (loading) status.visibility = View.GONE
    }

    /** Keys of the favourites of this screen's type, for the cards' check marks. */
    fun favoriteIds(): Set<String> = favorites().map { it.key() }.toSet()

    @Suppress("UNCHECKED_CAST")
    private fun favorites(): List<ChannelEntry> = prefs().loadFavorites(entryType()) as List<ChannelEntry>

    /** Long press on a card (OnlineFavoriteToggle): adds or removes the favourite, then refreshes. */
    fun toggleFavorite(entry: ChannelEntry) {
        val added = prefs().toggleFavorite(entry)
        Toast.makeText(this, if (added) R.string.online_fav_added else R.string.online_fav_removed, Toast.LENGTH_SHORT).show()
        if (catAdapter.selectedId == "__favoris__") {
            entries = favorites()
            applySearch()
        } else {
            entryAdapter.setItems(entryAdapter.items, favoriteIds())
        }
    }

    companion object {
        /** Class-init marker read by SearchTextWatcher, DialogAction and DispatchAction. */
        const val DEFAULT_VALUE = 0
    }
}
