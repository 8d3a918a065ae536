/*
 * Bundles many no-argument callbacks, chosen by kind, that act on the stored target. They close a
 * custom view or a dialog, ask for a channel address, create preference stores, reset the profile
 * selection, stop a job, restart a video, and perform similar one-step actions. Most kinds return
 * Unit after a side effect. Kinds 3, 4, 8, 9 and 12 return an object for the caller to use.
 */
package app.youtube;

import app.iptv.ActionLambda;
import app.iptv.AppUtils;
import app.iptv.DialogClickListener;
import app.iptv.GatedActivity;
import app.iptv.PreferenceStore;
import app.iptv.Profile;
import app.iptv.ProfileStore;
import app.util.Utils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Job;
import kotlin.jvm.internal.Ref;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.LifecycleOwner;
import kotlin.collections.CollectionsKt;
import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistryOwner;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lorromex.samiptv.EmissionsActivity;
import com.lorromex.samiptv.OnlineBrowseActivity;
import com.lorromex.samiptv.PodcastActivity;
import com.lorromex.samiptv.ProfileSettingsActivity;
import com.lorromex.samiptv.QuranActivity;
import com.lorromex.samiptv.R;
import com.lorromex.samiptv.YouTubePlayerActivity;

 public final class DialogAction implements Function0 {
	public final int kind;
	public final Object target;

	public DialogAction(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
    public final Object invoke() {
		switch (kind) {
		case 0:
			((WebChromeClient.CustomViewCallback) target).onCustomViewHidden();
			return Unit.INSTANCE;
		case 1:
			((Dialog) target).dismiss();
			return Unit.INSTANCE;
		case 2: {
			int initialState = EmissionsActivity.INITIAL_STATE;
			EmissionsActivity emissionsActivity = (EmissionsActivity) target;
			EditText editText = new EditText(emissionsActivity);
			// text input, URI variation
			editText.setInputType(17);
			editText.setHint("youtube.com/@nomdelachaine");
			editText.setTextColor(ContextCompat.getColor(emissionsActivity, R.color.text_primary));
			editText.setHintTextColor(ContextCompat.getColor(emissionsActivity, R.color.text_hint));
			// This is 24 dp in pixels for the sides, with half of it on top and no bottom padding.
			// At density 2, that gives 48 px on the sides and 24 px on top.
			int padding = (int) (24 * emissionsActivity.getResources().getDisplayMetrics().density);
			FrameLayout frameLayout = new FrameLayout(emissionsActivity);
			frameLayout.setPadding(padding, padding / 2, padding, 0);
			frameLayout.addView(editText);
			AlertDialog.Builder builder = new AlertDialog.Builder(emissionsActivity);
			builder.setTitle(R.string.add_channel_title);
			builder.setMessage(R.string.add_channel_message);
			// The positive button hands the text field and the activity to DialogClickListener.
			// Cancel has no listener and only closes the dialog.
			builder.setView(frameLayout).setPositiveButton(android.R.string.ok, new DialogClickListener(editText, emissionsActivity)).setNegativeButton(android.R.string.cancel, null).create().show();
			return Unit.INSTANCE;
		}
		case 3: {
			int defaultValue = OnlineBrowseActivity.DEFAULT_VALUE;
			// Each call builds a new PreferenceStore, so a caller that wants one shared instance
			// must keep the result.
			return new PreferenceStore((OnlineBrowseActivity) target);
		}
		case 4: {
			int defaultValue = PodcastActivity.DEFAULT_VALUE;
			return new PreferenceStore((PodcastActivity) target);
		}
		case 5: {
			int zeroValue = ProfileSettingsActivity.ZERO_VALUE;
			ProfileStore profileStore = ProfileStore.INSTANCE;
			ProfileSettingsActivity profileSettingsActivity = (ProfileSettingsActivity) target;
			// The current profile key is set before rendering, so the list and the detail both
			// show the chosen profile.
			profileSettingsActivity.currentProfileKey = ((Profile) CollectionsKt.last(ProfileStore.loadProfiles(profileSettingsActivity))).id;
			profileSettingsActivity.renderProfileList(false);
			profileSettingsActivity.renderProfileDetail();
			return Unit.INSTANCE;
		}
		case 6: {
			int zeroValue = ProfileSettingsActivity.ZERO_VALUE;
			((ActionLambda) target).invoke(null);
			return Unit.INSTANCE;
		}
		case 7:
			AppUtils.showChannelPicker((Activity) target);
			return Unit.INSTANCE;
		case 8: {
			int defaultValue = QuranActivity.DEFAULT_VALUE;
			// Mode 0 is Context.MODE_PRIVATE.
			return ((QuranActivity) target).getSharedPreferences("samiptv", 0);
		}
		case 9:
			return new PreferenceStore((GatedActivity) target);
		case 10:
			Job job = (Job) ((Ref.ObjectRef) target).element;
			// Field i may be null, in which case this kind only returns Unit.
			if (job != null) {
				job.cancel(null);
			}
			return Unit.INSTANCE;
		case 11: {
			int initialState = YouTubePlayerActivity.INITIAL_STATE;
			YouTubePlayerActivity youTubePlayerActivity = (YouTubePlayerActivity) target;
			// The saved progress for the current URL is cleared first, and then the current index
			// is loaded at position 0.
			Utils.resetVideoProgress(youTubePlayerActivity, youTubePlayerActivity.getVideoUrl());
			youTubePlayerActivity.loadVideoAt(youTubePlayerActivity.currentIndex, 0.0f);
			return Unit.INSTANCE;
		}
		case 12:
			return SavedStateHandleSupport.getSavedStateHandlesVM((ComponentActivity) target);
		default:
			((LifecycleOwner) target).getLifecycle().addObserver(new Recreator((SavedStateRegistryOwner) target));
			return Unit.INSTANCE;
		}
    }
}
