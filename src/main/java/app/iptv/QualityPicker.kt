/*
 * Offers a choice among SD, HD and FHD versions of a channel. normalizeTitle reduces a title to a
 * quality-free key plus its quality token. findQualityOptions uses that key to find twins among a
 * rubrique's channels and builds labelled options. showQualityDialog shows them as focusable
 * buttons and passes the chosen option to a callback after dismissing the dialog.
 */
package app.iptv

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref

/** Pick SD/HD/FHD dialog for any channel. */
internal object QualityPicker {
    /**
     * Matches a quality token at the end of a title, case-insensitively, optionally in parentheses
     * or after spaces; group 1 holds the token.
     */
    val QUALITY_RE = """(?i)[\s(]*\b(SD|HD|FHD|4K|UHD)\b\)?\s*$""".toRegex()

    /** Rounded background with an optional stroke. */
    @JvmStatic
    fun createRoundedBackground(dp: Float, fillColor: Int, radiusDp: Int, strokeDp: Int, strokeColor: Int): GradientDrawable {
        return GradientDrawable().apply {
            setColor(fillColor)
            setCornerRadius((radiusDp * dp).toInt().toFloat())
            if (strokeDp > 0) {
                setStroke((strokeDp * dp).toInt(), strokeColor)
            }
        }
    }

    /*
     * Normalize a channel title for matching: strip trailing quality tokens
     * (e.g. "BEIN SPORTS 1 HD" -> "BEIN SPORTS 1") and return the detected quality.
     */
    fun normalizeTitle(title: String): Pair<String, String> {
        var base = title.trim()
        var quality = ""
        // Strips at most two trailing tokens and keeps the last one as the quality: "Alwan FHD
        // (HD)" gives base "Alwan" and quality HD.
        for (tmp in 0 until 2) {
            val m = QUALITY_RE.find(base)
            if (m == null) break
            if (quality.length == 0) {
                quality = m.groupValues[1].uppercase()
            }
            base = base.substring(0, m.range.first).trim()
        }
        // "beIN Sports-1" becomes "bein sport 1". Folding sports to sport and turning every run of
        // other characters (anything but lowercase Latin letters, digits and Arabic letters) into
        // one space lets differently written names match.
        val norm = base.lowercase().replace("sports", "sport").replace(Regex("[^a-z0-9\\u0600-\\u06ff]+"), " ").trim()
        val q = if (quality == "UHD") "4K" else quality
        return Pair(norm, q)
    }

    /*
     * Build the SD/HD/FHD options for a channel (fetch rubrique if needed).
     * Only qualities that actually exist as a twin are included.
     */
    suspend fun findQualityOptions(entry: ChannelEntry, rubriqueId: Int): List<ChannelOption> {
        val baseDial = normalizeTitle(entry.title).component1()
        // A non-positive rubrique id or a failed load gives no twins, which leaves only the
        // channel itself.
        val list = if (rubriqueId > 0) try {
            IptvApi.loadChannels(rubriqueId.toString()) as List<ChannelEntry>
        } catch (e: Exception) {
            emptyList()
        } else emptyList()
        val twins = HashMap<String, ChannelEntry>()
        for (ch in list) {
            val key = normalizeTitle(ch.title)
            val nb = key.component1()
            val q = key.component2()
            // Only titles with the same key and a quality count, and the first channel found for
            // each quality is kept.
            if (nb == baseDial && q.length > 0 && !twins.containsKey(q)) {
                twins.put(q, ch)
            }
        }
        val selfQ = normalizeTitle(entry.title).component2()
        if (selfQ.length > 0) {
            // The entry replaces any twin of its own quality. Example: entry "X HD" with the list
            // "X SD", "X HD", "X FHD" gives SD (twin), HD (entry) and FHD (twin).
            twins.put(selfQ, entry)
        }
        val options = ArrayList<ChannelOption>()
        val sd = twins.get("SD")
        val hd = twins.get("HD")
        // A 4K twin appears under the FHD label only when no FHD twin exists.
        val fhd = twins.get("FHD") ?: twins.get("4K")
        if (sd != null) {
            options.add(ChannelOption("SD", "Connexion\nfaible", sd))
        }
        if (hd != null) {
            options.add(ChannelOption("HD", "Recommandé", hd))
        }
        if (fhd != null) {
            options.add(ChannelOption("FHD", "Meilleure image\nbonne connexion", fhd))
        }
        val hasSelf = options.any { it.entry == entry }
        if (hasSelf) {
            return options
        }
        // When the entry is not among the options, for instance because it has no quality token,
        // it is inserted first, labelled with its own quality or HD.
        val selfLabel = if (selfQ.length == 0) "HD" else selfQ
        options.add(0, ChannelOption(selfLabel, "", entry))
        return options
    }

    /*
     * Quality picker: buttons side by side (D-pad left/right), OK to watch.
     * The HD button, or else the first one, gets the initial focus.
     */
    fun showQualityDialog(
        activity: Activity,
        title: String,
        channel: String,
        options: List<ChannelOption>,
        onChosen: (ChannelOption) -> Unit
    ) {
        val dp = activity.resources.displayMetrics.density
        val dialog = Dialog(activity)
        val win = dialog.window
        if (win != null) {
            win.setBackgroundDrawable(ColorDrawable(0))
        }
        val panel = LinearLayout(activity)
        panel.setOrientation(1)
        panel.setGravity(1)
        panel.setPadding((26 * dp).toInt(), (22 * dp).toInt(), (26 * dp).toInt(), (18 * dp).toInt())
        panel.setBackground(createRoundedBackground(dp, -15459277, 24, 2, -53955))

        // Title
        val titleTv = TextView(activity)
        titleTv.setText(title)
        titleTv.setTextSize(20f)
        titleTv.setTextColor(-1)
        titleTv.setTypeface(titleTv.typeface, 1)
        titleTv.setGravity(17)
        panel.addView(titleTv as View)

        // subtitle
        val subTv = TextView(activity)
        subTv.setText("$channel · Choisissez la qualité")
        subTv.setTextSize(13f)
        subTv.setTextColor(-7694667)
        subTv.setGravity(17)
        subTv.setPadding(0, (4 * dp).toInt(), 0, (16 * dp).toInt())
        panel.addView(subTv as View)

        // horizontal buttons row
        val row = LinearLayout(activity)
        row.setOrientation(0)
        row.setGravity(17)
        val firstBtn = Ref.ObjectRef<View>()
        options.forEach { o ->
            val btn = LinearLayout(activity)
            btn.setOrientation(1)
            btn.setGravity(17)
            btn.setFocusable(true)
            btn.setFocusableInTouchMode(true)
            btn.setClickable(true)
            btn.setPadding((8 * dp).toInt(), (14 * dp).toInt(), (8 * dp).toInt(), (14 * dp).toInt())
            btn.setBackground(createRoundedBackground(dp, -14800826, 18, 2, -13418390))
            val code = TextView(activity)
            code.setText(o.label)
            code.setTextSize(34f)
            code.setTextColor(-1)
            code.setTypeface(code.typeface, 1)
            code.setGravity(17)
            btn.addView(code as View)
            val hint = TextView(activity)
            hint.setText(o.subtitle)
            hint.setTextSize(12f)
            hint.setTextColor(-7694667)
            hint.setGravity(17)
            btn.addView(hint as View)

            // TV focus style
            btn.setOnFocusChangeListener(FocusStyleListener(hint, dp))
            // Click: close the dialog and hand this option on
            btn.setOnClickListener {
                dialog.dismiss()
                onChosen.invoke(o)
            }
            // Each button is a 130 dp square with 8 dp side margins, so the row grows wider with
            // each option.
            val w = (130 * dp).toInt()
            val lp = LinearLayout.LayoutParams(w, w)
            lp.setMargins((8 * dp).toInt(), (6 * dp).toInt(), (8 * dp).toInt(), (6 * dp).toInt())
            row.addView(btn as View, lp as ViewGroup.LayoutParams)
            // Any HD button replaces the first button as the focus target, so with several HD
            // options the last one wins.
            if (o.label == "HD" || firstBtn.element == null) {
                firstBtn.element = btn
            }
        }
        panel.addView(row as View)

        // Hint
        val hint = TextView(activity)
        hint.setText("◀ ▶ pour choisir · OK pour regarder · Retour pour annuler")
        hint.setTextSize(12f)
        hint.setTextColor(-9602920)
        hint.setGravity(17)
        hint.setPadding(0, (16 * dp).toInt(), 0, 0)
        panel.addView(hint as View)
        // The panel wraps its content, and the transparent window background set earlier lets its
        // rounded corners show.
        dialog.setContentView(panel as View, ViewGroup.LayoutParams(-2, -2))
        dialog.setOnKeyListener(DialogKeyListener(dialog, 1))
        dialog.show()
        val appear = firstBtn.element
        if (appear != null) {
            // Posting defers the focus step until after show() has attached the dialog's views;
            // with no options, nothing is posted.
            appear.post(FocusChildRunnable(firstBtn as Ref.ObjectRef<Any?>, 1))
        }
    }
}
