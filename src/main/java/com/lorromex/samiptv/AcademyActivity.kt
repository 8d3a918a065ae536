/*
 * The education screen (home "academy" card, kids menu): the school years of the Tunisian system
 * grouped by cycle (primary, lower secondary, secondary), one tile per year. A tile opens the
 * year's video catalogue (EmissionsActivity mode "academy", ActionClickListener kind 0); years the
 * remote list does not offer are dimmed (AcademyFocusUpdater) and only show a toast.
 */
package com.lorromex.samiptv

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.iptv.AcademyFocusUpdater
import app.iptv.ActionClickListener
import app.iptv.Cycle
import app.iptv.LiftingFocusScaleListener
import app.iptv.Level3
import kotlinx.coroutines.launch

class AcademyActivity : AppCompatActivity() {

    /** The cycles in screen order, each with its years; level keys are those of the remote list. */
    val cycles: List<Cycle> = listOf(
        Cycle(
            "Primaire", "المرحلة الابتدائية", -13070788, -15903196, listOf(
                Level3("1ap", "1", "ère", "1ère année", null),
                Level3("2ap", "2", "ème", "2ème année", null),
                Level3("3ap", "3", "ème", "3ème année", null),
                Level3("4ap", "4", "ème", "4ème année", null),
                Level3("5ap", "5", "ème", "5ème année", null),
                Level3("6ap", "6", "ème", "6ème année", "Concours"),
            )
        ),
        Cycle(
            "Collège", "المرحلة الإعدادية", -14575885, -15906911, listOf(
                Level3("7eb", "7", "ème", "7ème de base", null),
                Level3("8eb", "8", "ème", "8ème de base", null),
                Level3("9eb", "9", "ème", "9ème de base", "Concours"),
            )
        ),
        Cycle(
            "Lycée", "المرحلة الثانوية", -6543440, -11922292, listOf(
                Level3("1s", "1", "ère", "1ère secondaire", null),
                Level3("2s", "2", "ème", "2ème secondaire", null),
                Level3("3s", "3", "ème", "3ème secondaire", null),
                Level3("bac", "4", "ème", "Baccalauréat", "Bac"),
            )
        ),
    )

    /** Each year's tile by level key (AcademyFocusUpdater dims and focuses them). */
    val levelViews = LinkedHashMap<String, View>()

    /**
     * The level keys the remote list offers (null = not known, no restriction). Setting it also
     * sets allowedLevels, which the tile clicks check.
     */
    var selectedLevels: Collection<String>? = null
        set(value) {
            field = value
            allowedLevels = value?.toSet()
        }

    @JvmField
    var allowedLevels: Set<String>? = null

    fun dpToPx(dp: Float): Float = dp * resources.displayMetrics.density

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_academy)
        val column = findViewById<LinearLayout>(R.id.academy_cycles)
        for (cycle in cycles) {
            val header = TextView(this)
            header.text = getString(R.string.academy_cycle_header, cycle.frName, cycle.arName)
            header.setTextColor(getColor(R.color.text_secondary))
            header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            header.setTypeface(header.typeface, android.graphics.Typeface.BOLD)
            val hp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            hp.topMargin = dpToPx(14f).toInt()
            column.addView(header, hp)
            val row = LinearLayout(this)
            row.orientation = LinearLayout.HORIZONTAL
            row.clipChildren = false
            row.setPadding(0, dpToPx(8f).toInt(), 0, dpToPx(8f).toInt())
            for (level in cycle.levels) {
                val tile = levelTile(cycle, level)
                levelViews[level.key] = tile
                row.addView(tile)
            }
            column.addView(row)
        }
        levelViews.values.firstOrNull()?.requestFocus()
        lifecycleScope.launch { AcademyFocusUpdater(this@AcademyActivity).update() }
    }

    /** One year: the big number with its suffix, the name, and the exam badge when it has one. */
    private fun levelTile(cycle: Cycle, level: Level3): View {
        val tile = LinearLayout(this)
        tile.orientation = LinearLayout.VERTICAL
        tile.gravity = Gravity.CENTER
        tile.background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(cycle.top, cycle.bottom)).apply {
            cornerRadius = dpToPx(14f)
        }
        tile.foreground = getDrawable(R.drawable.fg_card_focus)
        tile.isFocusable = true
        tile.isClickable = true
        val number = TextView(this)
        number.text = level.big + level.small
        number.setTextColor(Color.WHITE)
        number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
        number.setTypeface(number.typeface, android.graphics.Typeface.BOLD)
        number.gravity = Gravity.CENTER
        tile.addView(number)
        val title = TextView(this)
        title.text = level.title
        title.setTextColor(Color.WHITE)
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        title.gravity = Gravity.CENTER
        tile.addView(title)
        if (level.badge != null) {
            val badge = TextView(this)
            badge.text = level.badge
            badge.setTextColor(getColor(R.color.accent))
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            badge.gravity = Gravity.CENTER
            tile.addView(badge)
        }
        tile.onFocusChangeListener = LiftingFocusScaleListener(this, 0)
        tile.setOnClickListener(ActionClickListener(this, 0, level))
        val lp = LinearLayout.LayoutParams(dpToPx(118f).toInt(), dpToPx(92f).toInt())
        lp.rightMargin = dpToPx(12f).toInt()
        tile.layoutParams = lp
        return tile
    }
}
