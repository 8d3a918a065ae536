/*
 * "Who is watching?": one avatar per profile (the current one marked), then an avatar that adds a
 * profile. Choosing an avatar switches to that profile behind its PIN gate (ActionClickListener
 * kind 13: NavigationCallback, then UiAction kind 7 opens its home); a long press offers to delete
 * a profile the user created (LongClickListener, then ProfileMenuAction behind the parental PIN).
 * Opened after the welcome screen, from the settings, the kids menu and the Jil screen. The Jil
 * rules are fetched again on each opening (BannerSettings.syncConfig): the "jil" avatar is there
 * only while they switch the space on, so the avatars are drawn again when they switched it.
 */
package com.lorromex.samiptv

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.iptv.ActionClickListener
import app.iptv.ActionClickListener4
import app.iptv.AppUtils
import app.iptv.BannerSettings
import app.iptv.LongClickListener
import app.iptv.Profile
import app.iptv.ProfileListAction
import app.iptv.ProfileStore
import kotlinx.coroutines.launch

class ProfilesActivity : AppCompatActivity() {

    /** The screen's PreferenceStore (the parental PIN a deletion asks for), made on first use. */
    @JvmField
    val prefsProvider = lazy(ProfileListAction(this, 0))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profiles)
        renderProfiles()
        lifecycleScope.launch { if (BannerSettings.syncConfig(this@ProfilesActivity, 8_000L)) renderProfiles() }
    }

    /** Rebuilds the avatars from the store and focuses the current profile's one. */
    fun renderProfiles() {
        val row = findViewById<LinearLayout>(R.id.profiles_row)
        row.removeAllViews()
        val current = ProfileStore.currentProfileId(this)
        var focus: View? = null
        @Suppress("UNCHECKED_CAST")
        for (profile in ProfileStore.loadProfiles(this) as List<Profile>) {
            val item = AppUtils.profileAvatar(this, profile.name, AppUtils.avatarLabel(profile), profile.color, 96, profile.id == current)
            // The circle (fixed id) is the focusable part of an avatar.
            val circle = item.findViewById<View>(R.id.avatarCircle)
            circle.setOnClickListener(ActionClickListener(this, 13, profile))
            circle.setOnLongClickListener(LongClickListener(this, 4, profile))
            if (profile.id == current || focus == null) focus = circle
            row.addView(item)
        }
        val add = AppUtils.profileAvatar(this, getString(R.string.profile_add), "+", null, 96, false)
        add.findViewById<View>(R.id.avatarCircle).setOnClickListener(ActionClickListener4(this, 5))
        row.addView(add)
        focus?.requestFocus()
    }

    companion object {
        /** Class-init marker that the Java listeners read (int v = ProfilesActivity.ZERO_VALUE). */
        const val ZERO_VALUE = 0
    }
}
