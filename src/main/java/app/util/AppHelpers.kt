/*
 * Collects stateless helpers in one companion object: coroutine continuation interception and
 * undispatched start, HTTP header validation, a bit-packed mesh parser, Bundle building, resource
 * and drawable lookup with API-level fallbacks, and programmatic builders for buttons,
 * subscription rows and an exit dialog. The UI builders all take a DispatchAction that converts dp
 * values and share createRoundedBackground or createButtonBackground for their rounded, stroked
 * fills. Drawable loading runs loadDrawableCompat, then getDrawableWithTheme, then loadDrawable
 * and AppCompatResources, with ResourcesCompat as the fallback. Player selection calls
 * findExternalPlayers before reading the saved choice. The shared state is the
 * vectorDrawableEnabled flag, the ResourcesCompat colour-list cache and the AsyncTimeout queue;
 * awaitTimeout must run under that queue's lock.
 */
package app.util

import okhttp3.Headers
import okhttp3.internal.format
import okhttp3.internal.isSensitiveHeader
import okio.AsyncTimeout
import androidx.exifinterface.media.ExifInterface
import androidx.media3.common.util.ParsableBitArray
import androidx.media3.common.ParserException
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.Util
import app.youtube.DialogAction
import app.youtube.DispatchAction
import app.iptv.AppInfo
import app.iptv.AppUtils
import app.iptv.PreferenceStore
import app.iptv.RunActionClickListener
import app.iptv.SortComparator
import app.iptv.UiAction
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.media.MediaCodecList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.util.Size
import android.util.SizeF
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EdgeEffect
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.io.IOException
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.zip.Inflater
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.content.res.AppCompatResources
import kotlinx.coroutines.CoroutineDispatcher
import androidx.core.content.ContextCompat
import androidx.core.content.res.ColorStateListInflaterCompat
import androidx.core.content.res.ResourcesCompat

/**
 * Abstract callback whose pause and resume hooks do nothing, so subclasses only supply onError
 * and onSubscribe. The rest of the type is a companion object of helpers that need no instance.
 */
abstract class AppHelpers {

    open fun onPause() {}

    open fun onResume() {}

    abstract fun onError(error: Throwable)

    abstract fun onSubscribe(disposable: Any)

    companion object {

        // Marked @Volatile because several threads may read and write it. loadDrawableCompat
        // clears it after a NoClassDefFoundError, and from then on every call skips the registry
        // path and goes straight to ResourcesCompat.
        @Volatile
        var vectorDrawableEnabled: Boolean = true
        var cachedFlag: Boolean? = null

        // Folds the high 32 bits into the low 32 with xor and keeps the low half, the same mixing
        // Long.hashCode uses. For 0x1_00000001, the high word 1 xor the low word 1 gives 0.
        fun hashLong(value: Long): Int =
            (value xor (value ushr 32)).toInt()

        /**
         * Returns the intercepted continuation of a continuation frame, creating and caching it
         * on first use; other continuations are returned unchanged.
         */
        fun intercepted(c: Continuation<Any?>): Continuation<Any?> {
            // Only continuation frames carry a cache slot, so any other continuation is returned
            // as it is.
            val frame = c.takeIf { libIs(it, "kotlin.coroutines.jvm.internal.ContinuationImpl") } ?: return c
            val cached = libField(frame, "intercepted") as Continuation<Any?>?
            if (cached != null) return cached
            // The frame's context must be set, because the !! throws on null. The interceptor
            // found under the ContinuationInterceptor key is cast to CoroutineDispatcher, so an
            // interceptor of any other type fails the cast.
            val interceptor = frame.context[ContinuationInterceptor]
            val result: Continuation<Any?> = if (interceptor != null) {
                (interceptor as CoroutineDispatcher).interceptContinuation(frame)
            } else {
                frame
            }
            // Caching means the frame is wrapped at most once and later calls return the same
            // wrapper. With no interceptor, the frame caches itself as its own intercepted
            // continuation.
            setLibField(frame, "intercepted", result)
            return result
        }

        fun isEnabled(): Boolean = libStatic("kotlinx.coroutines.DebugKt", "DEBUG") as Boolean

        /**
         * Checks if the character is a whitespace or space character.
         */
        fun isWhitespaceOrSpace(c: Char): Boolean = Character.isWhitespace(c) || Character.isSpaceChar(c)

        // With a theme, the context is wrapped in a ContextThemeWrapper that carries that theme, so
        // theme attributes in the drawable resolve against it. With null, the caller's context is
        // used unchanged. Both paths end in loadDrawable.
        fun getDrawableWithTheme(context: Context, resId: Int, theme: Resources.Theme?): Drawable? {
            var ctx = context
            if (theme != null) {
                val themedContext = ContextThemeWrapper(ctx, 0)
                setLibField(themedContext, "mTheme", theme) // Set the theme directly
                // The configuration comes from the theme's own resources, so resource qualifiers
                // match the theme rather than the wrapped context.
                themedContext.applyOverrideConfiguration(theme.resources.configuration)
                ctx = themedContext
            }

            return loadDrawable(ctx, resId)
        }

        /**
         * Builds headers from the alternating names and values in [namesAndValues].
         * Names and values are trimmed and validated.
         */
        fun headersOf(vararg namesAndValues: String): Headers {
            // An odd count is rejected before any work, because a trailing name would have no
            // value. For example, ("A", " x ") passes and yields the pair A and x.
            require(namesAndValues.size % 2 == 0) { "Expected alternating header names and values" }
            // Works on a copy, so the caller's vararg array keeps its untrimmed strings. Trimming
            // happens before validation, so leading or trailing spaces never fail the checks.
            val result = (namesAndValues.clone() as Array<String>).also {
                namesAndValues.forEachIndexed { index, s ->
                    require(s != null) { "Headers cannot be null" }
                    it[index] = s.trim()
                }

                // Even indices hold names and odd indices hold values, so stepping by two visits
                // each pair once.
                for (i in it.indices step 2) {
                    val name = it[i]
                    val value = it[i + 1]
                    checkHeaderName(name)
                    checkHeaderValue(value, name)
                }
            }

            return Headers.headersOf(*result)
        }

        // A name must be non-empty and may contain only visible ASCII, from '!' through '~'. A
        // space, a tab or any non-ASCII character fails with its hex code and index in the
        // message.
        fun checkHeaderName(name: String) {
            require(name.isNotEmpty()) { "name is empty" }
            name.forEachIndexed { index, c ->
                require(c in '\u0021'..'\u007e') {
                    format("Unexpected char %#04x at %d in header name: %s", c.code, index, name)
                }
            }
        }

        // A value may be empty and allows tab plus printable ASCII, space included. When
        // Util.isSensitiveHeader accepts the name, the error message leaves out the value and
        // carries only the character code and position.
        fun checkHeaderValue(value: String, name: String) {
            value.forEachIndexed { index, c ->
                require(c == '\t' || c in '\u0020'..'\u007e') {
                    val hexCode = format("Unexpected char %#04x at %d in %s value", c.code, index, name)
                    if (isSensitiveHeader(name)) {
                        "$hexCode"
                    } else {
                        "$hexCode: $value"
                    }
                }
            }
        }

        // On API 31 and later, the platform returns how much of the pull it consumed, and that
        // amount is passed back. Older versions only get onPull and report the whole delta as
        // consumed, so callers never see a partial consumption there.
        fun onPullDistance(effect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            if (Build.VERSION.SDK_INT >= 31) {
                return effect.onPullDistance(deltaDistance, displacement)
            } else {
                effect.onPull(deltaDistance, displacement)
                return deltaDistance
            }
        }

        // Reads a versioned container of 'mesh' atoms from the reader's current position and
        // returns one Mesh per atom. Any out-of-range field returns null instead, and atoms of
        // other types are skipped by their declared size.
        fun parseSamples(p: ParsableByteArray): ArrayList<Any>? {
            // Only version 0 is supported
            if (p.readUnsignedByte() != 0) return null

            p.skipBytes(7) // skip the bytes before the encoding

            val type = p.readInt()
            var data = p

            // If compressed, decompress the payload
            if (type == 0x64666C38) { // 'dfl8'
                // The decompressed payload goes into a fresh reader and parsing continues from it.
                // The raw case keeps reading the original reader in place.
                data = ParsableByteArray()
                // Inflater(true) expects raw deflate data without a zlib header or checksum. end()
                // in the finally frees its native memory even when inflation fails or returns
                // early.
                val inflater = Inflater(true)
                try {
                    if (!Util.inflate(p, data, inflater)) return null
                } finally {
                    inflater.end()
                }
            } else if (type != 0x72617720) { // 'raw '
                return null
            }

            val samples = ArrayList<Any>()
            // pos and limit bound the atom walk, and every iteration must land exactly on the
            // start of the next atom.
            var pos = data.position
            val limit = data.limit()

            while (pos < limit) {
                // An atom's size counts from its own start, size field included. A size that does
                // not move forward or runs past the limit ends the parse with null, which also
                // prevents an endless loop on a zero size. For example, pos 10 and size 40 give
                // nextPos 50.
                val nextPos = data.readInt() + pos // atom size
                if (nextPos <= pos || nextPos > limit) return null
                if (data.readInt() != 0x6D657368) { // 'mesh'
                    data.setPosition(nextPos)
                    pos = nextPos
                    continue
                }

                val count = data.readInt()
                // The count is capped at 10000 before allocating, and each entry is a float stored
                // as its raw int bits.
                val ranges = if (count < 0 || count > 10000) return null else FloatArray(count) { Float.fromBits(data.readInt()) }

                val segCount = data.readInt()
                if (segCount < 0 || segCount > 32000) return null

                val log2 = Math.log(2.0)
                // offset is the bit width of each coordinate delta, ceil(log2(count*2)), which
                // leaves one extra bit for the zigzag sign. With count 100 it is ceil(log2 200) =
                // 8 bits, and with count 1 it is 1 bit.
                val offset = Math.ceil(Math.log(count * 2.0) / log2).toInt()
                val bytes = data.data
                // The bit reader spans the whole backing array and starts at the byte reader's
                // current offset times eight, so bit fields continue right after the segment
                // count.
                val w = ParsableBitArray(bytes, bytes.size)
                w.setPosition(data.position * 8)

                // Each vertex holds five zigzag delta-coded indices into the coordinate table
                val coords = FloatArray(segCount * 5)
                val idxBuf = IntArray(5)
                var outIdx = 0

                for (s in 0 until segCount) {
                    for (f in 0 until 5) {
                        val encoded = w.readBits(offset)
                        // Zigzag decoding, (n >> 1) xor -(n & 1), maps 0, 1, 2, 3, 4 to 0, -1, 1,
                        // -2, 2. The result is added to the previous index of the same column,
                        // kept in idxBuf. For example, previous 5 and encoded 3 give -2 + 5 = 3.
                        val sample = ((encoded shr 1) xor -(encoded and 1)) + idxBuf[f]
                        // An index outside the ranges table rejects the whole input instead of
                        // reading past the table.
                        if (sample >= count || sample < 0) return null
                        coords[outIdx++] = ranges[sample]
                        idxBuf[f] = sample
                    }
                }

                // Jump to the next byte boundary
                w.setPosition((w.getPosition() + 7) and 7.inv())
                // The 32-bit count starts on a byte boundary: (pos + 7) and ~7 rounds up, so bit
                // 13 becomes 16 while bit 16 stays 16.
                val bufferCount = w.readBits(32)
                // Each buffer header takes at least 48 bits, so the count cannot exceed what is left
                if (bufferCount < 0 || bufferCount.toLong() * 48L > bytes.size.toLong() * 8L - w.getPosition()) return null

                // Each buffer reads two 8-bit fields and a 32-bit size capped at 128000, then size
                // zigzag-coded segment indices. Array's constructor is inline, so a return inside
                // its initializer exits parseSamples itself with null.
                val buffers = Array(bufferCount) {
                    val key = w.readBits(8)
                    val offset2 = w.readBits(8)
                    val bSize = w.readBits(32)
                    if (bSize > 128000) return null

                    // These indices point at segments, so their width is ceil(log2(segCount*2)).
                    // For example, 300 segments give ceil(log2 600) = 10 bits.
                    val bOffset = Math.ceil(Math.log(segCount * 2.0) / log2).toInt()
                    val tempC = FloatArray(bSize * 3)
                    val tempR = FloatArray(bSize * 2)
                    var prev = 0

                    for (f in 0 until bSize) {
                        val encoded = w.readBits(bOffset)
                        // Unlike the five coordinate columns, one running previous value is shared
                        // by the whole buffer.
                        val sample = ((encoded shr 1) xor -(encoded and 1)) + prev
                        if (sample < 0 || sample >= segCount) return null
                        prev = sample

                        // Copy mapping
                        tempC[f*3] = coords[sample*5]
                        tempC[f*3+1] = coords[sample*5+1]
                        tempC[f*3+2] = coords[sample*5+2]
                        // The first three of a segment's five values go to tempC and the last two
                        // to tempR, so each entry takes three and two floats respectively.
                        tempR[f*2] = coords[sample*5+3]
                        tempR[f*2+1] = coords[sample*5+4]
                    }
                    // key and offset2 pass through as read, and the SubMesh receives freshly
                    // filled arrays rather than slices of coords.
                    libNew(SUB_MESH, key, tempC, tempR, offset2)
                }
                samples.add(libNew(MESH, java.util.Arrays.copyOf(buffers, buffers.size, Class.forName("[L$SUB_MESH;") as Class<Array<Any>>)))

                // Parsing resumes at the atom's declared end however many bits were consumed, so
                // trailing bytes inside an atom are ignored.
                data.setPosition(nextPos)
                pos = nextPos
            }
            return samples
        }

        // Only GET and HEAD count as bodiless. The comparison is case-sensitive, so "get" is
        // reported as having a body.
        fun hasRequestBody(method: String): Boolean {
            return !(method == "GET" || method == "HEAD")
        }

        // Queries activities that can view an HTTP HLS URL as video and returns them as AppInfo
        // entries, ordered by SortComparator with the preferred package list. This app's own
        // package is removed.
        @JvmStatic
        fun findExternalPlayers(context: Context): List<AppInfo> {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                // The URL only drives intent resolution; nothing is opened or fetched.
                setDataAndType(Uri.parse("http://example.com/live.m3u8"), "video/*")
            }

            val pm = context.packageManager

            // A failing package query becomes an empty list, so callers get no players instead of
            // an exception.
            val resolveInfoList = try {
                pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            } catch (e: Exception) {
                emptyList<ResolveInfo>() // Crash safe
            }

            val preferredPlayers = listOf(
                "org.videolan.vlc",
                "com.mxtech.videoplayer.pro",
                "com.mxtech.videoplayer.ad"
            )

            // Each match is paired with its label. Duplicate packages, such as several activities
            // of one app, are reduced to the first one found.
            val be =  resolveInfoList
                .map {
                    Pair(
                        it.activityInfo.packageName,
                        it.loadLabel(pm).toString()
                    )
                }
                .filter { (packageName, _) -> packageName != context.packageName }
                .distinctBy { it.first } // first = packageName
                .map { (packageName, label) ->
                    AppInfo(packageName, label)
                }

            return be.sortedWith(SortComparator(preferredPlayers, 1))
        }

        // Returns the saved package only while it still appears among the resolvable players.
        // Otherwise it falls back to the first player in sorted order, or null when none exist.
        // Every call repeats the package query.
        @JvmStatic
        fun getSelectedPackage(context: Context): String? {
            val players = findExternalPlayers(context)
            // Mode 0 is Context.MODE_PRIVATE, and the saved choice is read under the key "pkg".
            val saved = context.getSharedPreferences(
                "samiptv_player",
                0
            ).getString("pkg", null)
            return players.firstOrNull { it.pkg == saved }?.pkg
                ?: players.firstOrNull()?.pkg
        }

        // Builds a focusable, clickable bold label whose state-list background has focused,
        // pressed and default drawables, all with 14dp corners. Every dp(...) result is read as a
        // Number and truncated to whole pixels. A click runs action through RunActionClickListener
        // in mode 1.
        @JvmStatic
        fun createButton(
            activity: AppCompatActivity,
            dp: DispatchAction,
            text: String,
            textColor: Int,
            bg: Int,
            stroke: Int,// 🔥 contour
            action: () -> Unit
        ): TextView {
            return TextView(activity).apply {
                this.text = text
                textSize = 15f
                setTextColor(textColor)
                gravity = Gravity.CENTER
                isFocusable = true
                isClickable = true

                setPadding(
                    (dp(8) as Number).toInt(),
                    (dp(13) as Number).toInt(),
                    (dp(8) as Number).toInt(),
                    (dp(13) as Number).toInt()
                )

                setTypeface(typeface, Typeface.BOLD)

                // StateListDrawable uses the first state that matches, in insertion order. So
                // focused wins over pressed, and the empty state set must come last as the
                // default.
                val selector = StateListDrawable().apply {

                    addState(
                        intArrayOf(android.R.attr.state_focused),
                        createRoundedBackground(dp, if (bg == -4657094) -4657094 else -14798042, 14, 0).apply {
                            setStroke((dp(3) as Number).toInt(), -1) // ✅ focus blanc
                        }
                    )

                    addState(
                        intArrayOf(android.R.attr.state_pressed),
                        createRoundedBackground(dp, -14798042, 14, -4657094) // press
                    )

                    addState(
                        intArrayOf(),
                        createRoundedBackground(dp, bg, 14, stroke) // ✅ état normal
                    )
                }

                background = selector

                setOnClickListener(RunActionClickListener(1, action))
            }
        }

        // Returns a vertical container with 16dp side padding and 4dp vertical padding on a
        // rounded, stroked background. It starts empty.
        @JvmStatic
        fun createContainer(context: AppCompatActivity, dp: DispatchAction): LinearLayout {
            return LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(
                    (dp(16) as Number).toInt(),
                    (dp(4) as Number).toInt(),
                    (dp(16) as Number).toInt(),
                    (dp(4) as Number).toInt()
                )
                background = createRoundedBackground(dp, -15588070, 14, 1085861946)
            }
        }

        // Clears the container and rebuilds five label and value rows from the stored code and
        // AppUtils.registration. Timestamps are Unix seconds, and a missing or zero timestamp
        // shows a dash. Calling it again replaces the rows rather than appending to them.
        @JvmStatic
        fun fillSubscriptionInfo(
            container: LinearLayout,
            f: PreferenceStore,
            context: AppCompatActivity,
            dp: DispatchAction
        ) {
            container.removeAllViews()

            val regData = AppUtils.currentUser
            // The code prefers the value saved in the preference store, then the registration's
            // user, then an empty string, which still produces a row.
            val code =
                f.code ?: regData?.user ?: ""

            // Wall-clock seconds, matching the units of the registration's start and expire
            // fields.
            val now = System.currentTimeMillis() / 1000
            val expTs = regData?.expire ?: 0L
            val startTs = regData?.start ?: 0L

            // Whole days left use integer division floored at zero, so an expired subscription
            // shows 0 and an unknown expiry gives -1. For example, 200000 seconds left is 2 days
            // and 86399 seconds is 0.
            val daysRemaining = if (expTs > 0)
                ((expTs - now) / 86400L).coerceAtLeast(0L)
            else -1L

            // equals on a nullable String with ignoreCase returns false for null, so a missing
            // registration or product reads as not a pack.
            val isPack  = regData?.product.equals("Pack", ignoreCase = true)
            val product = if (isPack) "Pack Nova IPTV + Sport" else "Nova Sport"

            // The fixed locale keeps day/month/year order whatever the device locale is, and times
            // are formatted in the device's default time zone.
            val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE)
            val dateTimeFormat = SimpleDateFormat("dd/MM/yyyy · HH:mm", Locale.FRANCE)

            // Zero to seven days left switches both expiry values to the warning colour. The
            // unknown value -1 falls outside the range and keeps the normal colour.
            val isExpiringSoon = daysRemaining in 0..7

            // Each entry maps a label to its value view. Index 4 marks the last row, so it gets no
            // divider, and adding or removing a row means updating that index.
            listOf(
                "Code" to createRightAlignedText(
                    context,
                    code.chunked(4).joinToString(" "),
                    -1
                ).apply {
                    // Monospace gives equal widths to the characters of the code, which is shown
                    // as its four-character chunks joined by single spaces.
                    setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD))
                },

                "Produit" to createTextView(
                    context,
                    product,
                    13f,
                    -16379637,
                    bold = true
                ).apply {
                    setPadding(
                        (dp(12) as Number).toInt(),
                        (dp(3) as Number).toInt(),
                        (dp(12) as Number).toInt(),
                        (dp(3) as Number).toInt()
                    )
                    background = createRoundedBackground(
                        dp = dp,
                        color = -4657094,
                        radiusDp = 14,
                        strokeColor = 0
                    )
                },

                "Activé le" to createRightAlignedText(
                    context,
                    if (startTs > 0) dateTimeFormat.format(Date(startTs * 1000L)) else "—",
                    -1
                ),

                "Expire le" to createRightAlignedText(
                    context,
                    if (expTs > 0) dateFormat.format(Date(expTs * 1000L)) else "—",
                    if (isExpiringSoon) -18357 else -4657094
                ),

                "Jours restants" to createRightAlignedText(
                    context,
                    if (daysRemaining >= 0)
                        "$daysRemaining jour${if (daysRemaining > 1) "s" else ""}"
                    else "—",
                    color = if (isExpiringSoon) -18357 else -4657094
                )
            ).forEachIndexed { index, (label, value) ->
                addInfoRow(context, dp, container, label, value, index == 4)
            }
        }

        // The radius is dp(radiusDp) truncated to whole pixels. A stroke colour of 0 means no
        // border, so a fully transparent stroke is never drawn. Borders drawn here are always 2dp
        // wide.
        @JvmStatic
        fun createRoundedBackground(
            dp: DispatchAction,
            color: Int,
            radiusDp: Int,
            strokeColor: Int
        ): GradientDrawable {
            return GradientDrawable().apply {
                setColor(color)
                cornerRadius = (dp(radiusDp) as Number).toInt().toFloat()
                if (strokeColor != 0)
                    setStroke((dp(2) as Number).toInt(), strokeColor)
            }
        }

        @JvmStatic
        fun addInfoRow(
            context: AppCompatActivity,
            dp: DispatchAction,
            container: LinearLayout,
            label: String,
            value: View,
            isLast: Boolean
        ) {
            // The label takes all remaining width (zero width, weight 1) and the value keeps its
            // own size at the end of the row.
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(0, (dp(9) as Number).toInt(), 0, (dp(9) as Number).toInt())
            }

            row.addView(
                createTextView(context, label, 15f, -5652573, false),
                LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f
                )
            )

            row.addView(value)
            container.addView(row)

            if (!isLast) {
                // A divider follows every row except the last. It is exactly one pixel tall, not
                // scaled by dp, and spans the container's width.
                container.addView(
                    View(context).apply {
                        setBackgroundColor(318767103)
                    },
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1
                    )
                )
            }
        }

        @JvmStatic
        fun createSectionTitle(
            context: AppCompatActivity,
            dp: DispatchAction,
            text: String
        ): TextView {
            // A small bold caption with wide letter spacing, more padding above than below, and no
            // right padding.
            return createTextView(context, text, 12.5f, -4657094, bold = true).apply {
                letterSpacing = 0.22f
                setPadding(
                    (dp(2) as Number).toInt(),
                    (dp(14) as Number).toInt(),
                    0,
                    (dp(6) as Number).toInt()
                )
            }
        }

        // textSize is taken in sp, the TextView default unit. bold keeps the current typeface
        // family and only adds the bold style.
        @JvmStatic
        fun createTextView(
            context: AppCompatActivity,
            text: String,
            size: Float,
            color: Int,
            bold: Boolean
        ): TextView {
            return TextView(context).apply {
                this.text = text
                textSize = size
                setTextColor(color)
                if (bold) setTypeface(typeface, Typeface.BOLD)
            }
        }

        @JvmStatic
        fun createRightAlignedText(
            context: AppCompatActivity,
            text: String,
            color: Int
        ): TextView {
            // One line with an ending ellipsis, aligned to the end edge, so a long value stays on
            // its row beside the label.
            return createTextView(context, text, 15.5f, color, bold = true).apply {
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.END
            }
        }

        /**
         * Runs [block] undispatched in [coroutine]; returns the suspension marker or the
         * completed state, rethrowing a failure.
         */
        fun startUndispatchedOrReturn(
            coroutine: Any,
            receiver: Any,
            block: Function2<Any?, Any?, Any?>
        ): Any? {
            // A block that throws becomes a CompletedExceptionally state instead of propagating,
            // so the coroutine completes with the failure before the failure is rethrown.
            val result = try {
                block.invoke(receiver, coroutine)
            } catch (e: Throwable) {
                libNew("kotlinx.coroutines.CompletedExceptionally", e, false)
            }
            if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            // If children are still running, the state reports waiting, and this returns the
            // suspension marker because the final result arrives later.
            val state = libCall(coroutine, "makeCompletingOnce\$kotlinx_coroutines_core", result)
            if (state === libStatic(JOB_SUPPORT, "COMPLETING_WAITING_CHILDREN")) return COROUTINE_SUSPENDED
            if (libIs(state, "kotlinx.coroutines.CompletedExceptionally")) throw libField(state!!, "cause") as Throwable
            return libStaticCall(JOB_SUPPORT, "unboxState", state)
        }

        // Rethrows the exception held by a ResultFailure, such as one built by failure(). Any
        // other value, null included, passes without effect.
        @JvmStatic
        fun throwOnFailure(value: Any?) {
            if (libIs(value, RESULT_FAILURE)) throw libField(value!!, "exception") as Throwable
        }

        /**
         * Waits for the head of the timeout queue; returns the timed-out node, the head itself
         * after an idle period, or null when the caller should look again.
         */
        @Throws(InterruptedException::class)
        fun awaitTimeout(): AsyncTimeout? {
            // The caller must hold the lock that owns AsyncTimeout.condition, as Condition.await
            // requires. head is a sentinel, and head.next is treated as the next node to expire.
            val node = libField(libStatic(ASYNC_TIMEOUT, "head")!!, "next") as AsyncTimeout?
            if (node == null) {
                val startNanos = System.nanoTime()
                // With an empty queue, waits up to the idle period. Returning head means the queue
                // stayed empty for the whole idle time; null means a node arrived or the wait
                // ended early, so the caller should look again.
                (libStatic(ASYNC_TIMEOUT, "condition") as java.util.concurrent.locks.Condition).await(libStatic(ASYNC_TIMEOUT, "IDLE_TIMEOUT_MILLIS") as Long, TimeUnit.MILLISECONDS)
                return if (libField(libStatic(ASYNC_TIMEOUT, "head")!!, "next") == null &&
                    System.nanoTime() - startNanos >= libStatic(ASYNC_TIMEOUT, "IDLE_TIMEOUT_NANOS") as Long
                ) libStatic(ASYNC_TIMEOUT, "head") as AsyncTimeout? else null
            }
            // If the node is not due yet, waits out the remaining nanoseconds and returns null, so
            // the caller re-reads a head that may have changed meanwhile.
            val waitNanos = libField(node, "timeoutAt") as Long - System.nanoTime()
            if (waitNanos > 0L) {
                (libStatic(ASYNC_TIMEOUT, "condition") as java.util.concurrent.locks.Condition).await(waitNanos, TimeUnit.NANOSECONDS)
                return null
            }
            // A due node is unlinked from the front, and its next is cleared so it no longer
            // references the queue.
            setLibField(libStatic(ASYNC_TIMEOUT, "head")!!, "next", libField(node, "next"))
            setLibField(node, "next", null)
            return node
        }

        // Scans every decoder, skipping encoders, for a case-insensitive match on a supported MIME
        // type such as video/hevc. Any exception from the codec list gives false.
        @JvmStatic
        fun hasDecoder(mimeType: String): Boolean {
            try {
                val codecInfos = MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos
                for (info in codecInfos) {
                    if (!info.isEncoder) {
                        for (supportedType in info.supportedTypes) {
                            if (supportedType.equals(mimeType, ignoreCase = true)) {
                                return true
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // codec list unavailable: treated as unsupported
            }
            return false
        }

        // Picks the typed Bundle put method from each value's runtime type, and the first matching
        // branch wins. Null is stored as a null String. An unsupported type throws
        // IllegalArgumentException naming the key.
        fun bundleOf(vararg pairs: Pair<String, Any?>) = Bundle(pairs.size).apply {
            for ((key, value) in pairs) {
                when (value) {
                    null -> putString(key, null)
                    is Boolean -> putBoolean(key, value)
                    is Byte -> putByte(key, value)
                    is Char -> putChar(key, value)
                    is Double -> putDouble(key, value)
                    is Float -> putFloat(key, value)
                    is Int -> putInt(key, value)
                    is Long -> putLong(key, value)
                    is Short -> putShort(key, value)
                    is Bundle -> putBundle(key, value)
                    is CharSequence -> putCharSequence(key, value)
                    is Parcelable -> putParcelable(key, value)
                    is BooleanArray -> putBooleanArray(key, value)
                    is ByteArray -> putByteArray(key, value)
                    is CharArray -> putCharArray(key, value)
                    is DoubleArray -> putDoubleArray(key, value)
                    is FloatArray -> putFloatArray(key, value)
                    is IntArray -> putIntArray(key, value)
                    is LongArray -> putLongArray(key, value)
                    is ShortArray -> putShortArray(key, value)

                    is Array<*> -> {
                        // Object arrays are dispatched on their declared component type, not their
                        // contents. A String[] goes to putStringArray, while an Array<Any> holding
                        // only Strings throws. String is tested before CharSequence, so a String[]
                        // is never stored as a CharSequence array.
                        val componentType = value::class.java.componentType!!
                        @Suppress("UNCHECKED_CAST")
                        when {
                            Parcelable::class.java.isAssignableFrom(componentType) -> {
                                putParcelableArray(key, value as Array<Parcelable>)
                            }

                            String::class.java.isAssignableFrom(componentType) -> {
                                putStringArray(key, value as Array<String>)
                            }

                            CharSequence::class.java.isAssignableFrom(componentType) -> {
                                putCharSequenceArray(key, value as Array<CharSequence>)
                            }

                            Serializable::class.java.isAssignableFrom(componentType) -> {
                                // An array whose component type is Serializable is stored whole,
                                // since JVM arrays are themselves Serializable.
                                putSerializable(key, value as Serializable)
                            }

                            else -> {
                                val valueType = componentType.canonicalName
                                throw IllegalArgumentException(
                                    "Illegal value array type $valueType for key \"$key\"",
                                )
                            }
                        }
                    }

                    is Serializable -> putSerializable(key, value)
                    is IBinder -> {
                        putBinder(key, value)
                    }

                    is Size -> {
                        // Size and SizeF are written through Bundle.putSize and putSizeF.
                        putSize(key, value)
                    }

                    is SizeF -> {
                        putSizeF(key, value)
                    }

                    else -> {
                        val valueType = value.javaClass.canonicalName
                        throw IllegalArgumentException(
                            "Illegal value type $valueType for key \"$key\"",
                        )
                    }
                }
            }
        }

        // Accepts 2 through 36 inclusive, so for example 1 and 37 both throw.
        fun checkRadix(radix: Int) {
            if (radix !in 2..36) {
                throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
            }
        }

        // Adds in Long so the true sum is exact, then narrows it; a mismatch means the Int
        // overflowed. Int.MAX_VALUE + 1 gives 2147483648L, which narrows to -2147483648, so it
        // throws.
        fun checkedAdd(a: Int, b: Int): Int {
            val sum = a.toLong() + b
            val result = sum.toInt()
            if (sum != result.toLong()) {
                throw ArithmeticException("overflow: checkedAdd($a, $b)")
            }
            return result
        }

        /**
         * Compares two nullable values; null sorts first.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun compareValues(a: Comparable<*>?, b: Comparable<*>?): Int {
            // The identity check runs first, which also makes two nulls equal. The unchecked cast
            // means unrelated types fail inside compareTo with ClassCastException.
            if (a === b) return 0
            if (a == null) return -1
            if (b == null) return 1
            return (a as Comparable<Any>).compareTo(b)
        }

        // Builds a centred card with an icon, a title, a subtitle and two buttons, and shows it in
        // a dialog. The "Non" button receives focus first.
        @JvmStatic
        fun showExitDialog(activity: Activity) {
            val dialog = Dialog(activity)

            // One converter is shared by every builder below, so all dp values in the dialog are
            // converted the same way.
            val dp = DispatchAction(activity, 1)

            // ── Card ──────────────────────────────────────────────────────────
            val card = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                setPadding(
                    (dp(30) as Number).toInt(),
                    (dp(26) as Number).toInt(),
                    (dp(30) as Number).toInt(),
                    (dp(24) as Number).toInt()
                )
                background = createButtonBackground(
                    dp = dp,
                    color = -15984114,
                    radiusDp = 22,
                    strokeColor = -4657094,
                    strokeWidth = 2
                )
            }

            // ⚽ Icon
            card.addView(TextView(activity).apply {
                text = "⚽"
                textSize = 44f
                gravity = Gravity.CENTER
            })

            // Title
            card.addView(TextView(activity).apply {
                text = "Quitter Nova Sport ?"
                textSize = 23f
                setTextColor(Color.WHITE)
                setTypeface(typeface, Typeface.BOLD)
                gravity = Gravity.CENTER
                setPadding(0, (dp(8) as Number).toInt(), 0, (dp(4) as Number).toInt())
            })

            // Subtitle
            card.addView(TextView(activity).apply {
                text = "Voulez-vous vraiment quitter l'application ?"
                textSize = 15f
                setTextColor(-5652573)
                gravity = Gravity.CENTER
            })

            // Buttons
            val btnNo: View = createDialogButton(activity, dp, "Non", -16379637, -4657094, 0, DialogAction(dialog, 1))
            val btnYes = createDialogButton(activity, dp, "Oui, quitter", -28795, 0, -38050,
                UiAction(dialog, activity, 0))

            card.addView(LinearLayout(activity).apply {
                orientation = LinearLayout.HORIZONTAL
                // Zero width with equal weights splits the row evenly, and the 12dp right margin
                // on the first button is the gap.
                addView(btnNo, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply { rightMargin = (dp(12) as Number).toInt() })
                addView(btnYes, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                topMargin = (dp(22) as Number).toInt()
            })

            val wrapper = FrameLayout(activity).apply { addView(card) }
            dialog.setContentView(wrapper)

            dialog.window?.apply {
                // The transparent window background lets the card's rounded corners show, and the
                // rest of the screen is dimmed by 70 percent.
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setDimAmount(0.70f)
                val margin = (dp(32) as Number).toInt()
                val maxWidth = (dp(460) as Number).toInt()
                // Width is the screen width minus 32dp, capped at 460dp. For example, a 1080px
                // screen at dp factor 3 gives min(1080 - 96, 1380) = 984px.
                setLayout(
                    minOf(activity.resources.displayMetrics.widthPixels - margin, maxWidth),
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }

            dialog.show()
            // Focus is requested after show(), once the button is attached to the dialog's window.
            btnNo.requestFocus()
        }

        // Like createButton but with larger text and no pressed state. The focused state swaps the
        // border for a 3dp white stroke, while the default keeps stroke at 2dp, and a stroke of 0
        // draws no border. A click runs action through RunActionClickListener in mode 0.
        fun createDialogButton(
            activity: Activity,
            dp: DispatchAction,
            text: String,
            textColor: Int,
            bg: Int,
            stroke: Int,          // 🔥 contour
            action: () -> Any?
        ): TextView {
            return TextView(activity).apply {
                this.text = text
                textSize = 18f
                setTextColor(textColor)
                gravity = Gravity.CENTER
                isFocusable = true
                isClickable = true
                setTypeface(typeface, Typeface.BOLD)

                setPadding(
                    (dp(10) as Number).toInt(),
                    (dp(13) as Number).toInt(),
                    (dp(10) as Number).toInt(),
                    (dp(13) as Number).toInt()
                )

                val selector = StateListDrawable().apply {

                    addState(
                        intArrayOf(android.R.attr.state_focused),
                        createButtonBackground(dp, bg, 14, Color.WHITE, 3) // ✅ contour blanc focus
                    )

                    addState(
                        intArrayOf(),
                        createButtonBackground(dp, bg, 14, stroke, 2) // ✅ normal
                    )
                }

                background = selector

                setOnClickListener(RunActionClickListener(0, action))
            }
        }

        // Same as createRoundedBackground except that the stroke width is a dp parameter.
        fun createButtonBackground(
            dp: DispatchAction,
            color: Int,
            radiusDp: Int,
            strokeColor: Int,
            strokeWidth: Int
        ): GradientDrawable {
            return GradientDrawable().apply {
                setColor(color)
                cornerRadius = (dp(radiusDp) as Number).toInt().toFloat()
                if (strokeColor != 0)
                    setStroke((dp(strokeWidth) as Number).toInt(), strokeColor)
            }
        }

        // Wraps the exception so that throwOnFailure can later recognise and rethrow it.
        fun failure(exception: Throwable): Any {
            return libNew(RESULT_FAILURE, exception)
        }

        // Samples elapsedRealtime once, so every index is judged against the same instant. Returns
        // the total alongside the number reported live.
        fun countLive(tracker: Any): Pair<Int, Int> {
            val currentTime = SystemClock.elapsedRealtime()
            val total = libCall(tracker, "length") as Int
            var live = 0
            for (i in 0 until total) {
                if (libCall(tracker, "isLive", i, currentTime) as Boolean) live++
            }
            return Pair(total, live)
        }

        // Decodes the first len bytes, then reads EXIF orientation from the whole array. A missing
        // or unparsable orientation counts as 1, which means no rotation.
        @Throws(IOException::class)
        fun decodeRotatedBitmap(data: ByteArray, len: Int): Bitmap {
            val bmp = BitmapFactory.decodeByteArray(data, 0, len, null)
                ?: throw ParserException.createForMalformedContainer("Could not decode image data", IllegalStateException())
            val exif = data.inputStream().use { ExifInterface(it) }
            val orientation = exif.getAttribute("Orientation")
            val rot = if (orientation != null) {
                try {
                    orientation.toInt()
                } catch (e: NumberFormatException) { 1 }
            } else 1
            // Orientations 6 and 7 map to 90 degrees, 3 and 4 to 180, and 5 and 8 to 270; every
            // other value maps to 0.
            val deg = when(rot){6,7->90;3,4->180;5,8->270;else->0}
            // The rotation goes into an unfiltered copy, and when the angle is zero the decoded
            // bitmap itself is returned.
            return if(deg!=0) {
                val m = Matrix().apply { postRotate(deg.toFloat()) }
                Bitmap.createBitmap(bmp,0,0,bmp.width,bmp.height,m,false)
            } else bmp
        }

        // Identity covers the case where both are null. Otherwise a non-null a decides through its
        // equals, and a null a with a non-null b gives false.
        fun areEqual(a: Any?, b: Any?): Boolean {
            return a === b || (a != null && a.equals(b))
        }

        // Case-insensitive matching compares the uppercase forms, then the lowercase forms of
        // those, which also matches letters whose uppercase differs but whose lowercase agrees.
        fun charsEqual(c: Char, other: Char, ignoreCase: Boolean): Boolean {
            if (c == other) return true
            if (!ignoreCase) return false
            val upper = c.uppercaseChar()
            val otherUpper = other.uppercaseChar()
            return upper == otherUpper || upper.lowercaseChar() == otherUpper.lowercaseChar()
        }

        /**
         * Returns the color state list for [resourceId], served from a per-theme cache when
         * the configuration and theme still match.
         */
        fun getColorStateListCompat(context: Context, resourceId: Int): ColorStateList? {
            // The cache is keyed by the resources and theme pair. A hit is returned only while its
            // stored configuration equals the current one and its theme hash matches (0 when there
            // is no theme); otherwise the stale entry is removed and the value is loaded again.
            val resources = context.resources
            val theme = context.theme
            val key = libNew("androidx.core.content.res.ResourcesCompat\$ColorStateListCacheKey", resources, theme)
            // The lock guards only the shared cache lookup, and loading below runs outside it.
            synchronized(libStatic(RESOURCES_COMPAT, "sColorStateCacheLock")!!) {
                val sparseArray = (libStatic(RESOURCES_COMPAT, "sColorStateCaches") as Map<*, *>)[key] as android.util.SparseArray<*>?
                if (sparseArray != null && sparseArray.size() > 0) {
                    val entry = sparseArray[resourceId]

                    if (entry != null) {
                        if (libField(entry, "mConfiguration") != resources.configuration || !((theme == null && libField(entry, "mThemeHash") == 0) || (theme != null && libField(entry, "mThemeHash") == theme.hashCode()))) {
                            sparseArray.remove(resourceId)
                        } else {
                            return libField(entry, "mValue") as ColorStateList?
                        }
                    }
                }
            }

            var csl: ColorStateList? = null
            var value = (libStatic(RESOURCES_COMPAT, "sTempTypedValue") as ThreadLocal<TypedValue>).get()
            if (value == null) {
                value = TypedValue()
                (libStatic(RESOURCES_COMPAT, "sTempTypedValue") as ThreadLocal<TypedValue>).set(value)
            }

            // resolveRefs true follows references to the final value. Plain colour ints skip XML
            // inflation and go to the framework call below without being cached here.
            resources.getValue(resourceId, value, true)
            if (value.type < TypedValue.TYPE_FIRST_COLOR_INT || value.type > TypedValue.TYPE_LAST_COLOR_INT) {
                // Not a plain color value: try to inflate it from XML
                val parser = resources.getXml(resourceId)
                try {
                    csl = ColorStateListInflaterCompat.createFromXml(resources, parser, theme)
                } catch (e: Exception) {
                    // An inflation failure is logged, and the lookup falls through to the
                    // framework call.
                    Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e)
                }
            }

            if (csl != null) {
                // Only XML-inflated lists are cached, stored with their theme for the hash check
                // on later hits.
                libStaticCall(RESOURCES_COMPAT, "addColorStateListToCache", key, resourceId, csl)
                return csl
            }

            // API 23 and later pass the theme so theme attributes in the list resolve; the older
            // call takes no theme.
            if (Build.VERSION.SDK_INT >= 23) {
                return resources.getColorStateList(resourceId, theme)
            } else {
                @Suppress("DEPRECATION")
                return resources.getColorStateList(resourceId)
            }
        }

        // FieldComparator calls compareValues under this name.
        @JvmStatic
        fun compareNullable(a: Comparable<*>?, b: Comparable<*>?): Int = compareValues(a, b)

        // Before API 31 an edge effect exposes no stretch distance, so 0 is returned.
        fun getPullDistance(effect: EdgeEffect): Float {
            if (Build.VERSION.SDK_INT >= 31) {
                return effect.distance
            } else {
                return 0f
            }
        }

        // Every drawable lookup in this file ends in AppCompatResources.getDrawable.
        fun loadDrawable(context: Context, resId: Int): Drawable? {
            return AppCompatResources.getDrawable(context, resId)
        }

        // context decides whether an error is rethrown by comparing packages, and context1
        // supplies the resources that are read. A missing class disables the registry path for
        // later calls, and an IllegalStateException is rethrown for the same package but answered
        // by ContextCompat for a different one. After a NoClassDefFoundError or a missing
        // resource, and whenever the flag is already off, the drawable is loaded through
        // ResourcesCompat with the given theme or context1's theme.
        fun loadDrawableCompat(context: Context, context1: Context, resId: Int, theme: Resources.Theme?): Drawable? {
            if (vectorDrawableEnabled) {
                try {
                    return getDrawableWithTheme(context1, resId, theme)
                } catch (e: NoClassDefFoundError) {
                    vectorDrawableEnabled = false
                } catch (e: IllegalStateException) {
                    if (context.packageName == context1.packageName) throw e

                    return ContextCompat.getDrawable(context1, resId)
                } catch (e: Resources.NotFoundException) {
                    // fall through to the themed resources lookup below
                }
            }

            val resolvedTheme: Resources.Theme = theme ?: context1.theme
            val resources = context1.resources
            return ResourcesCompat.getDrawable(resources, resId, resolvedTheme)
        }

        /**
         * Returns the Java class held by the container.
         */
        fun ClassBasedDeclarationContainer.toWrapperClass(): Class<*> = jClass

        /**
         * Converts the Kotlin class to the corresponding Java class, using the wrapper type for
         * primitives.
         */
        fun KClass<*>.toJavaClass(): Class<*> {
            // The receiver must be a ClassReference, so other KClass implementations fail the
            // cast. Primitive classes are mapped by their Java names to boxed types, int to
            // Integer for example, and void maps to Void.
            val jClass = (this as ClassReference).jClass
            if (!jClass.isPrimitive) return jClass
            return when (jClass.name) {
                "double" -> Double::class.javaObjectType
                "int" -> Int::class.javaObjectType
                "byte" -> Byte::class.javaObjectType
                "char" -> Char::class.javaObjectType
                "long" -> Long::class.javaObjectType
                "void" -> Void::class.java
                "boolean" -> Boolean::class.javaObjectType
                "float" -> Float::class.javaObjectType
                "short" -> Short::class.javaObjectType
                else -> jClass
            }
        }

    }


}

private const val SUB_MESH = "androidx.media3.exoplayer.video.spherical.Projection\$SubMesh"
private const val MESH = "androidx.media3.exoplayer.video.spherical.Projection\$Mesh"
private const val JOB_SUPPORT = "kotlinx.coroutines.JobSupportKt"
private const val RESULT_FAILURE = "kotlin.Result\$Failure"
private const val ASYNC_TIMEOUT = "okio.AsyncTimeout"
private const val RESOURCES_COMPAT = "androidx.core.content.res.ResourcesCompat"

/*
 * The library code copied into this file and into app.task.TaskRunnable touches members that
 * their libraries keep private or Kotlin-internal, classes that no public API exposes, and a few
 * library types that were never identified. These helpers reach them by name at run time, so the
 * copied logic keeps its shape; a name that is missing throws IllegalStateException.
 */
private fun libFieldOf(type: Class<*>, name: String): java.lang.reflect.Field {
    var c: Class<*>? = type
    while (c != null) {
        try {
            return c.getDeclaredField(name).apply { isAccessible = true }
        } catch (e: NoSuchFieldException) {
            c = c.superclass
        }
    }
    throw IllegalStateException("no field $name in $type")
}

private fun libInvoke(type: Class<*>, owner: Any?, name: String, args: Array<out Any?>): Any? {
    var c: Class<*>? = type
    while (c != null) {
        val method = c.declaredMethods.firstOrNull { it.name == name && it.parameterTypes.size == args.size }
        if (method != null) {
            method.isAccessible = true
            try {
                return method.invoke(owner, *args)
            } catch (e: java.lang.reflect.InvocationTargetException) {
                throw e.targetException
            }
        }
        c = c.superclass
    }
    throw IllegalStateException("no method $name in $type")
}

internal fun libIs(value: Any?, className: String): Boolean =
    value != null && Class.forName(className).isInstance(value)

internal fun libField(owner: Any, name: String): Any? = libFieldOf(owner.javaClass, name).get(owner)

internal fun setLibField(owner: Any, name: String, value: Any?) {
    libFieldOf(owner.javaClass, name).set(owner, value)
}

internal fun libStatic(className: String, name: String): Any? = libFieldOf(Class.forName(className), name).get(null)

internal fun libCall(owner: Any, name: String, vararg args: Any?): Any? = libInvoke(owner.javaClass, owner, name, args)

internal fun libStaticCall(className: String, name: String, vararg args: Any?): Any? =
    libInvoke(Class.forName(className), null, name, args)

internal fun libNew(className: String, vararg args: Any?): Any {
    val constructor = Class.forName(className).declaredConstructors.first { it.parameterTypes.size == args.size }
    constructor.isAccessible = true
    try {
        return constructor.newInstance(*args)
    } catch (e: java.lang.reflect.InvocationTargetException) {
        throw e.targetException
    }
}
