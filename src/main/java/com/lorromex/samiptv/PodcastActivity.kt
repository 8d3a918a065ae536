/*
 * One podcast, opened from the podcast browser (NavigationClickHandler) with the podcast as a JSON
 * "entry" extra (type, id, title, image, url = its RSS feed). It shows the cover, the title and the
 * favourite button (ActionClickListener3 mode 3), and lists the episodes that PodcastLoader reads
 * from the feed. An episode click plays the episodes as an audio queue from that one
 * (ActionCallback mode 1, the feed's cover standing in for episodes without an image).
 */
package com.lorromex.samiptv

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.iptv.ActionCallback
import app.iptv.ActionClickListener3
import app.iptv.ChannelEntry
import app.iptv.Episode
import app.iptv.MultiTypeAdapter
import app.iptv.PodcastLoader
import app.iptv.PreferenceStore
import app.util.Utils
import app.youtube.DialogAction
import com.bumptech.glide.Glide
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.json.JSONObject

class PodcastActivity : AppCompatActivity() {

    /** The favourites store, built on first use (DialogAction kind 4); ActionClickListener3 reads it. */
    @JvmField
    val lazyStore: Lazy<PreferenceStore> = lazy { DialogAction(this, 4).invoke() as PreferenceStore }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_podcast)
        Utils.applyBackground(this, R.drawable.bg_mesh, 170)
        val entry = readEntry()
        // Without a feed there is nothing to list.
        if (entry.url.isBlank()) {
            finish()
            return
        }

        val cover = findViewById<ImageView>(R.id.pc_cover)
        findViewById<TextView>(R.id.pc_title).text = entry.title
        Glide.with(this)
            .load(entry.image.ifBlank { null })
            .placeholder(R.drawable.default_logo)
            .error(R.drawable.ic_podcast)
            .into(cover)

        val favorite = findViewById<Button>(R.id.pc_favorite)
        favorite.setText(if (lazyStore.value.isFavorite(entry)) R.string.fav_remove else R.string.fav_add)
        favorite.setOnClickListener(ActionClickListener3(this, entry, favorite, 3))

        // The episodes and the stand-in cover the click plays from, filled once the feed is read.
        val episodes = Ref.ObjectRef<List<Episode>>()
        episodes.element = emptyList()
        val fallbackImage = Ref.ObjectRef<String>()
        fallbackImage.element = entry.image
        val play = ActionCallback(this, episodes, fallbackImage, 1)
        val onEpisodeClick: (Int) -> Unit = { position -> play.invoke(position) }
        val adapter = MultiTypeAdapter(onEpisodeClick)
        val list = findViewById<RecyclerView>(R.id.pc_episodes)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter

        val loader = PodcastLoader(entry, this, cover, adapter,
            findViewById(R.id.pc_message), list, findViewById<ProgressBar>(R.id.pc_progress))
        lifecycleScope.launch {
            loader.load()
            episodes.element = loader.itemsRef.filterIsInstance<Episode>()
            fallbackImage.element = loader.nameRef ?: entry.image
        }
    }

    /** The "entry" extra as toJson wrote it (epgId under "epg"); a missing one reads as empty. */
    private fun readEntry(): ChannelEntry {
        val json = try {
            JSONObject(intent.getStringExtra("entry") ?: "{}")
        } catch (e: Exception) {
            JSONObject()
        }
        return ChannelEntry(
            json.optString("type").ifEmpty { "podcast" },
            json.optString("id"),
            json.optString("title"),
            json.optString("image"),
            json.optString("url"),
            json.optString("epg")
        )
    }

    companion object {
        /** Class-init markers read by ActionCallback, DialogAction and ActionClickListener3. */
        const val DEFAULT_VALUE = 0
        const val stateFlag = 0
    }
}
