/*
 * The home screen of a kids profile (UiAction kind 7 opens it): big tiles for the kids' live
 * channels, films and series (BrowseActivity in kids mode), cartoons and songs (EmissionsActivity
 * kids modes), the academy and the Quran, each through KidsMenuAction; the profile button leaves
 * the kids space only after the parental PIN (ActionClickListener4 kind 1). Tiles of sections the
 * profile does not allow, or that the app config hides, are left out.
 */
package com.lorromex.samiptv

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.iptv.ActionClickListener4
import app.iptv.AppUtils
import app.iptv.GatedActivity
import app.iptv.KidsMenuAction
import app.iptv.PreferenceStore
import app.iptv.PresetFocusScaleListener
import app.iptv.ProfileStore
import app.iptv.RunActionClickListener

class KidsActivity : GatedActivity() {

    /** The screen's PreferenceStore (parental PIN of the profile button). */
    fun getPrefs(): PreferenceStore = prefs()

    override fun onLaunch(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_kids)
        val sections = ProfileStore.currentProfile(this).sections
        // tile id, KidsMenuAction number, section key checked against the profile and the config
        val tiles = listOf(
            Triple(R.id.kids_live, 0, "live"),
            Triple(R.id.kids_vod, 2, "vod"),
            Triple(R.id.kids_series, 3, "series"),
            Triple(R.id.kids_cartoons, 4, null),
            Triple(R.id.kids_songs, 6, null),
            Triple(R.id.kids_academy, 5, "academy"),
            Triple(R.id.kids_quran, 7, "quran"),
        )
        var first: View? = null
        for ((id, action, key) in tiles) {
            val tile = findViewById<View>(id)
            if (key != null && ((sections != null && key !in sections) || AppUtils.isHidden(this, key))) {
                tile.visibility = View.GONE
                continue
            }
            tile.setOnClickListener(RunActionClickListener(4, KidsMenuAction(this, action)))
            tile.onFocusChangeListener = PresetFocusScaleListener(2)
            if (first == null) first = tile
        }
        val profiles = findViewById<View>(R.id.kids_profiles)
        profiles.setOnClickListener(ActionClickListener4(this, 1))
        profiles.onFocusChangeListener = PresetFocusScaleListener(0)
        (first ?: profiles).requestFocus()
    }

    /** Live channels, films or series for children (BrowseActivity mode [section], kids on). */
    fun openSection(section: String) {
        startActivity(Intent(this, BrowseActivity::class.java).putExtra("mode", section).putExtra("kids", true))
    }

    companion object {
        /** Class-init marker that the Java listeners read (int v = KidsActivity.defaultValue). */
        const val defaultValue = 0
    }
}
