/*
 * Shows a detail page for one video entry that arrives as JSON in the entry intent extra. Title
 * and poster are filled at once, and the meta text, plot and artwork are left to a VodDetailLoader
 * job. The parsed ChannelEntry is kept in a field for the play and favorite listeners. Setup
 * happens in the GatedActivity override onLaunch rather than in onCreate.
 */
package com.lorromex.samiptv;

import app.iptv.ActionClickListener;
import app.iptv.ActionClickListener4;
import app.iptv.ChannelEntry;
import app.iptv.GatedActivity;
import app.iptv.PreferenceStore;
import app.iptv.VodDetailLoaderKt;
import app.util.Utils;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;


import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.text.StringsKt;


public final class VodDetailActivity extends GatedActivity {
	public static final int defaultValue = 0;
	public ChannelEntry entry;
	public VodDetailActivity() {
		super();
	}
	/**
	 * Appends a line such as "Genre : Drama" with a newline, and adds nothing when the value is
	 * caught by StringsKt.isBlank.
	 */
	public static final void appendField(VodDetailActivity vodDetailActivity, StringBuilder sb, String str, String str2) {
		if (!StringsKt.isBlank(str2)) {
			sb.append(str);
			sb.append(" : ");
			sb.append(str2);
			sb.append('\n');
		}
	}
	/**
	 * Passes null instead of the string to the Glide request when StringsKt.isBlank holds; the request loads
	 * into the same ImageView.
	 */
	public static void loadPoster(ImageView imageView, String str) {
		Glide.with(imageView).load(StringsKt.isBlank(str) ? null : str).fitCenter().placeholder(R.drawable.placeholder_video).into(imageView);
	}
	@Override
	public final void onLaunch(Bundle savedInstanceState) {
		setContentView(R.layout.activity_vod_detail);
		if (getIntent().getBooleanExtra("kids", false)) {
			Utils.applyBackground(this, R.drawable.bg_mesh_kids, 90);
		}
		else {
			Utils.applyBackground(this, R.drawable.bg_mesh, 170);
		}
		String stringExtra = getIntent().getStringExtra("entry");
		// A missing extra becomes an empty object, which parses, so every optString below returns
		// an empty string.
		if (stringExtra == null) {
			stringExtra = "{}";
		}
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(stringExtra);
		} catch (JSONException e) {
			// Only a malformed extra gets here, and it is rethrown unchecked so onLaunch needs no
			// throws clause.
			throw sneakyThrow(e);
		}
		String optString = jsonObject.optString("type");
		String optString2 = jsonObject.optString("id");
		String optString3 = jsonObject.optString("title");
		String optString4 = jsonObject.optString("image");
		String optString5 = jsonObject.optString("url");
		String optString6 = jsonObject.optString("epg");
		this.entry = new ChannelEntry(optString, optString2, optString3, optString4, optString5, optString6);
		ImageView imageView = (ImageView) findViewById(R.id.iv_logo);
		TextView textView2 = (TextView) findViewById(R.id.tv_meta);
		TextView textView3 = (TextView) findViewById(R.id.tv_plot);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_loading);
		Button button = (Button) findViewById(R.id.btn_play);
		Button button2 = (Button) findViewById(R.id.btn_favorite);
		TextView textView4 = (TextView) findViewById(R.id.tv_name);
		textView4.setText(this.entry.title);
		loadPoster(imageView, this.entry.image);
		button.setOnClickListener(new ActionClickListener4(this, 6));
		button.requestFocus();
		PreferenceStore prefs = prefs();
		// The label shows whether the stored favorites already hold this entry, and the listener
		// is handed the button as well.
		button2.setText(prefs.isFavorite(this.entry) ? R.string.btn_in_my_list : R.string.btn_add_my_list);
		button2.setOnClickListener(new ActionClickListener(this, 17, button2));
		// Visibility 0 shows the spinner before the loader starts; the loader is handed every view
		// it fills.
		progressBar.setVisibility(0);
		VodDetailLoaderKt.vodDetailLoader(this, imageView, textView2, textView3, progressBar);
	}
	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
