/*
 * The pieces AppUtils.kt builds its work from: the download and account-check blocks, the
 * category-by-category search (loaders, matchers, one chunk's parallel search), the external
 * player's stream address, the profile list, and the dialog with its listeners (AppDialog over
 * ActionDialog, PIN keypad, profile switcher, new-profile form, choice list). Where the app already
 * has the class under another name (the Java merged-lambda "kind" classes: KeypadClickListener,
 * CodeEntryChecker, ActionLambda, ActionTask, SaveProfileAction, ToggleIconListener, ...), the name
 * AppUtils uses is a factory for it; the rest are written here. An int argument after the
 * captured values is the kind number the merged class used for that lambda.
 */
package app.iptv

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.lorromex.samiptv.R
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

// ── Downloads and the account check: the Java blocks as suspend blocks ──────────────────────────

/** A Java SuspendLambda (a compiled `suspend CoroutineScope.() -> T` block) in its Kotlin type. */
@Suppress("UNCHECKED_CAST")
private fun <T> javaBlock(block: Any): suspend CoroutineScope.() -> T = block as suspend CoroutineScope.() -> T

/** Fetches [url] as text on the IO dispatcher (UrlFetchCoroutine); null on any failure. */
fun TextDownload(url: String): suspend CoroutineScope.() -> String? =
    { withContext(Dispatchers.IO, javaBlock<String?>(UrlFetchCoroutine(url, null))) }

/** Fetches the app's config JSON on the IO dispatcher (AppConfigFetcher); null on any failure. */
fun ConfigDownload(): suspend CoroutineScope.() -> String? =
    { withContext(Dispatchers.IO, javaBlock<String?>(AppConfigFetcher(2, null))) }

/** The device's account check against the restore service (RestoreScoreFetcher). */
fun AccountCheck(store: PreferenceStore, owner: AppUtils): suspend CoroutineScope.() -> ApiResult? =
    javaBlock(RestoreScoreFetcher(store, owner, null))

// ── Category-by-category search (AppUtils.loadChannel, loadStreams, parseFirst) ─────────────────

/**
 * The category links AppUtils.firstResult searches: `channels` gives the series categories
 * (loadChannel, whose result opens SeriesActivity), `streams` the VOD categories (loadStreams,
 * whose result opens VodDetailActivity).
 */
class Endpoints(val channels: String, val streams: String)

/** The id firstResult filters categories by. */
internal val Category.categoryId: String get() = id

/** Loads the series of one category (AppUtils.loadChannel). */
fun ChannelLoader(): suspend (Category) -> Any? = { IptvApi.loadSeriesCategories(it.id) }

/** Loads the VOD entries of one category (AppUtils.loadStreams). */
fun StreamLoader(): suspend (Category) -> Any? = { IptvApi.loadVods(it.id) }

/** Loads the live channels of one merged category, local "ca:" ones included (parseFirst). */
fun MergedLoader(): suspend (Category) -> Any? = { IptvApi.loadChannels(it.id) }

/**
 * Matches a series (kind 1) or VOD (kind 0) entry: by its numeric id when [id] is positive, or by
 * its title normalized as AppUtils.normalize does, equal to [query].
 */
fun EntryMatcher(id: Int, kind: Int, query: String): (ChannelEntry) -> Boolean {
    val type = if (kind == 1) "series" else "vod"
    return { entry ->
        entry.type == type &&
            ((id > 0 && entry.id == id.toString()) ||
                (query.isNotEmpty() && AppUtils.normalize(entry.title) == query))
    }
}

/**
 * Matches a live channel whose normalized title holds [query] as whole words: "bein sports 1"
 * finds "BEIN SPORTS 1 HD" but not "BEIN SPORTS 10". Kind 6 is the merged lambda's number.
 */
fun NameMatcher(query: String, kind: Int): (ChannelEntry) -> Boolean {
    val pattern = Regex("(^|[^\\p{L}\\p{N}])" + Regex.escape(query) + "($|[^\\p{L}\\p{N}])")
    return { entry -> query.isNotEmpty() && pattern.containsMatchIn(AppUtils.normalize(entry.title)) }
}

/**
 * Loads every category of [chunk] at once and gives, in the chunk's order, each one's first entry
 * that [matcher] accepts (null where none does or the load failed).
 */
fun ChunkSearch(
    chunk: List<Category>,
    loader: suspend (Category) -> Any?,
    matcher: (ChannelEntry) -> Boolean
): suspend CoroutineScope.() -> List<ChannelEntry?> = {
    chunk.map { category ->
        async {
            try {
                (loader(category) as? List<*>)?.filterIsInstance<ChannelEntry>()?.firstOrNull(matcher)
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                null
            }
        }
    }.awaitAll()
}

/** The playable address of a stored url: the "#sam" extras (user agent, referer) split off. */
object StreamUrls {
    fun resolve(url: String): StreamTarget = ChannelRepository2.parseUrl(url)
}

// ── Profiles ────────────────────────────────────────────────────────────────────────────────────

/** The stored profiles and the current one's id (ProfileStore). */
object Profiles {
    fun currentId(context: Context): String = ProfileStore.currentProfileId(context)

    @Suppress("UNCHECKED_CAST")
    fun list(context: Context): List<Profile> = ProfileStore.loadProfiles(context) as List<Profile>
}

/** A kids profile, marked with a star on its avatar (as the settings tile does). */
internal val Profile.starred: Boolean get() = kids

/** The event's id (the Java field eventId), as findEvent compares it. */
internal val Event.id: String get() = eventId

// ── The dialog ──────────────────────────────────────────────────────────────────────────────────

typealias ButtonStyle = AccentStyle

typealias MaxHeightScrollView = FixedHeightScrollView

/**
 * The dialogs AppUtils builds, drawn by ActionDialog (layout dialog_action). ActionDialog's Java
 * callers write the heading with setMessage and the body with setTitle; here each setter fills the
 * part its name says: setTitle/setTitleRes the heading (dialogTitle), setSubtitleRes the subtitle,
 * setMessage the body (dialogMessage), setContent the content, setPositiveButton/setPositiveText
 * the primary button and setNegativeButton the secondary one.
 */
class AppDialog(@JvmField val ui: ActionDialog) {
    constructor(activity: Activity) : this(ActionDialog(activity))

    /** The dialog window itself: its views and its key events. */
    val root: Dialog get() = ui.dialog

    /** Runs when the dialog closes by any route. */
    var onDismiss: ActionTask?
        get() = ui.callback
        set(value) { ui.callback = value }

    /** A destructive dialog gives the first focus to the cancel button. */
    var destructive: Boolean
        get() = ui.preferSecondary
        set(value) { ui.preferSecondary = value }

    fun dp(value: Int): Int = ui.dpToPx(value)

    fun setIcon(imageRes: Int, backgroundRes: Int) = ui.setIcon(imageRes, backgroundRes)

    fun setTitle(text: CharSequence) = ui.setMessage(text)

    fun setTitleRes(textRes: Int) = ui.setMessageRes(textRes)

    fun setSubtitleRes(textRes: Int) = ui.setSubtitleRes(textRes)

    fun setMessage(text: CharSequence) = ui.setTitle(text.toString())

    fun setContent(content: ViewGroup) = ui.setContent(content)

    fun setPositiveButton(textRes: Int, onClick: (() -> Unit)? = null) =
        ui.setPrimaryButton(ui.activity.getString(textRes), AccentStyle.GRADIENT, onClick)

    /** The primary button with its own label (the OK label when null) and style. */
    fun setPositiveText(text: String?, style: ButtonStyle, onClick: (() -> Unit)?) =
        ui.setPrimaryButton(text ?: ui.activity.getString(R.string.dialog_ok), style, onClick)

    fun setNegativeButton(textRes: Int, onClick: (() -> Unit)?) = ui.setSecondaryButton(textRes, onClick)

    fun show() = ui.show()

    fun dismiss() = ui.dismiss()
}

/** Marks the listed messages as seen, then runs [onDone] (ActionTask kind 1). */
fun ListActionCallback(activity: Activity, list: List<Message>, onDone: (() -> Unit)?, kind: Int): ActionTask =
    ActionTask(activity, list, onDone ?: {}, kind)

// ── PIN keypad ──────────────────────────────────────────────────────────────────────────────────

/**
 * Checks an entered PIN (ActionLambda): kind 1 against the stored main PIN of a PreferenceStore,
 * kind 5 against a Profile's own PIN; [onOk] runs on a match.
 */
@Suppress("UNCHECKED_CAST")
fun PinCheck(target: Any, kind: Int, onOk: () -> Unit): (String) -> Unit =
    ActionLambda(target, kind, onOk) as (String) -> Unit

/** Checks the four digits once entered, or shakes the row and clears them (CodeEntryChecker). */
fun PinCheckRunnable(
    dialog: AppDialog, dotsRow: LinearLayout, errorView: TextView, pin: StringBuilder,
    dots: ArrayList<TextView>, onPin: (String) -> Unit
): Runnable = CodeEntryChecker(dialog.ui, dotsRow, errorView, pin, dots, onPin)

/** One on-screen key of the keypad (KeypadClickListener). */
fun PinKeyListener(
    key: String, pin: StringBuilder, dots: ArrayList<TextView>, errorView: TextView,
    dotsRow: LinearLayout, onPin: (String) -> Unit, dialog: AppDialog
): View.OnClickListener = KeypadClickListener(key, pin, dots, errorView, dotsRow, onPin, dialog.ui)

/** Digits and delete from the remote's keys (KeypadKeyHandler). */
fun PinInputHandler(
    dialog: AppDialog, dotsRow: LinearLayout, errorView: TextView, pin: StringBuilder,
    dots: ArrayList<TextView>, onPin: (String) -> Unit
): KeypadKeyHandler = KeypadKeyHandler(dialog.ui, dotsRow, errorView, pin, dots, onPin)

/** Hands the dialog's key events to the keypad handler (DialogKeyListener kind 0). */
fun KeyForwarder(handler: KeypadKeyHandler, kind: Int): DialogKeyListener = DialogKeyListener(handler, kind)

// ── Profile switcher and new-profile form ───────────────────────────────────────────────────────

/** The switcher's add item: closes it and opens the new-profile form (ActionClickListener kind 12). */
fun DialogActionListener(dialog: AppDialog, kind: Int, activity: Activity): View.OnClickListener =
    ActionClickListener(dialog.ui, kind, activity)

/** A check row of the new-profile form: flips its flag and icon (ToggleIconListener). */
fun ToggleRowListener(checked: Ref.BooleanRef, icon: ImageView, kind: Int): View.OnClickListener =
    ToggleIconListener(checked, icon, kind)

/**
 * The kids row of the new-profile form: flips its flag and icon like ToggleRowListener, and hides
 * the PIN row while it is checked (kids profiles have no PIN).
 */
class LinkedToggleListener(
    private val checked: Ref.BooleanRef,
    private val icon: ImageView,
    private val linkedRow: View,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        checked.element = !checked.element
        icon.setImageResource(if (checked.element) R.drawable.ic_check else R.drawable.ic_circle_outline)
        linkedRow.visibility = if (checked.element) View.GONE else View.VISIBLE
    }
}

/**
 * The form's create button (SaveProfileAction kind 1): creates the named profile, kids or not, or
 * first asks for the PIN of a protected one; [onCreated] runs afterwards.
 */
fun CreateProfileAction(
    nameInput: EditText, onCreated: (() -> Unit)?, pinChecked: Ref.BooleanRef, kidsChecked: Ref.BooleanRef,
    activity: Activity
): () -> Unit {
    val action = SaveProfileAction(nameInput, onCreated ?: {}, pinChecked, kidsChecked, activity)
    return { action.invoke() }
}

/** Scales the focused avatar and lights its name label (FocusEffectListener kind 0). */
fun LabelFocusListener(label: TextView, kind: Int): View.OnFocusChangeListener = FocusEffectListener(label, kind)

// ── Choice list ─────────────────────────────────────────────────────────────────────────────────

/** One option row of the choice dialog: closes it, then hands the option's index to [onPick]. */
class OptionClickListener(
    private val index: Int,
    private val kind: Int,
    private val dialog: AppDialog,
    private val onPick: (Int) -> Unit
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        onPick(index)
    }
}

/**
 * Scrolls the list so [target] (the selected option) shows with a row's margin above it, once the
 * list has been laid out.
 */
class ScrollToChild(
    private val scroll: ScrollView,
    private val target: View,
    private val dialog: AppDialog,
    private val kind: Int
) : Runnable {
    override fun run() {
        scroll.smoothScrollTo(0, (target.top - dialog.dp(44)).coerceAtLeast(0))
    }
}
