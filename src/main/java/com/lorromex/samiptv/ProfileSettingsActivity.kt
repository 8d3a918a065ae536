/*
 * The profile editor (settings row "manage profiles", behind the parental PIN): the profiles on
 * the left (profile_list_panel: a heading, one row per profile, then "add"), the profile that has
 * the focus or was clicked on the right (profile_detail_panel): the home sections it sees, its
 * category filters for live / vod / series, its PIN and its deletion. The listeners of the rows
 * (ProfileFocusListener, ProfileActionListener, ActionTask kind 6, ActionClickListener4 kind 4)
 * change the store and call renderProfileList / renderProfileDetail again.
 */
package com.lorromex.samiptv

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.iptv.AccentStyle
import app.iptv.ActionClickListener4
import app.iptv.ActionDialog
import app.iptv.ActionLambda
import app.iptv.ActionTask
import app.iptv.AppUtils
import app.iptv.Category
import app.iptv.FixedHeightScrollView
import app.iptv.Profile
import app.iptv.ProfileActionListener
import app.iptv.ProfileFocusListener
import app.iptv.ProfileStore
import app.iptv.SaveProfileAction
import app.iptv.SectionItem
import app.iptv.loadCatalogTask
import kotlin.Pair

class ProfileSettingsActivity : AppCompatActivity() {

    /** The id of the profile shown in the detail panel. */
    @JvmField
    var currentProfileKey: String = "main"

    /** Category lists already loaded for the picker, by section ("live", "vod", "series"). */
    val channelsByCategory: MutableMap<String, List<Category>> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_settings)
        currentProfileKey = ProfileStore.currentProfileId(this)
        renderProfileList(true)
        renderProfileDetail()
    }

    private fun profiles(): List<Profile> {
        @Suppress("UNCHECKED_CAST")
        return ProfileStore.loadProfiles(this) as List<Profile>
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    /**
     * Rebuilds the profile rows (child i + 1 of the list panel is profile i, as
     * ProfileFocusListener expects) and the "add" row; [focusCurrent] gives the current profile's
     * row the focus.
     */
    fun renderProfileList(focusCurrent: Boolean) {
        val panel = findViewById<LinearLayout>(R.id.profile_list_panel)
        val all = profiles()
        if (all.none { it.id == currentProfileKey }) currentProfileKey = all.first().id
        val hadFocus = panel.hasFocus()
        // While the rows are replaced none of them may take the focus that a removed row drops:
        // a focused row would make its profile the current one.
        panel.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        while (panel.childCount > 1) panel.removeViewAt(1)
        var currentRow: View? = null
        for (profile in all) {
            val row = profileRow(profile)
            if (profile.id == currentProfileKey) currentRow = row
            panel.addView(row, rowParams())
        }
        val add = textRow(getString(R.string.psettings_add), null)
        add.setOnClickListener(ActionClickListener4(this, 4))
        panel.addView(add, rowParams())
        panel.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        if (focusCurrent || hadFocus || currentFocus == null) currentRow?.requestFocus()
    }

    /** Rebuilds the detail panel for the profile currentProfileKey names. */
    fun renderProfileDetail() {
        val panel = findViewById<LinearLayout>(R.id.profile_detail_panel)
        // The focus leaves the panel for the current profile's row first (its focus listener sees
        // the same key and does nothing), so the rows removed below drop no focus.
        if (panel.hasFocus()) {
            val index = profiles().indexOfFirst { it.id == currentProfileKey }
            findViewById<LinearLayout>(R.id.profile_list_panel).getChildAt(index + 1)?.requestFocus()
        }
        panel.removeAllViews()
        val profile = ProfileStore.findProfile(this, currentProfileKey) ?: return

        val name = TextView(this)
        name.text = profile.name
        name.setTextColor(getColor(R.color.text_primary))
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        name.setTypeface(name.typeface, android.graphics.Typeface.BOLD)
        panel.addView(name)
        val facts = ArrayList<String>()
        if (profile.kids) facts.add(getString(R.string.psettings_kids))
        if (profile.pin != null) facts.add(getString(R.string.psettings_pin_on))
        if (facts.isNotEmpty()) panel.addView(caption(facts.joinToString("  ·  ")))

        // The Jil profile exists only while its banner is on and is never stored, and the store
        // keeps the other built-in profiles as they are (updateProfile ignores them): nothing to edit.
        if (profile.isSystemProfile()) {
            panel.addView(caption(getString(if (profile.id == "jil") R.string.psettings_jil else R.string.psettings_builtin)))
            return
        }

        panel.addView(heading(getString(R.string.psettings_sections)))
        val sections = profile.sections
        for (pair in ProfileStore.categories) {
            val (key, labelRes) = pair as Pair<*, *>
            val on = sections == null || sections.contains(key)
            val row = checkRow(getString((labelRes as Number).toInt()), on)
            row.setOnClickListener(ActionClickListener4(ActionTask(this, profile, key, 6), 3))
            panel.addView(row, rowParams())
        }

        panel.addView(heading(getString(R.string.psettings_categories)))
        // Each section's label with the number of categories kept, or a check mark when the
        // section is not filtered (ActionLambda kind 4).
        val labeller = ActionLambda(profile, 4, this)
        val summary = listOf(
            Pair("live", R.string.cat_section_live), Pair("vod", R.string.cat_section_vod), Pair("series", R.string.cat_section_series)
        ).joinToString("   ") { labeller.invoke(it) as String }
        val filters = textRow(summary, null)
        filters.setOnClickListener(ProfileActionListener(this, profile, 2))
        panel.addView(filters, rowParams())

        // A kids profile has no PIN.
        if (!profile.kids) {
            panel.addView(heading(getString(R.string.psettings_pin)))
            val pin = textRow(getString(if (profile.pin == null) R.string.psettings_pin_set else R.string.psettings_pin_change), null)
            pin.setOnClickListener(ProfileActionListener(this, profile, 1))
            panel.addView(pin, rowParams())
        }
        val delete = textRow(getString(R.string.psettings_delete), null)
        delete.setOnClickListener(ProfileActionListener(this, profile, 3))
        val lp = rowParams()
        lp.topMargin = dp(18)
        panel.addView(delete, lp)
    }

    /**
     * The category filter of one section of a profile: a check per category of the section (the
     * list is loaded once through loadCatalogTask, which calls back here), "all / none", and a
     * save button that stores the choice (SaveProfileAction kind 0).
     */
    fun showChannelPicker(profileId: String, category: String, profileName: String) {
        val list = channelsByCategory[category]
        if (list == null) {
            loadCatalogTask(category, this, profileId, profileName)
            return
        }
        val profile = ProfileStore.findProfile(this, profileId) ?: return
        val stored = profile.cats[category]
        val known = profile.known[category]
        val items = ArrayList<SectionItem>()
        for (cat in list) items.add(SectionItem(cat.id, cat.name))
        // What the filter shows now: everything without a filter, else the kept categories and
        // those that were not known when the filter was saved.
        val selected = LinkedHashSet<String>()
        for (item in items) {
            if (stored == null || item.id in stored || (known != null && item.id !in known)) selected.add(item.id)
        }
        val checks = ArrayList<ImageView>()
        val column = LinearLayout(this)
        column.orientation = LinearLayout.VERTICAL
        val all = textRow(getString(R.string.picker_all), null)
        all.setOnClickListener(ActionClickListener4(ActionTask(selected, items, checks, 4), 3))
        column.addView(all, rowParams())
        if (items.isEmpty()) column.addView(caption(getString(R.string.picker_empty)))
        for (item in items) {
            val row = checkRow(item.title, item.id in selected)
            val check = row.getChildAt(0) as ImageView
            check.tag = item.id
            checks.add(check)
            row.setOnClickListener(ActionClickListener4(ActionTask(selected, item, checks, 5), 3))
            column.addView(row, rowParams())
        }
        val scroll = FixedHeightScrollView(this, dp(300), 0)
        scroll.addView(column)
        val dialog = ActionDialog(this)
        dialog.setMessage(getString(R.string.picker_title, profileName))
        dialog.setContent(scroll)
        dialog.setPrimaryButton(getString(R.string.picker_save), AccentStyle.GRADIENT, SaveProfileAction(this, profileId, selected, list, category))
        dialog.setSecondaryButton(R.string.dialog_cancel, null)
        dialog.show()
        all.requestFocus()
    }

    private fun rowParams(): LinearLayout.LayoutParams {
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(46))
        lp.topMargin = dp(6)
        return lp
    }

    private fun heading(text: String): TextView {
        val view = TextView(this)
        view.text = text
        view.setTextColor(getColor(R.color.text_hint))
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        view.setPadding(0, dp(16), 0, dp(2))
        return view
    }

    private fun caption(text: String): TextView {
        val view = TextView(this)
        view.text = text
        view.setTextColor(getColor(R.color.text_secondary))
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        view.setPadding(0, dp(4), 0, dp(4))
        return view
    }

    /** A focusable row with one label (and a leading view when given). */
    private fun textRow(text: String, leading: View?): LinearLayout {
        val row = LinearLayout(this)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.setBackgroundResource(R.drawable.bg_dialog_row)
        row.setPadding(dp(12), 0, dp(12), 0)
        row.isFocusable = true
        row.isClickable = true
        if (leading != null) row.addView(leading)
        val label = TextView(this)
        label.text = text
        label.setTextColor(Color.WHITE)
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        label.maxLines = 1
        val lp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        lp.leftMargin = if (leading != null) dp(10) else 0
        row.addView(label, lp)
        return row
    }

    /** A row whose first child is the check icon (refreshChecks draws it). */
    private fun checkRow(text: String, on: Boolean): LinearLayout {
        val check = ImageView(this)
        check.setImageResource(if (on) R.drawable.ic_check else R.drawable.ic_circle_outline)
        check.layoutParams = LinearLayout.LayoutParams(dp(22), dp(22))
        return textRow(text, check)
    }

    /** One profile: its avatar letter on its colour, its name, a lock when it has a PIN. */
    private fun profileRow(profile: Profile): View {
        val avatar = TextView(this)
        avatar.text = AppUtils.avatarLabel(profile)
        avatar.gravity = Gravity.CENTER
        avatar.setTextColor(Color.WHITE)
        avatar.setTypeface(avatar.typeface, android.graphics.Typeface.BOLD)
        avatar.background = AppUtils.circleGradient(profile.color)
        avatar.layoutParams = LinearLayout.LayoutParams(dp(32), dp(32))
        val row = textRow(if (profile.pin != null) profile.name + "  \uD83D\uDD12" else profile.name, avatar)
        row.isSelected = profile.id == currentProfileKey
        row.onFocusChangeListener = ProfileFocusListener(this, profile)
        row.setOnClickListener(ProfileActionListener(this, profile, 0))
        return row
    }

    companion object {
        /** Class-init markers that the Java listeners read (int m = ProfileSettingsActivity.INIT_MARKER). */
        const val ZERO_VALUE = 0
        const val INIT_MARKER = 0

        /** Draws each picker check (tagged with its category id) as selected or not. */
        @JvmStatic
        fun refreshChecks(checks: ArrayList<*>, selected: Set<*>) {
            for (check in checks) {
                val view = check as ImageView
                view.setImageResource(if (view.tag in selected) R.drawable.ic_check else R.drawable.ic_circle_outline)
            }
        }
    }
}
