/*
 * Plays a list of stream URLs handed over in the launching intent with a Media3 ExoPlayer, in
 * live, VOD or radio mode as chosen by intent flags. onCreate reads the parallel lists and builds
 * the views. onStart builds a fresh player and calls playIndex, and onStop saves progress and
 * releases it, so player is non-null only between those two callbacks. playIndex is the hub: it
 * sets per-stream HTTP headers, decides the start or resume position, records history, and
 * refreshes the title, the score logo and the promotion image. In live mode, remote keys and the
 * overlay change channels through moveChannel and delayed tasks, all posted on one main-thread
 * handler that onDestroy clears.
 */
package com.lorromex.samiptv

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.VideoSize
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.iptv.ActionClickListener4
import app.iptv.ActionDialog
import app.iptv.ActionLambda
import app.iptv.AppUtils
import app.iptv.ChannelRepository2
import app.iptv.PosterLoader
import app.iptv.UiAction
import app.iptv.ActionTask
import app.iptv.PlayerActionCallable
import app.iptv.AspectRatioListener
import app.iptv.AccentStyle
import app.iptv.Category
import app.iptv.SelectableAdapter
import app.iptv.ChannelLoadCoroutine
import app.iptv.ContentAdapter
import app.iptv.GestureTouchListener
import app.iptv.HistoryEntry
import app.iptv.ImageLoadListener
import app.iptv.ListUpdateTask
import app.iptv.LogoLayouts
import app.iptv.PlayerActionTask
import app.iptv.PlayerCallback
import app.iptv.PlayerEventListener
import app.iptv.PlayerGestureListener
import app.iptv.PlayerWarmupCoroutine
import app.iptv.PreferenceStore
import app.iptv.ProgramTitleUpdater
import app.iptv.Promotion
import app.iptv.PubsCache
import app.iptv.SeekAction
import app.iptv.VideoLayoutListener
import app.iptv.WatchHistory
import app.iptv.layoutPromoImage
import app.iptv.promoImageAspect
import app.task.PlaylistPlayer
import app.task.TaskRunnable
import app.util.Utils
import com.bumptech.glide.Glide
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlayerActivity : AppCompatActivity() {

    lateinit var playerView: PlayerView

    lateinit var titleView: TextView

    lateinit var audioArt: ImageView

    lateinit var overlay: View
    lateinit var overlayCats: RecyclerView
    lateinit var overlayChannels: RecyclerView
    lateinit var overlayProgress: ProgressBar
    /**
     * catAdapter and chAdapter are only assigned in onCreate when live is true, so showCategory,
     * which uses both, must only run in live mode or the lateinit access throws.
     */
    lateinit var catAdapter: SelectableAdapter
    lateinit var chAdapter: ContentAdapter

    /**
     * Null before onStart and after onStop; methods that need it return early when it is null.
     */
    var player: ExoPlayer? = null
    /**
     * The same factory is passed to the media source factory, so playIndex can change the user
     * agent and Referer per stream without rebuilding the player.
     */
    var httpConfig: DefaultHttpDataSource.Factory? = null
    /**
     * urls, titles, images and epg are parallel lists addressed by index; the last three may be
     * shorter, which is why reads use getOrNull.
     */
    var urls: List<String> = emptyList()
    var titles: List<String> = emptyList()
    var images: List<String> = emptyList()
    var epg: List<String> = emptyList()
    val handler = Handler(Looper.getMainLooper())
    val hideTitleTask = PlayerActionTask(this, 5)
    val hideOverlayRunnable = PlayerActionTask(this, 0)
    /**
     * -1 means no pending selection, so moveChannel starts counting from the playing index.
     */
    var overlayIndex = -1 // canal sélectionné dans l'overlay (non encore joué)
    val channelSwitchTask = PlayerActionTask(this, 1)
    val progressSaver = TaskRunnable(this, 5)
    val promoShowRunnable = PlayerActionTask(this, 2)
    val promoHideRunnable = PlayerActionTask(this, 3)
    /**
     * After playIndex it always lies in 0 until urls.size, because playIndex wraps it modulo the
     * list size.
     */
    var index = 0
    /**
     * Restored from saved state or captured in onStop, and used by onStart to restart at the same
     * point.
     */
    var position = 0L
    /** Playback-error retries of the current stream (PlayerEventListener); a new stream starts at 0. */
    @JvmField
    var retryCount = 0
    var live = false
    var audio = false
    var resume = false
    var kind = ""
    var auto = false // reprise directe à la position mémorisée, sans dialogue
    /**
     * Set in onStop so the next onStart can tell a return from the background apart from the first
     * start.
     */
    var stopped = false
    var category: String? = null
    var loadJob: Job? = null
    var programJob: Job? = null
    var logoEnabled = false
    var logoView: ImageView? = null
    /**
     * updateThumb shows the image only when this equals the active promotion's imageUrl, and
     * updatePromotion skips reloading when it already matches.
     */
    var lastPromoUrl = ""

    // Mode d'aspect (live) : 0 = défaut, puis contain / cover / étiré.
    val resizeModes = intArrayOf(
        AspectRatioFrameLayout.RESIZE_MODE_FIT,
        AspectRatioFrameLayout.RESIZE_MODE_FIT,
        AspectRatioFrameLayout.RESIZE_MODE_ZOOM,
        AspectRatioFrameLayout.RESIZE_MODE_FILL,
    )
    /**
     * Same order as resizeModes, both indexed by the stored "resize_mode" value; entries 0 and 1
     * both use FIT, but applyAspect treats 0 differently by forcing 16:9 on near-square SD.
     */
    val resizeLabels = intArrayOf(
        R.string.resize_default, R.string.resize_fit,
        R.string.resize_cover, R.string.resize_stretch,
    )

    // Live : la télécommande pilote l'overlay, le format d'image et le zapping.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // With the overlay open, every key event restarts the 12 s auto-hide timer; only Back is
        // consumed, so other keys reach the overlay lists through super.
        if (live && overlay.visibility == View.VISIBLE) {
            handler.removeCallbacks(hideOverlayRunnable)
            handler.postDelayed(hideOverlayRunnable, 12000)
            // Retour ferme l'overlay et rend le focus au lecteur.
            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                // Back is consumed on both DOWN and UP but acted on only at UP, so the DOWN never
                // reaches super and cannot finish the activity.
                if (event.action == KeyEvent.ACTION_UP) hideOverlay()
                return true
            }
        } else if (live && (event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT || event.keyCode == KeyEvent.KEYCODE_MENU)) {
            // With the overlay closed, these keys are swallowed on both actions so they never
            // reach whatever view holds focus.
            // On release they open the overlay (categories and channels), the remote's way to it.
            if (event.action == KeyEvent.ACTION_UP) showOverlay()
            return true // absorbé, où que soit le focus
        } else if (live && event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // ▶ : mode d'aspect (tour des formats).
            if (event.action == KeyEvent.ACTION_UP) {
                // Acting on UP gives exactly one format step per press, even when the key
                // auto-repeats while held.
                toggleResize()
            }
            return true
        } else if (live && urls.size > 1) {
            // ↑ et CH+ reculent d'un canal, ↓ et CH- avancent.
            val step = when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_CHANNEL_UP -> -1
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_CHANNEL_DOWN -> 1
                else -> 0
            }
            if (step != 0) {
                if (event.action == KeyEvent.ACTION_DOWN) moveChannel(step)
                return true
            }
        }
        // Non-live playback and keys not handled above keep their default behaviour.
        return super.dispatchKeyEvent(event)
    }

    /**
     * Lazy, so the store is created on first use, once the activity context is ready.
     */
    val prefs by lazy { PreferenceStore(this) }

    // Catégories déverrouillées via le PIN, retenues pour la session.
    val unlockedCategories = mutableSetOf<String>()

    /** Java name of the same set (UiAction kind 4 adds the unlocked id, then calls openCategory). */
    @JvmField
    val confirmedCategories: MutableSet<String> = unlockedCategories

    /** Java name of showCategory (PlayerCallback kind 1, UiAction kind 4). */
    fun openCategory(cat: Category) = showCategory(cat)

    // Passe au mode d'aspect suivant, l'applique et l'affiche brièvement.
    fun toggleResize() {
        // Cycles through the four modes and wraps: a stored 3 gives (3 + 1) % 4 = 0. The value is
        // persisted, so the next live session starts in the same mode.
        val n = (prefs.prefs.getInt("resize_mode", 0) + 1) % resizeModes.size
        prefs.prefs.edit().putInt("resize_mode", n).apply()
        playerView.resizeMode = resizeModes[n]
        // The aspect is recomputed because modes 0 and 1 share FIT but differ in the 16:9
        // override.
        applyAspect(player?.videoSize)
        titleView.text = getString(R.string.resize_prefix, getString(resizeLabels[n]))
        titleView.visibility = View.VISIBLE
        handler.removeCallbacks(hideTitleTask)
        handler.postDelayed(hideTitleTask, 2000)
    }

    // Pose le ratio réel de la vidéo sur le cadre d'aspect du lecteur ; en mode par
    // défaut, un SD presque carré est affiché en 16:9.
    fun applyAspect(size: VideoSize?) {
        // Applies only to live playback; a missing or zero-sized video leaves the frame as it is.
        if (!live || size == null || size.width <= 0 || size.height <= 0) return
        val frame = playerView.findViewById<AspectRatioFrameLayout>(R.id.exo_content_frame)
            ?: return
        // Display aspect is width times pixel aspect over height. Example: 720x576 with ratio 1.0
        // gives 1.25, below 1.45 with a height in 400..600, so mode 0 shows it as 16:9; 1280x720
        // falls outside that height range and keeps 1.78.
        val dar = size.width * size.pixelWidthHeightRatio / size.height
        val rectSd = size.height in 400..600 && dar < 1.45f
        val aspect = if (prefs.prefs.getInt("resize_mode", 0) == 0 && rectSd) 16f / 9f else dar
        frame.setAspectRatio(aspect)
    }

    /**
     * After a layout pass of the video frame (PlayerActionTask step 4, posted by AspectRatioListener,
     * which onCreate attaches together with the promotion image): the promotion image is placed
     * again for the frame's new size.
     */
    fun updateVideoLayout() = updateLogo()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Plein écran immersif : barres système masquées, réaffichées par balayage.
        Utils.setupWindow(window)
        WindowInsetsControllerCompat(window, window.decorView).run {
            hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }

        playerView = findViewById(R.id.playerView)
        titleView = findViewById(R.id.titleView)
        // Missing list extras become empty lists, and playIndex then returns without playing.
        urls = intent.getStringArrayListExtra("urls") ?: arrayListOf()
        titles = intent.getStringArrayListExtra("titles") ?: arrayListOf()
        // An index from saved state wins over the intent's, so recreation keeps the channel the
        // user zapped to.
        index = savedInstanceState?.getInt("index") ?: intent.getIntExtra("index", 0)
        // A fresh launch starts at 0, which lets the first onStart look up a saved resume
        // position.
        position = savedInstanceState?.getLong("pos") ?: 0L
        live = intent.getBooleanExtra("live", false)
        audio = intent.getBooleanExtra("audio", false)
        images = intent.getStringArrayListExtra("images") ?: arrayListOf()
        category = intent.getStringExtra("cat")
        resume = intent.getBooleanExtra("resume", false)
        kind = intent.getStringExtra("kind").orEmpty()
        auto = intent.getBooleanExtra("auto", false)
        epg = intent.getStringArrayListExtra("epg") ?: arrayListOf()
        intent.getBooleanExtra("kids", false)
        audioArt = findViewById(R.id.audioArt)
        overlay = findViewById(R.id.overlay)
        overlayCats = findViewById(R.id.overlayCats)
        overlayChannels = findViewById(R.id.overlayChannels)
        overlayProgress = findViewById(R.id.overlayProgress)
        val scrim = findViewById<View>(R.id.scrim)
        if (!live) {
            // VOD/radio : c'est le contrôleur classique qui prend le relais.
            scrim.visibility = View.GONE
        } else {
            // Live : pas de contrôleur, l'overlay s'ouvre à la demande.
            playerView.useController = false
            // In live mode, touches land on the scrim and are routed to PlayerGestureListener
            // instead of a playback controller.
            val gestures = GestureDetector(this, PlayerGestureListener(this))
            scrim.setOnTouchListener(GestureTouchListener(gestures))

            findViewById<View>(R.id.overlayClose).setOnClickListener(ActionClickListener4(this, 2))
            catAdapter = SelectableAdapter(PlayerCallback(this, 0), 0, PlayerCallback(this, 1), 6)
            overlayCats.layoutManager = LinearLayoutManager(this)
            overlayCats.adapter = catAdapter
            chAdapter = ContentAdapter(ListUpdateTask(this, 0))
            overlayChannels.layoutManager = LinearLayoutManager(this)
            overlayChannels.adapter = chAdapter
        }
        // Without the content frame, neither the promotion logo nor the score logo is created, and
        // their update methods then return early.
        val frame = playerView.findViewById<AspectRatioFrameLayout>(R.id.exo_content_frame)
        if (frame != null) {
            // Logo promo sur le cadre d'aspect, sauf en radio.
            if (!audio) {
                // No promotion view in radio mode, so updateLogo, updateThumb and updatePromotion
                // all return at their first line.
                logoView = LogoLayouts.createLogoView(frame)
                frame.addOnLayoutChangeListener(AspectRatioListener(frame, this))
                lifecycleScope.launch { PlayerWarmupCoroutine(this@PlayerActivity) }
            }

            // Logo de score : affiché seulement sur la chaîne ouverte avec lui.
            val sl = intent.getStringExtra("score_logo")
            if (sl != null && !sl.isBlank()) {
                // Records the URL of the channel opened with the logo; updateScoreLogo shows the
                // view only while that URL is playing.
                scoreLogo = urls.getOrNull(index)
                scoreLogoView = LogoLayouts.createLogoView(frame)
                frame.addOnLayoutChangeListener(VideoLayoutListener(frame, this, sl))
                lifecycleScope.launch { PosterLoader(this@PlayerActivity, frame, sl).load() }
            }
        }
        if (kind == "Replay") {
            // Bandeau « REPLAY » en haut à gauche.
            val dp = resources.displayMetrics.density
            val badge = TextView(this).apply {
                text = "\u27f2 REPLAY"
                textSize = 13f
                setTextColor(0xFF06110B.toInt())
                letterSpacing = 0.12f
                setTypeface(typeface, Typeface.BOLD)
                setPadding((12 * dp).toInt(), (4 * dp).toInt(), (12 * dp).toInt(), (4 * dp).toInt())
                background = GradientDrawable().apply {
                    setColor(0xFFB8F03A.toInt()); cornerRadius = 14 * dp }
                elevation = 8 * dp
            }
            val rlp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.START or android.view.Gravity.TOP)
                .apply { topMargin = (18 * dp).toInt(); leftMargin = (18 * dp).toInt() }
            // Added to the activity's content root, so the badge sits above the player in the
            // top-left corner.
            findViewById<ViewGroup>(android.R.id.content).addView(badge, rlp)
        }
        // coerceIn keeps a stored value outside 0..3 from indexing past resizeModes.
        if (live) playerView.resizeMode = resizeModes[prefs.prefs.getInt("resize_mode", 0).coerceIn(0, 3)]

        if (audio) {
            playerView.useArtwork = false
            audioArt.visibility = View.VISIBLE
            // Reste visible en radio (pas d'auto-masquage).
            playerView.setControllerShowTimeoutMs(0)
            playerView.setControllerHideOnTouch(false)
        }

    }

    override fun onDestroy() {
        // Coupe les tâches différées (masquage overlay/promo).
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("index", index)
        // Uses the live position while a player exists; after onStop has released it, falls back
        // to the position captured there.
        outState.putLong("pos", player?.currentPosition ?: position)
    }

    override fun onStart() {
        super.onStart()
        // A new factory is built on every start because onStop releases the player. Connection and
        // read timeouts are 20 s and 30 s.
        val http = DefaultHttpDataSource.Factory()
            .setUserAgent("SamIPTV/1.0 (Android)")
            .setAllowCrossProtocolRedirects(true)
            .setConnectTimeoutMs(20000)
            .setReadTimeoutMs(30000)
        httpConfig = http
        val renderers = DefaultRenderersFactory(this)
            .setEnableDecoderFallback(true) // bascule sur un autre décodeur si l'un échoue
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)

        // Tampons : 30 s mini, 60 s maxi, 2,5 s avant le départ, 6 s après une coupure.
        val strategy = DefaultLoadControl.Builder()
            .setBufferDurationsMs(30000, 60000, 2500, 6000)
            .build()
        val exo = ExoPlayer.Builder(this, renderers)
            .setLoadControl(strategy)
        val mediaSource = DefaultMediaSourceFactory(this)
            .setDataSourceFactory(http)
        exo.setMediaSourceFactory(mediaSource)
        val built = exo.build()
        val listener = PlayerEventListener(this)
        built.addListener(listener)
        // In non-live mode the view gets built wrapped in PlaylistPlayer, while the player field
        // and the event listener keep built itself.
        playerView.player = if (live) built else PlaylistPlayer(built, 12, this)
        playerView.keepScreenOn = true
        player = built
        // Premier lancement : reprise proposée ; retour d'arrière-plan : position gardée.
        if (!stopped && position <= 0L) {
            playIndex(index, 0L, true)
        } else {
            playIndex(index, if (!live) position else 0L, false)
        }
        // Posted 10 s after each start, only when keepsPosition is true, and removed again in
        // onStop.
        if (keepsPosition()) handler.postDelayed(progressSaver, 10000)
    }

    override fun onStop() {
        super.onStop()
        // Must run before release, because saveProgress reads the player's position and duration.
        saveProgress()
        handler.removeCallbacks(progressSaver)
        player?.let {
            position = it.currentPosition
            it.release()
        }
        player = null
        stopped = true
    }

    // Hors live : la position est mémorisée (vidéo, ou radio relancée en reprise).
    fun keepsPosition(): Boolean = !live && (!audio || resume)

    fun hideOverlay() {
        handler.removeCallbacks(hideOverlayRunnable)
        overlay.visibility = View.GONE
        // Returning focus to the player keeps D-pad keys away from the hidden lists.
        playerView.requestFocus()
    }

    fun showCategory(cat: Category) {
        // Tap/OK dans le panneau = interaction : repousse la fermeture automatique.
        handler.removeCallbacks(hideOverlayRunnable)
        handler.postDelayed(hideOverlayRunnable, 12000)
        // Catégorie protégée et pas encore déverrouillée cette session : demande du PIN.
        if (prefs.isBlockedCategory(cat.name) && cat.id !in unlockedCategories) {
            AppUtils.showPinDialog(
                this,
                getString(R.string.lock_contacting),
                ActionLambda(prefs, 1, UiAction(this, cat, 4)) as (String) -> Unit,
                null)
            return
        }
        catAdapter.select(cat.id)
        // Cancels any previous load so that results for an earlier category cannot overwrite this
        // one.
        loadJob?.cancel()
        // The favourites pseudo-category is read synchronously from prefs, with currentUrl marking
        // the stream now playing.
        if (cat.id == "__favoris__") {
            val fav = prefs.loadFavorites("live")
            val current = urls.getOrNull(index)
            chAdapter.data = fav
            chAdapter.items = current
            chAdapter.notifyDataSetChanged()
            return
        }
        // The list is cleared and the spinner shown until ChannelLoadCoroutine delivers the
        // channels.
        chAdapter.data = emptyList<Any>()
        chAdapter.items = null
        chAdapter.notifyDataSetChanged()
        overlayProgress.visibility = View.VISIBLE
        // Charge les chaînes en arrière-plan, sans bloquer l'UI.
        loadJob = lifecycleScope.launch { ChannelLoadCoroutine(this@PlayerActivity, cat) }
    }

    fun updateLogo() {
        val logo = logoView ?: return
        val promo = promotion ?: return
        val frame = playerView.findViewById<AspectRatioFrameLayout>(R.id.exo_content_frame) ?: return
        // Skips until the frame has been laid out. The size percent becomes a fraction, so 20
        // gives 0.2 of the frame, and 16:9 is the fallback image aspect.
        if (frame.width <= 0) return
        val lp = logo.layoutParams as FrameLayout.LayoutParams
        val place = { listOf(lp.width, lp.height, lp.gravity, lp.leftMargin, lp.rightMargin, lp.topMargin, lp.bottomMargin) }
        val before = place()
        layoutPromoImage(lp, frame.width, frame.height, promoImageAspect(logo, 16f / 9f), promo.sizePercent / 100f, promo.position)
        // Set only when the placement changed: setting it lays the frame out again, which posts this update again.
        if (place() != before) logo.layoutParams = lp
    }

    fun playIndex(i: Int, seekTo: Long, showTitle: Boolean) {
        val p = player ?: return
        if (urls.isEmpty()) return
        // Saves the outgoing stream's progress before index changes, only when actually switching
        // to another stream.
        if (keepsPosition() && i != index) saveProgress()
        // Wraps one step in either direction: with 5 URLs, i = -1 gives 4 and i = 5 gives 0.
        index = (urls.size + i) % urls.size
        retryCount = 0
        val u = ChannelRepository2.parseUrl(urls[index])
        // UA par flux (paires URL|UA), sinon l'UA de l'appli.
        httpConfig?.setUserAgent(if (u.userAgent.isBlank()) "SamIPTV/1.0 (Android)" else u.userAgent)
        // Referer par flux, réinitialisé à chaque chaîne (vide si absent).
        httpConfig?.setDefaultRequestProperties(
            if (!u.referer.isBlank()) mapOf("Referer" to u.referer) else emptyMap())
        val source = MediaItem.Builder()
            .setUri(u.url)
            .setMimeType(if (u.url.contains(".m3u8", true)) "application/x-mpegURL" else null)
            .build()
        // Position mémorisée de ce flux ; en lecture auto on y saute directement.
        var startAt = seekTo
        // A saved position is looked up only on a showTitle call for a non-live stream. Example:
        // auto true and a saved 90000 ms give startAt 90000 and resumeAt 0, so playback jumps
        // straight there with no dialog.
        var resumeAt = if (keepsPosition() && showTitle) Utils.getSavedPosition(this, u.url) else 0L
        if (auto && resumeAt > 0L) {
            startAt = resumeAt
            resumeAt = 0L
        }
        // Cleared after one use, so direct resume applies only to the first stream played.
        auto = false
        if (keepsPosition()) {
            val title = titles.getOrNull(index) ?: ""
            // The image falls back to the first image, then to an empty string.
            val image = images.getOrNull(index) ?: images.firstOrNull() ?: ""
            val kindLabel = kind.ifBlank { getString(if (audio) R.string.radio else R.string.video) }
            WatchHistory.add(this, HistoryEntry(u.url, title, image, kindLabel, "", audio, 0L))
        }
        p.setMediaItem(source, startAt)
        p.prepare()
        // Reprise détectée : lecture en pause et dialogue reprendre / recommencer.
        if (resumeAt > 0L) {
            // Playback stays paused behind a dialog that cannot be dismissed by Back or an outside
            // tap, so the user must pick resume or start over.
            p.playWhenReady = false
            val dialog = ActionDialog(this)
            dialog.setTitle(titles.getOrNull(index).orEmpty().ifBlank { getString(R.string.resume_title) })
            dialog.setMessage(getString(R.string.resume_subtitle, Utils.formatTime(resumeAt)))
            dialog.dialog.setCancelable(false)
            dialog.dialog.setCanceledOnTouchOutside(false)
            dialog.setPrimaryButton(getString(R.string.resume_start_over, Utils.formatTime(resumeAt)),
                AccentStyle.GRADIENT, SeekAction(this, resumeAt, 0))
            dialog.setSecondaryButton(R.string.resume_start_over_bis, PlayerActionCallable(this, 1))
            dialog.show()
        } else {
            p.playWhenReady = true
        }
        if (audio) {
            // Pochette de la radio si elle existe, sinon l'image par défaut.
            Glide.with(this)
                .load(images.getOrNull(index)?.ifBlank { null } ?: R.drawable.kids_placeholder)
                .error(R.drawable.kids_placeholder)
                .into(audioArt)
        }
        val name = titles.getOrNull(index).orEmpty()
        // Titles are shown only for named streams; live numbering is 1-based, so index 4 shows "5.
        // Name".
        if (name.isNotEmpty()) {
            titleView.text =
                if (live) "${index + 1}. $name"
                else name
            titleView.visibility = View.VISIBLE
            // Live : met à jour le titre avec le programme de la chaîne.
            if (live) {
                programJob?.cancel()
                // The zapped index is captured for the coroutine, and the previous job is
                // cancelled so a slow lookup for an earlier channel cannot overwrite the title.
                val zapped = index
                programJob = lifecycleScope.launch { ProgramTitleUpdater(this@PlayerActivity, zapped, name).update() }
            }
            // Radio : le titre reste, le contrôleur est affiché ; sinon masquage après 4 s.
            handler.removeCallbacks(hideTitleTask)
            if (audio) {
                playerView.showController()
            } else {
                handler.postDelayed(hideTitleTask, 4000)
            }
        }
        // Both the score logo and the promotion are re-evaluated for every new stream.
        updateScoreLogo()
        updatePromotion()
    }

    // Mémorise la position du flux courant sous son URL (pour la reprise).
    fun saveProgress() {
        // Does nothing without a player or in live mode; the duration is stored alongside the
        // position.
        val pos = player ?: return
        if (!keepsPosition()) return
        val url = urls.getOrNull(index)?.let { ChannelRepository2.parseUrl(it).url }
        if (url != null) {
            Utils.savePosition(this, url, pos.currentPosition, pos.duration)
        }
    }

    // Affiche la grande image promo puis la masque, ou planifie son retour.
    fun updateThumb(bigThumb: Boolean) {
        // Example: displayMs 8000 and intervalMs 60000 show the image for 8 s, then post its
        // return 52 s later; with intervalMs 15000 the 7 s gap is raised to 10 s.
        val img = logoView ?: return
        val promo = promotion
        handler.removeCallbacks(promoShowRunnable)
        handler.removeCallbacks(promoHideRunnable)
        // Hidden when there is no promotion, it has expired, or its image is not the one already
        // loaded into the view.
        if (promo == null || !Promotion.isActive(promo) || lastPromoUrl != promo.imageUrl) {
            img.visibility = View.GONE
            return
        }

        img.visibility = if (bigThumb) View.VISIBLE else View.GONE
        // A permanent promotion stays visible whatever bigThumb says, and no timers are posted.
        if (promo.permanent) {
            img.visibility = View.VISIBLE
            return
        }

        val display = promo.displayMs
        if (bigThumb) {
            handler.postDelayed(promoHideRunnable, display)
        } else {
            val gap = promo.intervalMs - display
            // Espacement plancher de 10 s avant le retour de l'image.
            handler.postDelayed(promoShowRunnable, gap.coerceAtLeast(10000L))
        }
    }

    var promotion: Promotion? = null

    // Choisit la promotion du flux courant (catégorie / vod / chaîne) et charge son image.
    fun updatePromotion() {
        val img = logoView ?: return
        val liveNow = live
        val name = titles.getOrNull(index) ?: ""
        val cat = category
        val key = PubsCache.normalizeName(name)
        // The first active promotion in cache order wins. "bouquet" needs live playback in one of
        // its categories, "tout" matches everything, "vod" matches non-live playback, and any
        // other target matches live channels by channel key.
        @Suppress("UNCHECKED_CAST")
        val match = (PubsCache.cache as List<Promotion>).firstOrNull { promo ->
            Promotion.isActive(promo) && when (promo.target) {
                "bouquet" -> liveNow && cat != null && promo.categories.contains(cat)
                "tout" -> true
                "vod" -> !liveNow
                else -> liveNow && promo.channels.contains(key)
            }
        }
        // Pending show and hide timers belong to the previous promotion, so they are dropped
        // before switching.
        handler.removeCallbacks(promoShowRunnable)
        handler.removeCallbacks(promoHideRunnable)
        promotion = match
        if (match == null) {
            img.visibility = View.GONE
            return
        }
        val updateThumb = ActionTask(this, match, img, 2)
        // Si c'est la promotion déjà affichée, on repart sans recharger.
        if (lastPromoUrl == match.imageUrl) {
            // The same image is already in the view, so the display cycle restarts without
            // reloading.
            updateThumb.invoke()
        } else {
            // Kept hidden while Glide loads; ImageLoadListener receives the failure callback and
            // the action that starts the display cycle.
            img.visibility = View.GONE
            val updateThumbAction = ActionTask(this, match, updateThumb, 3)
            val failLoadingCallback = PlayerActionCallable(this, 0)
            try {
                Glide.with(img).load(match.imageUrl).fitCenter()
                    .listener(ImageLoadListener(img, failLoadingCallback, updateThumbAction))
                    .into(img)
            } catch (e: Exception) {
                // Image promo indisponible : la promotion ne bloque jamais la lecture.
                failLoadingCallback.invoke()
            }
        }
    }

    var scoreLogo: String? = null
    var scoreLogoView: ImageView? = null


    fun updateScoreLogo() {
        val s = scoreLogoView ?: return
        // Visible only when both logo switches are on and the playing URL is the one recorded in
        // onCreate.
        val visible = logoEnabled && LogoLayouts.enabled && scoreLogo != null && urls.getOrNull(index) == scoreLogo
        s.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Set by the score logo's layout step (YoutubeHtmlLoader kind 1) once the logo has its place on
     * the frame; refreshLayout then lets updateScoreLogo show it.
     */
    @JvmField
    var logoLayoutApplied = false

    /** After the score logo was laid out: it may show from now on, and its visibility is re-evaluated. */
    fun refreshLayout() {
        logoEnabled = logoLayoutApplied
        updateScoreLogo()
    }

    /**
     * Start of a promotion's display cycle (ActionTask kind 2, once its image is loaded): the
     * previous cycle's timers are dropped and the image is placed for its real aspect.
     */
    fun closePromotion() {
        handler.removeCallbacks(promoShowRunnable)
        handler.removeCallbacks(promoHideRunnable)
        updateLogo()
    }

    /**
     * Periodic step of non-live playback (TaskRunnable kind 5, every 10 s): the position is saved,
     * so the resume point and the continue-watching row stay current even if the app is killed.
     */
    fun updateInfo() {
        saveProgress()
    }

    /**
     * Opens the live overlay (OK, Enter, Left or Menu key on release, dispatchKeyEvent; or a double tap, PlayerGestureListener): categories on the left, the
     * channels of the selected category on the right, closed again after 12 s without a key. The
     * categories are loaded on the first opening, as the browse screen lists them (favourites
     * first, then the profile's live categories), and the playing category is opened.
     */
    fun showOverlay() {
        if (!live) return
        overlay.visibility = View.VISIBLE
        handler.removeCallbacks(hideOverlayRunnable)
        handler.postDelayed(hideOverlayRunnable, 12000)
        if (catAdapter.items.isEmpty()) {
            overlayProgress.visibility = View.VISIBLE
            lifecycleScope.launch { loadOverlayCategories() }
        } else {
            focusOverlay()
        }
    }

    suspend fun loadOverlayCategories() {
        try {
            @Suppress("UNCHECKED_CAST")
            val cats = app.iptv.ProfileStore.filterCategories(this, "live", app.iptv.IptvApi.loadMergedCategories()) as List<Category>
            catAdapter.items = listOf(Category("__favoris__", getString(R.string.favorites))) + cats
            catAdapter.notifyDataSetChanged()
            overlayProgress.visibility = View.GONE
            // The playing category (intent "cat") is opened unless it needs a PIN; otherwise the
            // list only waits for a choice.
            val current = catAdapter.items.firstOrNull { it.id == category }
            if (current != null && (!prefs.isBlockedCategory(current.name) || current.id in unlockedCategories)) {
                showCategory(current)
            }
            focusOverlay()
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            overlayProgress.visibility = View.GONE
            android.widget.Toast.makeText(this, e.message ?: getString(R.string.loading_error), android.widget.Toast.LENGTH_SHORT).show()
        }
    }

    /** Focus goes to the selected category's row, else to the first row. */
    fun focusOverlay() {
        val pos = catAdapter.items.indexOfFirst { it.id == catAdapter.selectedId }.coerceAtLeast(0)
        overlayCats.scrollToPosition(pos)
        overlayCats.post {
            (overlayCats.findViewHolderForAdapterPosition(pos)?.itemView ?: overlayCats).requestFocus()
        }
    }

    companion object {
        // Class-init marker fields: Java callers only read them (`int[] x = PlayerActivity.CODES;`).
        @JvmField val CODES = IntArray(0)
        @JvmField val MODES = IntArray(0)
        @JvmField val modes = IntArray(0)
        @JvmField val DEFAULTS = IntArray(0)
        @JvmField val idTable = IntArray(0)
        @JvmField val starts = IntArray(0)
        @JvmField val viewIds = IntArray(0)
    }

    /** Déplace la sélection d'overlay et prévoit le lancement (délai d'accumulation). */
    fun moveChannel(delta: Int) {
        if (!live || urls.size < 2) return
        val base = if (overlayIndex >= 0) overlayIndex else index
        // The double modulo keeps the result non-negative: base 0, delta -1 and 10 URLs give (-1 %
        // 10 + 10) % 10 = 9.
        overlayIndex = ((base + delta) % urls.size + urls.size) % urls.size
        val name = titles.getOrNull(overlayIndex).orEmpty()
        titleView.text = "${overlayIndex + 1}. $name"
        titleView.visibility = View.VISIBLE
        handler.removeCallbacks(hideTitleTask)
        handler.removeCallbacks(channelSwitchTask)
        // Each press restarts the 450 ms delay, so a quick burst of presses posts
        // channelSwitchTask only once, 450 ms after the last press.
        handler.postDelayed(channelSwitchTask, 450L)
    }

}
