/*
 * Holds the app's shared helpers: network refreshes that cache the events and config JSON, channel
 * and stream lookups over the IPTV API, and login and account checks that fill the companion's
 * session fields. It also builds the profile, PIN, message, choice and confirm dialogs, and starts
 * the YouTube and main players. Instance methods do the suspending work and write results into
 * companion fields that every instance shares. The companion's static helpers read the cached JSON
 * back, build the views and start activities. They must run on the main thread wherever they touch
 * views.
 */
package app.iptv

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.InputFilter
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.util.AppHelpers
import app.util.ContentBlock
import app.util.Event
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.lorromex.samiptv.PlayerActivity
import com.lorromex.samiptv.YouTubePlayerActivity
import java.io.File
import java.net.NetworkInterface
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import app.iptv.NameMatcher
import app.iptv.ScrollToChild

/**
 * Has no instance state of its own, so the named instances in the companion act the same way.
 * Login results go into the shared companion fields, not into the instance.
 */
class AppUtils {

    /** Downloads the events feed and caches it when it is valid JSON. */
    suspend fun refreshEvents(context: Context, timeoutMs: Long): Boolean {
        val text = withTimeoutOrNull(timeoutMs, TextDownload("https://config.example/app/events.json"))
            ?: return false
        return try {
            // Parsing only validates the text. The parsed object is thrown away and the raw string
            // is what gets stored, so loadEvents parses it again later.
            JSONObject(text)
            // apply() writes in the background. A loadEvents call that follows right away still
            // sees the new value, because SharedPreferences updates its in-memory copy at once.
            context.getSharedPreferences("samiptv_events", Context.MODE_PRIVATE).edit().putString("json", text).apply()
            true
        } catch (_: Exception) {
            false
        }
    }

    /** Downloads the config and caches it when it is valid JSON. */
    suspend fun refreshConfig(context: Context) {
        // Uses a fixed 4-second limit. A timeout, a null body or bad JSON all return without a
        // word, and readConfig keeps serving the last good config.
        val text = withTimeoutOrNull(4000L, ConfigDownload()) ?: return
        try {
            JSONObject(text)
            context.getSharedPreferences("samiptv_config", Context.MODE_PRIVATE).edit().putString("json", text).apply()
        } catch (_: Exception) {
        }
    }

    /**
     * Same flow as loadStreams, except it reads the channels endpoint, uses ChannelLoader and
     * passes 1 to EntryMatcher instead of 0. Any exception, including a failed fetch, is turned
     * into null, so callers cannot tell "not found" from "network error".
     */
    suspend fun loadChannel(id: Int, name: String, categoryId: Int): ChannelEntry? {
        return try {
            // The name is lower-cased and its whitespace collapsed before matching, so "  Foo
            // BAR " and "foo bar" give the same query.
            val query = normalize(name)
            val streams = IptvApi.fetchStreams(IptvApi.endpoints().channels)
            firstResult(streams, categoryId, ChannelLoader(), EntryMatcher(id, 1, query))
        } catch (_: Exception) {
            null
        }
    }

    suspend fun loadStreams(id: Int, name: String, categoryId: Int): ChannelEntry? {
        return try {
            val query = normalize(name)
            val streams = IptvApi.fetchStreams(IptvApi.endpoints().streams)
            firstResult(streams, categoryId, StreamLoader(), EntryMatcher(id, 0, query))
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Searches the merged category list with NameMatcher and a limit of 6. No id is involved, so
     * the name alone decides the match.
     */
    suspend fun parseFirst(name: String, categoryId: Int): ChannelEntry? {
        return try {
            val query = normalize(name)
            val merged = IptvApi.loadMergedCategories()
            firstResult(merged, categoryId, MergedLoader(), NameMatcher(query, 6))
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Searches the streams (only those of [categoryId] when it is positive) in
     * chunks of eight and returns the first entry found.
     */
    suspend fun firstResult(
        list: List<Category>,
        categoryId: Int,
        loader: suspend (Category) -> Any?,
        matcher: (ChannelEntry) -> Boolean
    ): ChannelEntry? {
        // Stream category ids are strings, so the int is turned into a string before comparing. A
        // categoryId of 0 or below means no filter and searches every stream.
        val items = if (categoryId > 0) {
            list.filter { it.categoryId == categoryId.toString() }
        } else {
            list
        }
        // Chunks run one after another: coroutineScope does not return until all the work started
        // for that chunk is done. A match in an early chunk means later chunks never run. For
        // example, 20 streams give chunks of 8, 8 and 4, and a hit in the first chunk skips the
        // other 12.
        for (chunk in items.chunked(8)) {
            val results = coroutineScope(ChunkSearch(chunk, loader, matcher))
            // Takes the first non-null result in the order the results list keeps, not whichever
            // finished first.
            val value = results.firstOrNull { it != null }
            if (value != null) return value
        }
        return null
    }

    /**
     * The order matters. The cache is cleared first, so no data from a former account is served.
     * Login runs before accountInfo because that call needs the returned session. If login or
     * accountInfo throws, nothing below runs, so the shared fields and stored codes keep their old
     * values.
     */
    suspend fun defaultConfigLabel(store: PreferenceStore, code: String, extra: String): Session {
        IptvApi.cache.clear()
        val loggedIn = IptvApi.login(code, store.deviceId(), PreferenceStore.deviceModel(), extra)
        val info = IptvApi.accountInfo(loggedIn, code, store.deviceId())
        // Written into companion fields, so the session is shared by every AppUtils instance and
        // by any static caller.
        accountInfo = info
        sessionToken = loggedIn.token
        session = loggedIn
        // The registration is also the current user (credentials, product, validity) that the
        // subscription panel and the replay requests read, and its message is the session text
        // whose date the settings screen shows.
        currentUser = loggedIn
        sessionCode = loggedIn.msg
        // The same code is stored under both keys, each with its own edit.
        store.prefs.edit().putString("code", code).apply()
        store.prefs.edit().putString("last_code", code).apply()
        return loggedIn
    }

    /**
     * An exception from AccountCheck is swallowed by runCatching and handled the same as a null
     * result. The method then falls back to a stored code and keeps the check's message if there
     * was one.
     */
    suspend fun validateAccount(store: PreferenceStore): ApiResult {
        val result = runCatching { withContext(Dispatchers.IO, AccountCheck(store, this)) }.getOrNull()
        if (result?.code != null) return result
        // The primary code wins over the fallback. A blank saved code becomes null, so the
        // ApiResult carries no code rather than an empty one.
        val saved = store.primaryCode() ?: store.fallbackCode()
        return ApiResult(saved?.takeIf { !it.isBlank() }, result?.message)
    }

    /** The activation's login under the name ActivationTask calls: defaultConfigLabel. */
    suspend fun login(store: PreferenceStore, code: String, extra: String): Session =
        defaultConfigLabel(store, code, extra)

    /**
     * Looks a live channel up by name, within one category when [categoryId] is positive: the
     * merged category search of parseFirst under the name its callers use.
     */
    suspend fun loadBySource(name: String, categoryId: Int): ChannelEntry? = parseFirst(name, categoryId)

    /**
     * The account check under the name LoadContinuation (Java state machine, PreferenceStore
     * saved across the suspension) re-enters: validateAccount.
     */
    suspend fun refresh(store: PreferenceStore): ApiResult = validateAccount(store)

    companion object {
        /**
         * Six separate instances, but since AppUtils holds no state of its own they all behave the
         * same and share the fields below.
         */
        @JvmField val defaultInstance = AppUtils()
        @JvmField val eventInstance = AppUtils()
        @JvmField val configInstance = AppUtils()
        @JvmField val chatInstance = AppUtils()
        @JvmField val messageInstance = AppUtils()
        @JvmField val streamInstance = AppUtils()
        /**
         * Shared session state. defaultConfigLabel sets these, and they stay null until the first
         * successful login.
         */
        @JvmField var accountInfo: AccountInfo? = null
        @JvmField var sessionToken: String? = null
        @JvmField var session: Session? = null
        /** The last registration of this device (set by the login path and by ShowSettingsTask). */
        @JvmField var currentUser: RegisterResult? = null
        /** The registration's message, from which the settings screen shows the session date. */
        @JvmField var sessionCode: String? = null

        /** appendPinDigit for the Java key listeners, which hold the ActionDialog itself. */
        @JvmStatic
        fun appendKey(
            pin: StringBuilder, errorView: TextView, dotsRow: LinearLayout, dots: ArrayList<TextView>,
            onPin: (String) -> Unit, dialog: ActionDialog, digit: Char
        ) = appendPinDigit(pin, errorView, dotsRow, dots, onPin, AppDialog(dialog), digit)

        /** deviceMacs under the name RestoreScoreFetcher calls. */
        @JvmStatic
        fun getMacAddresses(): String = deviceMacs()

        /** The profile switcher under the name the home menu and DialogAction call. */
        @JvmStatic
        fun showChannelPicker(activity: Activity) = showProfileSwitcher(activity)

        /** showConfirmDialog under the name SettingsClickListener calls. */
        @JvmStatic
        fun showAlert(
            activity: Activity, title: CharSequence, message: String?, button: String?, danger: Boolean,
            subtitle: CharSequence?, onConfirm: (() -> Unit)?
        ) = showConfirmDialog(activity, title, message, button, danger, subtitle, onConfirm)

        /**
         * The new-profile dialog under the name its Java callers use (the profile switcher's add
         * item, the profile settings' add row); [onCreated] runs once the profile exists.
         */
        @JvmStatic
        fun showCodeDialog(activity: Activity, onCreated: (() -> Unit)?) = showCreateProfile(activity, onCreated)

        /** configSet under the name the home screen calls. */
        @JvmStatic
        fun readStringSet(context: Context, key: String): Set<String> = configSet(context, key)

        /**
         * startPlayer as Java callers pass it with a defaults mask last (the form a Kotlin default
         * call compiles to): each set bit 1 shl i makes parameter i take its default.
         */
        @JvmStatic
        fun startPlayer(
            activity: Activity, urls: List<String>, titles: List<String>, index: Int,
            live: Boolean, audio: Boolean, images: List<String>?, cat: String?, resume: Boolean,
            kind: String?, auto: Boolean, epgIds: List<String>?, kids: Boolean, scoreLogo: String?,
            defaults: Int
        ) {
            fun default(param: Int) = defaults and (1 shl param) != 0
            startPlayer(
                activity, urls, titles, index, live,
                if (default(5)) false else audio,
                if (default(6)) emptyList() else images ?: emptyList(),
                if (default(7)) null else cat,
                if (default(8)) false else resume,
                if (default(9)) "" else kind ?: "",
                if (default(10)) false else auto,
                if (default(11)) emptyList() else epgIds ?: emptyList(),
                if (default(12)) false else kids,
                if (default(13)) null else scoreLogo
            )
        }

        @JvmStatic
        fun appendPinDigit(
            pin: StringBuilder, errorView: TextView, dotsRow: LinearLayout, dots: ArrayList<TextView>,
            onPin: (String) -> Unit, dialog: AppDialog, digit: Char
        ) {
            // Caps the PIN at four digits. Further presses after the fourth, while the check is
            // still pending, are ignored.
            if (pin.length >= 4) return
            // Any earlier error message is hidden as soon as the user types again.
            errorView.visibility = View.INVISIBLE
            pin.append(digit)
            updatePinDots(dots, pin)
            if (pin.length == 4) {
                // The check waits 150 ms so the fourth dot is drawn before PinCheckRunnable acts.
                // The runnable gets the same pin builder and dots, so it can clear them on a wrong
                // PIN.
                dotsRow.postDelayed(PinCheckRunnable(dialog, dotsRow, errorView, pin, dots, onPin), 150L)
            }
        }

        /** Shows all messages, marking those whose id is not in the stored seen set as new. */
        @JvmStatic
        fun showMessages(activity: Activity, list: List<Message>, onDone: (() -> Unit)?) {
            val prefs = activity.getSharedPreferences("samiptv_messages", Context.MODE_PRIVATE)
            // Ids missing from the stored seen set count as new. The set is only read here and not
            // updated, so marking messages as seen is left to the dismiss callback.
            val seen: Set<String> = prefs.getStringSet("seen", emptySet()) ?: emptySet()
            val newIds = list.filter { !seen.contains(it.id) }.map { it.id }.toSet()
            val dialog = AppDialog(activity)
            dialog.setIcon(2131231006, 2131230819)
            dialog.setTitleRes(2131820739)
            dialog.setSubtitleRes(2131820740)
            // An empty list shows a single text message and no scroll area, but still has the
            // positive button and dismiss callback.
            if (list.isEmpty()) {
                dialog.setMessage(activity.getString(2131820741))
            } else {
                val column = LinearLayout(activity)
                column.orientation = LinearLayout.VERTICAL
                for (message in list) {
                    val isNew = newIds.contains(message.id)
                    val card = LinearLayout(activity)
                    card.orientation = LinearLayout.VERTICAL
                    card.setBackgroundResource(2131230873)
                    card.setPadding(dialog.dp(14), dialog.dp(10), dialog.dp(14), dialog.dp(12))
                    card.isFocusable = true
                    val header = LinearLayout(activity)
                    header.orientation = LinearLayout.HORIZONTAL
                    header.gravity = Gravity.CENTER_VERTICAL
                    // Only new messages get the badge before the title. The title takes the
                    // remaining width because its weight is 1 and its width is 0.
                    if (isNew) {
                        val badge = TextView(activity)
                        badge.setText(2131820742)
                        badge.setTextColor(Color.WHITE)
                        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
                        badge.setTypeface(badge.typeface, Typeface.BOLD)
                        badge.setBackgroundResource(2131230882)
                        badge.setPadding(dialog.dp(7), dialog.dp(1), dialog.dp(7), dialog.dp(1))
                        val params = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        params.rightMargin = dialog.dp(8)
                        header.addView(badge, params)
                    }
                    val titleView = TextView(activity)
                    titleView.text = message.title
                    titleView.setTextColor(Color.WHITE)
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                    titleView.setTypeface(titleView.typeface, Typeface.BOLD)
                    header.addView(titleView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                    val date = message.date
                    if (!date.isBlank()) {
                        val dateView = TextView(activity)
                        dateView.text = date
                        dateView.setTextColor(-6905671)
                        dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                        header.addView(dateView)
                    }
                    card.addView(header)
                    val image = message.image
                    // The image view is added before the load starts, with a fixed 140 dp height.
                    // Glide is given the application context, so the request is not tied to this
                    // activity.
                    if (!image.isBlank()) {
                        val imageView = ImageView(activity)
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        imageView.clipToOutline = true
                        imageView.setBackgroundResource(2131230880)
                        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialog.dp(140))
                        params.topMargin = dialog.dp(8)
                        card.addView(imageView, params)
                        val appContext = activity.applicationContext
                        (Glide.with(appContext).load(image).centerCrop() as RequestBuilder<*>).into(imageView)
                    }
                    val text = message.text
                    if (!text.isBlank()) {
                        val textView = TextView(activity)
                        textView.text = text
                        textView.setTextColor(-2629904)
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                        textView.setLineSpacing(0f, 1.15f)
                        textView.setPadding(0, dialog.dp(6), 0, 0)
                        card.addView(textView)
                    }
                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    params.bottomMargin = dialog.dp(8)
                    column.addView(card, params)
                }
                // Limits the list to half the screen height. For example, a 1920 px tall display
                // gives a scroll area of at most 960 px, and longer lists scroll inside it.
                val maxHeight = (activity.resources.displayMetrics.heightPixels * 0.5f).toInt()
                val scroll = MaxHeightScrollView(activity, maxHeight, 0)
                scroll.addView(column)
                scroll.isVerticalScrollBarEnabled = false
                dialog.setContent(scroll)
            }
            dialog.setPositiveButton(2131820613)
            // Runs when the dialog closes by any route. It receives the full list and the optional
            // onDone.
            dialog.onDismiss = ListActionCallback(activity, list, onDone, 1)
            dialog.show()
        }

        /**
         * Plays a YouTube queue. Lists longer than 300 videos are cut to a window of
         * 300 that starts up to 20 videos before the selected one.
         */
        @JvmStatic
        fun playVideos(activity: Activity, videos: List<Video>, index: Int, queue: Boolean, section: String, auto: Boolean) {
            // An empty list starts nothing. A bad index is clamped into range, so -3 becomes 0 and
            // 999 in a list of 10 becomes 9.
            if (videos.isEmpty()) return
            val safeIndex = index.coerceIn(0, videos.size - 1)
            var start = 0
            if (videos.size > 300) {
                // The window starts 20 before the selection but never runs past the end. For
                // example, with 500 videos and index 450, start = (430).coerceIn(0, 200) = 200, so
                // items 200 to 499 are sent and the index becomes 250. With index 5, start is
                // clamped to 0.
                start = (safeIndex - 20).coerceIn(0, videos.size - 300)
            }
            val slice = videos.subList(start, minOf(videos.size, start + 300))
            activity.startActivity(
                Intent(activity, YouTubePlayerActivity::class.java)
                    .putStringArrayListExtra("ids", ArrayList(slice.map { it.id }))
                    .putStringArrayListExtra("titles",
                        ArrayList(slice.map { it.title.take(120) }))
                    .putExtra("index", safeIndex - start)
                    .putExtra("queue", queue)
                    .putExtra("section", section)
                    .putExtra("auto", auto)
            )
        }

        /**
         * Parameters after audio have defaults, so Kotlin callers may pass only the first six.
         */
        @JvmStatic
        fun startPlayer(
            activity: Activity, urls: List<String>, titles: List<String>, index: Int,
            live: Boolean, audio: Boolean = false,
            images: List<String> = emptyList(), cat: String? = null, resume: Boolean = false,
            kind: String = "", auto: Boolean = false,
            epgIds: List<String> = emptyList(), kids: Boolean = false, scoreLogo: String? = null
        ) {
            // getOrNull also covers an index out of range, so an empty list, a missing entry or a
            // blank selected url all show the toast and start no player.
            if (urls.isEmpty() || urls.getOrNull(index).isNullOrBlank()) {
                Toast.makeText(activity, 2131820749, Toast.LENGTH_SHORT).show()
                return
            }
            // External-player mode: hand the selected url and title to the chosen
            // player app; without one, or when it cannot start, the internal player is used.
            val openExternally = !audio
            // A stored mode of 2 turns on external playback. A missing preference defaults to 1,
            // which keeps the internal player. Audio always uses the internal player.
            if (openExternally && activity.getSharedPreferences("samiptv_player", Context.MODE_PRIVATE)
                    .getInt("mode", 1) == 2) {
                // Only the selected url is resolved, and only for the external app. The internal
                // player gets the raw url list.
                val src = StreamUrls.resolve(urls[index])
                val title = titles.getOrNull(index)
                val pkg = AppHelpers.getSelectedPackage(activity)
                if (pkg != null) {
                    val intent = Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Uri.parse(src.url), "video/*")
                        .setPackage(pkg)
                        .putExtra("title", title ?: "")
                        .putExtra("secure_uri", true)
                    // Returns only if the external activity started. A missing package or any
                    // start exception falls through to the internal player below.
                    try { activity.startActivity(intent); return }
                    catch (_: Exception) { }
                }
            }
            // Passes the whole list and the index, so the player can move between entries. Lists
            // that are not supplied go as empty lists, not null.
            activity.startActivity(
                Intent(activity, PlayerActivity::class.java)
                    .putStringArrayListExtra("urls", ArrayList(urls))
                    .putStringArrayListExtra("titles", ArrayList(titles))
                    .putExtra("index", index).putExtra("live", live)
                    .putExtra("audio", audio)
                    .putStringArrayListExtra("images", ArrayList(images))
                    .putExtra("cat", cat)
                    .putExtra("resume", resume)
                    .putExtra("kind", kind)
                    .putExtra("auto", auto)
                    .putStringArrayListExtra("epg", ArrayList(epgIds))
                    .putExtra("kids", kids)
                    .putExtra("score_logo", scoreLogo)
            )
        }

        @JvmStatic
        fun showProfileSwitcher(activity: Activity) {
            val dialog = AppDialog(activity)
            val row = LinearLayout(activity)
            row.orientation = LinearLayout.HORIZONTAL
            row.gravity = Gravity.CENTER
            val current = Profiles.currentId(activity)
            var focusTarget: View? = null
            // Each avatar's click target is the inner circle with the fixed id, not the outer
            // column, so listeners and focus are set on that child.
            for (profile in Profiles.list(activity)) {
                val item = profileAvatar(
                    activity, profile.name, avatarLabel(profile), profile.color, 68, profile.id == current
                )
                item.findViewById<View>(2131361889)
                    .setOnClickListener(ClickHandler(dialog.ui, profile, current, activity, 0))
                row.addView(item)
                // Focus goes first to the first profile that is not active, which makes switching
                // one press away. With only the active profile, nothing is picked and focus stays
                // where the dialog puts it.
                if (focusTarget == null && profile.id != current) {
                    focusTarget = item.findViewById(2131361889)
                }
            }
            // A null color gives the add item the plain translucent circle, and it never shows as
            // selected.
            val addItem = profileAvatar(activity, activity.getString(2131820824), "+", null, 68, false)
            addItem.findViewById<View>(2131361889).setOnClickListener(DialogActionListener(dialog, 12, activity))
            row.addView(addItem)
            val scroller = HorizontalScrollView(activity)
            scroller.isHorizontalScrollBarEnabled = false
            scroller.addView(row)
            val column = LinearLayout(activity)
            column.orientation = LinearLayout.VERTICAL
            column.gravity = Gravity.CENTER_HORIZONTAL
            column.addView(scroller)
            val hint = TextView(activity)
            hint.setText(2131820860)
            hint.setTextColor(-6905671)
            hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            hint.gravity = Gravity.CENTER
            hint.setPadding(0, dp(activity, 12), 0, 0)
            column.addView(hint)
            dialog.setTitleRes(2131820829)
            dialog.setSubtitleRes(2131820830)
            dialog.setContent(column)
            dialog.setNegativeButton(2131820612, null)
            dialog.show()
            // Focus is requested after show(), once the views are attached to the dialog window.
            focusTarget?.requestFocus()
        }

        @JvmStatic
        fun fetchText(url: String): String? {
            return try {
                val request = Request.Builder().url(url).header("Cache-Control", "no-cache").build()
                // use closes the response, and so its body, even when reading the string fails.
                IptvApi.client.newCall(request).execute().use { response ->
                    if (response.isSuccessful) response.body?.string() else null
                }
            } catch (_: Exception) {
                null
            }
        }

        /**
         * Messages within their from/until date window and, when a `codes` list is
         * present and not empty, only those listing [codeKey].
         */
        @JvmStatic
        fun parseMessages(json: String, codeKey: String): List<Message> {
            // A bad JSON string or a missing "messages" array gives an empty list instead of
            // throwing.
            val arr = try { JSONObject(json).optJSONArray("messages") } catch (_: Exception) { null } ?: return emptyList()
            // Dates are compared as yyyy-MM-dd strings. With fixed width, text order equals date
            // order, so `<` and `>` work as date comparisons.
            val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
            return (0 until arr.length()).mapNotNull { i ->
                val m = arr.optJSONObject(i) ?: return@mapNotNull null
                val from = m.optString("from"); val until = m.optString("until")
                // A date is only used when it is exactly ten characters long, so a missing or
                // malformed bound is ignored and leaves that side open. Both ends are inclusive.
                if ((from.length == 10 && today < from) || (until.length == 10 && today > until)) return@mapNotNull null
                val codes = m.optJSONArray("codes")
                if (codes != null && codes.length() > 0) {
                    // Spaces are stripped from each listed code but not from codeKey, so the
                    // caller must pass a key without spaces for a match.
                    val ok = (0 until codes.length()).any { codes.optString(it).replace(" ", "") == codeKey }
                    if (!ok) return@mapNotNull null
                }
                val title = m.optString("title"); val text = m.optString("text")
                // Entries with neither title nor text are dropped even when an image is present.
                if (title.isBlank() && text.isBlank()) return@mapNotNull null
                // Without an explicit id, the id is taken from the hash of title plus text.
                // Identical content therefore keeps the same id across fetches, and the seen set
                // still recognises it.
                val id = m.optString("id").ifBlank { (title + text).hashCode().toString() }
                Message(id, m.optString("date", "").orEmpty(), title, text, m.optString("image"))
            }
        }

        @JvmStatic
        fun loadEvents(c: Context, onlyActive: Boolean): ArrayList<Event> {
            // A missing or corrupt cache gives an empty root, and so an empty event list.
            val root = try {
                val sp = c.getSharedPreferences("samiptv_events", Context.MODE_PRIVATE)
                JSONObject(sp.getString("json", "{}") ?: "{}")
            } catch (_: Exception) { JSONObject() }
            val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
            val active = jsonObjects(root.optJSONArray("events"))
                .filter { obj ->
                    // `on` always shows, `off` hides; otherwise the from/to window decides
                    // and at least one of the two dates must be set.
                    if (!onlyActive) true else when (obj.optString("mode", "auto")) {
                        "on" -> true
                        "off" -> false
                        else -> {
                            // take(10) keeps just the date part, so a value with a time suffix is
                            // still compared by day.
                            val from = obj.optString("from").take(10)
                            val to = obj.optString("to").take(10)
                            val beforeStart = !from.isBlank() && today < from
                            val afterEnd = !to.isBlank() && today > to
                            !beforeStart && !afterEnd && !(from.isBlank() && to.isBlank())
                        }
                    }
                }
            // Events keep the order of the JSON array, after filtering.
            val events = ArrayList<Event>()
            for (obj in active) {
                val id = obj.optString("id")
                // Entries without an id are skipped, because findEvent looks events up by id.
                if (id.isBlank()) continue
                val colors = obj.optJSONArray("colors")?.let { arr ->
                    (0 until arr.length()).mapNotNull {
                        // Colors that do not parse are dropped one by one. The rest are kept in
                        // order.
                        try { Color.parseColor(arr.optString(it)) } catch (_: Exception) { null }
                    }
                } ?: emptyList()
                val blocks = jsonObjects(obj.optJSONArray("blocks")).map { block ->
                    ContentBlock(
                        block.optString("type"),
                        block.optString("title"),
                        jsonObjects(block.optJSONArray("items")).map { item ->
                            MatchItem(
                                item.optInt("id"),
                                item.optString("name"),
                                item.optString("img"),
                                item.optInt("cat"),
                                item.optString("yt"),
                                item.optString("match").trim(),
                                item.optString("time").trim()
                            )
                        }.filter { it.id > 0 || !it.yt.isBlank() }
                    )
                }.filter { it.items.isNotEmpty() && it.type in setOf("live", "series", "movie", "youtube") }
                events.add(
                    Event(
                        id,
                        obj.optString("name"),
                        obj.optString("sub"),
                        obj.optString("icon").trim(),
                        if (colors.size >= 2) colors else listOf(-15910098, -15443389, -3562969),
                        obj.optString("image"),
                        blocks,
                        obj.optString("action").trim().lowercase(Locale.ROOT)
                    )
                )
            }
            return events
        }

        @JvmStatic
        fun showCreateProfile(activity: Activity, onCreated: (() -> Unit)?) {
            val nameInput = EditText(activity)
            nameInput.hint = activity.getString(2131820858)
            nameInput.setTextColor(Color.WHITE)
            nameInput.setHintTextColor(-7563601)
            // Limits names to 16 characters as they are typed.
            nameInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
            nameInput.maxLines = 1
            nameInput.setSingleLine(true)
            nameInput.setBackgroundResource(2131230873)
            nameInput.setPadding(dp(activity, 14), 0, dp(activity, 14), 0)
            // Each toggle's state sits in a BooleanRef, so the row listener and
            // CreateProfileAction read and write the same value.
            val firstChecked = Ref.BooleanRef()
            val firstIcon = ImageView(activity)
            firstIcon.setImageResource(2131231049)
            val firstRow = LinearLayout(activity)
            firstRow.orientation = LinearLayout.HORIZONTAL
            firstRow.gravity = Gravity.CENTER_VERTICAL
            firstRow.setBackgroundResource(2131230873)
            firstRow.isFocusable = true
            firstRow.isClickable = true
            firstRow.setPadding(dp(activity, 14), 0, dp(activity, 14), 0)
            val firstLabel = TextView(activity)
            firstLabel.setText(2131820850)
            firstLabel.setTextColor(Color.WHITE)
            firstLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            firstRow.addView(firstLabel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            firstRow.addView(firstIcon, LinearLayout.LayoutParams(dp(activity, 40), dp(activity, 22)))
            firstRow.setOnClickListener(ToggleRowListener(firstChecked, firstIcon, 0))
            val secondChecked = Ref.BooleanRef()
            val secondIcon = ImageView(activity)
            secondIcon.setImageResource(2131231049)
            val secondRow = LinearLayout(activity)
            secondRow.orientation = LinearLayout.HORIZONTAL
            secondRow.gravity = Gravity.CENTER_VERTICAL
            secondRow.setBackgroundResource(2131230873)
            secondRow.isFocusable = true
            secondRow.isClickable = true
            secondRow.setPadding(dp(activity, 14), 0, dp(activity, 14), 0)
            val secondLabel = TextView(activity)
            secondLabel.setText(2131820861)
            secondLabel.setTextColor(Color.WHITE)
            secondLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            secondRow.addView(secondLabel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            secondRow.addView(secondIcon, LinearLayout.LayoutParams(dp(activity, 40), dp(activity, 22)))
            secondRow.setOnClickListener(ToggleRowListener(secondChecked, secondIcon, 1))
            // This replaces the listener set on firstRow earlier, so clicks on the first row go to
            // LinkedToggleListener, which is also given the second row.
            firstRow.setOnClickListener(LinkedToggleListener(firstChecked, firstIcon, secondRow, 4))
            val content = LinearLayout(activity)
            content.orientation = LinearLayout.VERTICAL
            content.addView(nameInput, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 46)))
            val firstParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 46))
            firstParams.topMargin = dp(activity, 8)
            content.addView(firstRow, firstParams)
            val secondParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 46))
            secondParams.topMargin = dp(activity, 8)
            content.addView(secondRow, secondParams)
            val dialog = AppDialog(activity)
            dialog.setTitleRes(2131820859)
            dialog.setContent(content)
            dialog.setPositiveButton(
                2131820841,
                onClick = CreateProfileAction(nameInput, onCreated, secondChecked, firstChecked, activity)
            )
            dialog.setNegativeButton(2131820612, null)
            dialog.show()
            // Focuses the name field after show(), so typing can start at once.
            nameInput.requestFocus()
        }

        /** Asks for the profile's PIN, or for the main PIN when the profile has none or is `main`. */
        @JvmStatic
        fun requestPin(activity: Activity, profile: Profile, onOk: () -> Unit) {
            // A profile's own PIN is only used when the profile is not "main" and a PIN is set.
            // Every other case checks the main PIN from PreferenceStore.
            if (profile.id != "main" && profile.pin != null) {
                val title = activity.getString(2131820835, profile.name)
                showPinDialog(activity, title, PinCheck(profile, 5, onOk), null)
                return
            }
            val store = PreferenceStore(activity)
            val title = activity.getString(2131820795)
            showPinDialog(activity, title, PinCheck(store, 1, onOk), null)
        }

        /** Oval gradient from a lighter tint of [color] to [color]. */
        @JvmStatic
        fun circleGradient(color: Int): GradientDrawable {
            // Each channel of the light stop is halfway to white. For example, red 100 becomes
            // (100 + 255) / 2 = 177, and 0 becomes 127.
            val drawable = GradientDrawable()
            drawable.setShape(GradientDrawable.OVAL)
            drawable.setColors(
                intArrayOf(
                    Color.rgb((Color.red(color) + 255) / 2, (Color.green(color) + 255) / 2, (Color.blue(color) + 255) / 2),
                    color
                )
            )
            return drawable
        }

        @JvmStatic
        fun profileAvatar(
            activity: Activity, name: String, label: String, color: Int?, size: Int, selected: Boolean
        ): LinearLayout {
            val column = LinearLayout(activity)
            column.orientation = LinearLayout.VERTICAL
            column.gravity = Gravity.CENTER_HORIZONTAL
            column.setPadding(dp(activity, 12), 0, dp(activity, 12), 0)
            val nameView = TextView(activity)
            nameView.text = name
            nameView.setTextColor(-3616543)
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            nameView.setTypeface(nameView.typeface, Typeface.BOLD)
            nameView.gravity = Gravity.CENTER
            nameView.maxLines = 1
            nameView.setPadding(0, dp(activity, 8), 0, 0)
            val circle = FrameLayout(activity)
            // This fixed id is what showProfileSwitcher looks up to attach listeners and pick
            // focus.
            circle.id = 2131361889
            val background: GradientDrawable
            // Three looks: null gets a flat translucent fill, one specific color gets a radial
            // gradient with a stroke, and any other color gets circleGradient.
            if (color == null) {
                background = GradientDrawable()
                background.setShape(GradientDrawable.OVAL)
                background.setColor(452984831)
            } else if (color == -15594230) {
                background = GradientDrawable()
                background.setShape(GradientDrawable.OVAL)
                background.setColors(intArrayOf(-13754348, -15594230))
                background.setGradientType(GradientDrawable.RADIAL_GRADIENT)
                background.setGradientRadius(dp(activity, size) * 0.6f)
                background.setStroke(dp(activity, 3), -15797)
            } else {
                background = circleGradient(color)
            }
            circle.background = background
            circle.foreground = ContextCompat.getDrawable(activity, 2131230866)
            circle.isFocusable = true
            circle.isClickable = true
            circle.contentDescription = name
            // Focus on the circle is reported to the name label's listener, so the label can react
            // while the avatar is focused.
            circle.onFocusChangeListener = LabelFocusListener(nameView, 0)
            val labelView = TextView(activity)
            labelView.text = label
            labelView.setTextColor(if (color == null || color != -15594230) Color.WHITE else -34257)
            // Text size follows the avatar size, with multi-character labels made smaller. For
            // size 68, one character gets 68 × 0.36 = 24.48 sp and two get 68 × 0.26 = 17.68 sp.
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size * (if (label.length > 1) 0.26f else 0.36f))
            labelView.setTypeface(labelView.typeface, Typeface.BOLD)
            labelView.gravity = Gravity.CENTER
            circle.addView(labelView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            val holder: ViewGroup = FrameLayout(activity)
            // The holder is a FrameLayout, so the check badge can overlap the top-end corner of
            // the circle.
            holder.addView(circle, FrameLayout.LayoutParams(dp(activity, size), dp(activity, size)))
            if (selected) {
                val check = TextView(activity)
                check.text = "\u2713"
                check.setTextColor(Color.WHITE)
                check.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                check.gravity = Gravity.CENTER
                check.setTypeface(check.typeface, Typeface.BOLD)
                val checkBackground = GradientDrawable()
                checkBackground.setShape(GradientDrawable.OVAL)
                checkBackground.setColor(-14107016)
                checkBackground.setStroke(dp(activity, 2), Color.WHITE)
                check.background = checkBackground
                holder.addView(check, FrameLayout.LayoutParams(dp(activity, 22), dp(activity, 22), Gravity.TOP or Gravity.END))
            }
            column.addView(holder)
            column.addView(nameView)
            if (selected) {
                val activeLabel = TextView(activity)
                activeLabel.setText(2131820843)
                activeLabel.setTextColor(-8851286)
                activeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                activeLabel.gravity = Gravity.CENTER
                column.addView(activeLabel)
            }
            return column
        }

        @JvmStatic
        fun showChoiceDialog(activity: Activity, title: String, options: List<String>, selected: Int, onPick: (Int) -> Unit) {
            val dialog = AppDialog(activity)
            val column = LinearLayout(activity)
            column.orientation = LinearLayout.VERTICAL
            var focusTarget: View? = null
            // When selected is out of range, no row is checked or highlighted, and focus falls
            // back to the first row below.
            for ((index, option) in options.withIndex()) {
                val row = TextView(activity)
                row.text = if (index == selected) "\u2713  " + option else option
                row.setTextColor(if (index == selected) -668306 else Color.WHITE)
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                row.setTypeface(row.typeface, if (index == selected) Typeface.BOLD else Typeface.NORMAL)
                row.gravity = Gravity.CENTER_VERTICAL
                row.setPadding(dialog.dp(16), 0, dialog.dp(16), 0)
                row.setBackgroundResource(2131230873)
                row.isFocusable = true
                row.isClickable = true
                row.setOnClickListener(OptionClickListener(index, 1, dialog, onPick))
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialog.dp(44))
                params.bottomMargin = dialog.dp(6)
                column.addView(row, params)
                if (index == selected) {
                    focusTarget = row
                }
            }
            val maxHeight = (activity.resources.displayMetrics.heightPixels * 0.55f).toInt()
            // Limits the list to 55% of the screen height. For example, 1080 px gives 594 px, and
            // anything taller scrolls.
            val scroll = MaxHeightScrollView(activity, maxHeight, 2)
            scroll.addView(column)
            scroll.isVerticalScrollBarEnabled = false
            dialog.setTitle(title)
            dialog.setContent(scroll)
            dialog.setNegativeButton(2131820612, null)
            dialog.show()
            // An empty options list gives no child at index 0, so nothing is focused or scrolled.
            if (focusTarget == null) {
                focusTarget = column.getChildAt(0)
            }
            if (focusTarget != null) {
                focusTarget.requestFocus()
                // Posted so it runs after layout. Without that, the child's position is not known
                // yet and the scroll could not bring it into view.
                scroll.post(ScrollToChild(scroll, focusTarget, dialog, 7))
            }
        }

        @JvmStatic
        fun showConfirmDialog(
            activity: Activity, title: CharSequence, message: String?, button: String?, danger: Boolean,
            subtitle: CharSequence?, onConfirm: (() -> Unit)?
        ) {
            val dialog = AppDialog(activity)
            if (danger) {
                dialog.setIcon(2131231012, 2131230819)
            }
            dialog.setTitle(title)
            if (subtitle != null) {
                // The subtitle view is found by id in the dialog's root and made visible only when
                // a subtitle is given. Otherwise it keeps its default state.
                val subtitleView = dialog.root.findViewById<TextView>(2131362131)
                subtitleView.visibility = View.VISIBLE
                subtitleView.text = subtitle
            }
            if (message != null) {
                dialog.setMessage(message)
            }
            // Danger changes three things: the icon, the DANGER button style and the destructive
            // flag set below.
            dialog.setPositiveText(button, if (danger) ButtonStyle.DANGER else ButtonStyle.GRADIENT, onConfirm)
            dialog.setNegativeButton(2131820612, null)
            if (danger) {
                dialog.destructive = true
            }
            dialog.show()
        }

        @JvmStatic
        fun showConfirm(
            activity: Activity, title: CharSequence, message: String?, button: String?, danger: Boolean = false,
            onConfirm: (() -> Unit)?
        ) {
            // A short form with no subtitle, where danger defaults to false.
            showConfirmDialog(activity, title, message, button, danger, null, onConfirm)
        }

        /** Up to six distinct MAC addresses (sysfs first, then network interfaces), comma-separated. */
        @JvmStatic
        fun deviceMacs(): String {
            // Keeps the first order in which addresses were found and drops exact duplicates.
            val set = LinkedHashSet<String>()
            for (name in listOf("eth0", "wlan0", "eth1", "wlan1")) {
                // Reads the sysfs address file for each listed interface. A missing or unreadable
                // file is skipped.
                val mac = runCatching { File("/sys/class/net/$name/address").readText().trim() }.getOrNull()
                if (mac != null) {
                    set.add(mac)
                }
            }
            runCatching {
                val interfaces = NetworkInterface.getNetworkInterfaces()
                if (interfaces != null) {
                    for (networkInterface in Collections.list(interfaces)) {
                        val hardwareAddress = networkInterface.hardwareAddress
                        // Only 6-byte hardware addresses are used, and each byte is written as two
                        // lowercase hex digits joined by colons.
                        if (hardwareAddress == null || hardwareAddress.size != 6) continue
                        set.add(hardwareAddress.joinToString(":") { "%02x".format(it) })
                    }
                }
            }
            // Normalizing can make entries equal that were distinct before, such as upper- and
            // lower-case forms of one address. The second LinkedHashSet below removes those
            // duplicates.
            val normalized = set.map { it.replace(":", "").lowercase(Locale.ROOT) }
            val pattern = Regex("[0-9a-f]{12}")
            val valid = normalized.filter {
                // Only 12-hex-digit strings pass, and the two listed constant addresses are left
                // out.
                pattern.matches(it) && it != "020000000000" && it != "000000000000"
            }
            // Returns at most six addresses, comma-separated, and an empty string when none
            // qualify.
            return LinkedHashSet(valid).toList().take(6).joinToString(",")
        }

        @JvmStatic
        fun dp(activity: Activity, value: Int): Int =
            (value * activity.resources.displayMetrics.density).toInt()

        @JvmStatic
        fun isEnabled(c: Context, key: String?): Boolean = readConfig(c).optBoolean(key, true)

        @JvmStatic
        fun findEvent(c: Context, id: String): Event? =
            loadEvents(c, false).firstOrNull { it.id == id }

        @JvmStatic
        fun isHidden(c: Context, key: String): Boolean = configSet(c, "hidden").contains(key)

        @JvmStatic
        fun readConfig(context: Context): JSONObject {
            return try {
                val sp = context.getSharedPreferences("samiptv_config", Context.MODE_PRIVATE)
                // A missing preference gives "{}", and corrupt JSON is caught, so callers always
                // get an object.
                JSONObject(sp.getString("json", "{}") ?: "{}")
            } catch (_: Exception) {
                JSONObject()
            }
        }

        @JvmStatic
        fun avatarLabel(profile: Profile): String {
            // A profile with id "jil" gets the two-triangle label, starred profiles get a star,
            // and the rest get the first letter of the name in upper case. An empty name gives an
            // empty label.
            return if (profile.id == "jil") {
                "\u25c0\u25c0"
            } else if (profile.starred) {
                "\u2605"
            } else {
                profile.name.take(1).uppercase(Locale.ROOT)
            }
        }

        /** Trimmed, lower-cased strings of a config array; empty when absent. */
        @JvmStatic
        fun configSet(context: Context, key: String): Set<String> {
            val array = readConfig(context).optJSONArray(key) ?: return emptySet()
            // Entries are trimmed and lower-cased, and duplicates merge in the set. For example, "
            // Live " and "live" become one entry.
            return (0 until array.length())
                .map { array.optString(it).trim().lowercase(Locale.ROOT) }
                .toSet()
        }

        @JvmStatic
        fun normalize(label: String): String =
            label.lowercase(Locale.ROOT)
                .replace(Regex("\\s+"), " ").trim()

        @JvmStatic
        fun jsonObjects(array: JSONArray?): List<JSONObject> {
            if (array == null) return emptyList()
            // Entries that are not objects are skipped, so the list can be shorter than the array.
            return (0 until array.length()).mapNotNull { array.optJSONObject(it) }
        }

        @JvmStatic
        fun showPinDialog(activity: Activity, title: String, onPin: (String) -> Unit, error: CharSequence?) {
            val dialog = AppDialog(activity)
            // The digits live in this builder. It is shared by every key listener, the hardware
            // key handler and the dot updater, which together keep dots and state in step.
            val pin = StringBuilder()
            val dotsRow = LinearLayout(activity)
            dotsRow.orientation = LinearLayout.HORIZONTAL
            dotsRow.gravity = Gravity.CENTER
            val dots = ArrayList<TextView>()
            repeat(4) {
                val dot = TextView(activity)
                dot.gravity = Gravity.CENTER
                dot.setTextColor(Color.WHITE)
                dot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
                dot.setTypeface(dot.typeface, Typeface.BOLD)
                dot.setBackgroundResource(2131230856)
                val params = LinearLayout.LayoutParams(dialog.dp(44), dialog.dp(46))
                params.leftMargin = dialog.dp(5)
                params.rightMargin = dialog.dp(5)
                dotsRow.addView(dot, params)
                dots.add(dot)
            }
            val errorView = TextView(activity)
            errorView.gravity = Gravity.CENTER
            errorView.setTextColor(-38037)
            errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            errorView.visibility = View.INVISIBLE
            // The error text is set up front but kept INVISIBLE, not GONE. Its fixed 18 dp slot is
            // kept, so the layout does not jump when the error appears.
            errorView.text = error ?: activity.getString(2131820796)
            val keypad = LinearLayout(activity)
            keypad.orientation = LinearLayout.VERTICAL
            keypad.gravity = Gravity.CENTER_HORIZONTAL
            var firstKey: View? = null
            // Two rows of keys: six digits, then four digits plus a wider backspace key.
            for (keys in listOf(listOf("1", "2", "3", "4", "5", "6"), listOf("7", "8", "9", "0", "\u232b"))) {
                val keyRow = LinearLayout(activity)
                keyRow.orientation = LinearLayout.HORIZONTAL
                keyRow.gravity = Gravity.CENTER
                for (key in keys) {
                    val keyView = TextView(activity)
                    keyView.text = key
                    keyView.gravity = Gravity.CENTER
                    keyView.setTextColor(Color.WHITE)
                    keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                    keyView.setTypeface(keyView.typeface, Typeface.BOLD)
                    keyView.setBackgroundResource(2131230873)
                    keyView.isFocusable = true
                    keyView.isClickable = true
                    keyView.setOnClickListener(PinKeyListener(key, pin, dots, errorView, dotsRow, onPin, dialog))
                    // The backspace key is 72 dp wide, and the digit keys are 48 dp.
                    val params = LinearLayout.LayoutParams(dialog.dp(if (key == "\u232b") 72 else 48), dialog.dp(42))
                    params.leftMargin = dialog.dp(3)
                    params.rightMargin = dialog.dp(3)
                    keyRow.addView(keyView, params)
                    // The first key created, "1", gets focus after show() for D-pad use.
                    if (firstKey == null) {
                        firstKey = keyView
                    }
                }
                val rowParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                rowParams.topMargin = dialog.dp(6)
                keypad.addView(keyRow, rowParams)
            }
            val content = LinearLayout(activity)
            content.orientation = LinearLayout.VERTICAL
            content.gravity = Gravity.CENTER_HORIZONTAL
            content.addView(dotsRow)
            content.addView(errorView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialog.dp(18)))
            content.addView(keypad)
            // Draws the starting empty state, which selects the first dot.
            updatePinDots(dots, pin)
            dialog.setTitle(title)
            dialog.setSubtitleRes(2131820790)
            dialog.setContent(content)
            dialog.setNegativeButton(2131820612, null)
            val keyHandler = PinInputHandler(dialog, dotsRow, errorView, pin, dots, onPin)
            // Hardware key presses on the root go through the same handler state as the on-screen
            // keys, so digits typed either way add to one PIN.
            dialog.root.setOnKeyListener(KeyForwarder(keyHandler, 0))
            dialog.show()
            firstKey?.requestFocus()
        }

        /** Fills one dot per entered digit and selects the next empty one. */
        @JvmStatic
        fun updatePinDots(dots: ArrayList<TextView>, pin: StringBuilder) {
            // For example, with pin "12" the first two dots show a filled circle and the third is
            // selected. At four digits every dot is filled and none is selected.
            for ((index, dot) in dots.withIndex()) {
                dot.text = if (index < pin.length) "\u25cf" else ""
                dot.isSelected = index == pin.length
            }
        }
    }
}
