/*
 * Builds the settings screen: onCreate fills the account and device fields once, wires eleven rows
 * to SettingsClickListener with distinct action numbers, and then calls bindViews for the
 * preference-driven rows. Stored values come through getSettings, but the playback mode is read
 * separately from the samiptv_player preferences. The layout must be set before any of these
 * lookups run.
 */
package com.lorromex.samiptv;

import app.iptv.AppInfo;
import app.iptv.AppUpdater;
import app.iptv.AppUtils;
import app.iptv.PreferenceStore;
import app.iptv.Profile;
import app.iptv.ProfileStore;
import app.iptv.SettingsAction;
import app.iptv.SettingsClickListener;
import app.util.AppHelpers;

import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Lazy;
import kotlin.LazyKt;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.text.MatchResult;

import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import kotlin.text.Regex;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import androidx.appcompat.content.res.AppCompatResources;

public final class SettingsActivity extends AppCompatActivity {
	public static final int defaultValue = 0;
	/** The same class-init marker under the name DispatchAction reads (int v = SettingsActivity.DEFAULT_VALUE). */
	public static final int DEFAULT_VALUE = 0;
	public final Lazy settingsLoader;
	/**
	 * The two labels the playback mode row switches between; bindViews uses the same two IDs
	 * directly.
	 */
	public final int[] labelIds;
	/**
	 * The same array as labelIds, under the name SettingsClickListener reads it by.
	 */
	public final int[] sortModeLabels;
	public SettingsActivity() {
		SettingsAction action = new SettingsAction(this, defaultValue);
		this.settingsLoader = LazyKt.lazy(action);
		this.labelIds = new int[]{2131820814, 2131820812};
		this.sortModeLabels = this.labelIds;
	}
	/**
	 * Casts whatever settingsLoader.getValue() returns and goes through settingsLoader again on every
	 * call.
	 */
	public final PreferenceStore getSettings() {
		return (PreferenceStore)this.settingsLoader.getValue();
	}
	/**
	 * getSettings under the name SettingsClickListener and ActionLambda call it by.
	 */
	public final PreferenceStore prefs() {
		return this.getSettings();
	}
	public final void bindViews() {
		// Parental control counts as on when the key was never stored, and this one flag picks the
		// text, colour and icon together.
		boolean parental = this.getSettings().prefs.getBoolean("parental", true);
		TextView parentalText = (TextView)this.findViewById(2131362073);
		parentalText.setText(parental ? 2131820926 : 2131820925);
		parentalText.setTextColor(parental ? -8851286 : -5589811);
		ImageView parentalIcon = (ImageView)this.findViewById(2131362074);
		parentalIcon.setImageDrawable(AppCompatResources.getDrawable(this, parental ? 2131231050 : 2131231049));
		((TextView)this.findViewById(2131361890)).setText(this.getSettings().getWeatherCity());
		TextView playbackMode = (TextView)this.findViewById(2131362080);
		SharedPreferences sharedPrefs = this.getSharedPreferences("samiptv_player", 0);
		// Only mode 2 shows the second label; a missing key reads as 1, and 1 or any other value
		// shows the first.
		playbackMode.setText(sharedPrefs.getInt("mode", 1) == 2 ? 2131820812 : 2131820814);
		TextView selectedExternal = (TextView)this.findViewById(2131362079);
		String currentPackage = AppHelpers.getSelectedPackage(this);
		// first installed external player whose package is the selected one
		Iterator iterator = AppHelpers.findExternalPlayers(this).iterator();
		AppInfo targetPkg = null;
		while(iterator.hasNext()) {
			AppInfo candidate = (AppInfo)iterator.next();
			if(Objects.equals(candidate.pkg, currentPackage)) {
				targetPkg = candidate;
				break;
			}
		}
		String label;
		// Falls back to the default label when no installed player matches and also when the
		// matching player has no label.
		if(targetPkg == null || (label = targetPkg.label) == null) {
			label = this.getString(2131820815);
		}
		selectedExternal.setText(label);
		((TextView)this.findViewById(2131361863)).setText(Build.MODEL);
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(2131558442);
		// The current code wins, and the last stored code is used only when there is no current
		// code.
		String misc = this.getSettings().getCode();
		if(misc == null) {
			misc = this.getSettings().getLastCode();
		}
		TextView misc2 = (TextView)this.findViewById(2131361895);
		String groupedCode;
		// The code goes through StringsKt.chunked and then CollectionsKt.joinToString with a two-space separator; an em dash
		// is shown when there is no code or the result is null.
		if(misc == null || (groupedCode = CollectionsKt.joinToString(StringsKt.chunked(misc, 4), "  ", "", "", -1, "...", null)) == null) {
			groupedCode = "\u2014";
		}
		misc2.setText(groupedCode);
		TextView sessionCodeText = (TextView)this.findViewById(2131361977);
		String sessionDate = "\u2014";
		String cachedSessionCode = AppUtils.sessionCode;
		// Shows the first run of one to four digits, one or two digits and two to four digits,
		// separated by a hyphen, slash or dot; without a match, StringsKt.trim of the whole code is shown
		// instead.
		if(cachedSessionCode != null && !StringsKt.isBlank(cachedSessionCode)) {
			MatchResult match = new Regex("\\d{1,4}[-/.]\\d{1,2}[-/.]\\d{2,4}").find(cachedSessionCode, 0);
			sessionDate = match != null ? match.getValue() : StringsKt.trim(cachedSessionCode).toString();
		}
		sessionCodeText.setText(sessionDate);
		TextView deviceName = (TextView)this.findViewById(2131361910);
		deviceName.setText(PreferenceStore.deviceName());
		((TextView)this.findViewById(2131361908)).setText(this.getSettings().getStbId());
		((TextView)this.findViewById(2131362225)).setText(2131820914);
		TextView textViewVersion = (TextView)this.findViewById(2131362227);
		textViewVersion.setText("v ".concat(AppUpdater.getVersionName(this)));
		Profile currentProfile = ProfileStore.currentProfile(this);
		TextView profileTile = (TextView)this.findViewById(2131362087);
		String tileText;
		if(currentProfile.kids) {
			tileText = "\u2605";
		}
		else {
			// The root locale keeps upper-casing the same in every device language, such as
			// Turkish, where the default locale changes letters like i.
			tileText = StringsKt.take(currentProfile.name, 1).toUpperCase(Locale.ROOT);
		}
		profileTile.setText(tileText);
		GradientDrawable tileBg = new GradientDrawable();
		// Shape 1 is an oval, filled with the profile colour.
		tileBg.setShape(1);
		tileBg.setColor(currentProfile.color);
		profileTile.setBackground(tileBg);
		((TextView)this.findViewById(2131362189)).setText(this.getString(2131820842, currentProfile.name));
		this.findViewById(2131362108).setOnClickListener(new SettingsClickListener(this, 0));
		this.findViewById(2131362109).setOnClickListener(new SettingsClickListener(this, 3));
		View contentPlayer = this.findViewById(2131362104);
		contentPlayer.setOnClickListener(new SettingsClickListener(this, 4));
		contentPlayer.requestFocus();
		this.findViewById(2131362105).setOnClickListener(new SettingsClickListener(this, 5));
		this.findViewById(2131362103).setOnClickListener(new SettingsClickListener(this, 6));
		this.findViewById(2131362106).setOnClickListener(new SettingsClickListener(this, 7));
		this.findViewById(2131362107).setOnClickListener(new SettingsClickListener(this, 8));
		this.findViewById(2131362102).setOnClickListener(new SettingsClickListener(this, 9));
		this.findViewById(2131362110).setOnClickListener(new SettingsClickListener(this, 10));
		this.findViewById(2131362101).setOnClickListener(new SettingsClickListener(this, 1));
		this.findViewById(2131361882).setOnClickListener(new SettingsClickListener(this, 2));
		// Runs last because it needs the views set up above, and it reads fresh preference values
		// on every call.
		this.bindViews();
	}
}
