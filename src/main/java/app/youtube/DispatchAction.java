/*
 * Implements several one-argument callbacks in one class, selected by kind and run against the
 * stored target. They register a player listener, convert dp to pixels, react to guide,
 * new-content and category selections, save the player mode setting, match a channel title, and
 * render collection elements as text. Each kind must be paired with the target and argument types
 * its branch casts to.
 */
package app.youtube;

import app.iptv.ActionDialog;
import app.iptv.Category;
import app.iptv.ChannelEntry;
import app.iptv.ContentItem;
import app.iptv.OpenDetailCoroutineKt;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import app.util.AppHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.collections.AbstractCollection;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.app.Activity;
import android.widget.ProgressBar;

import com.lorromex.samiptv.GuideActivity;
import com.lorromex.samiptv.NouveautesActivity;
import com.lorromex.samiptv.OnlineBrowseActivity;
import com.lorromex.samiptv.R;
import com.lorromex.samiptv.SettingsActivity;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

 public final class DispatchAction implements Function1 {
	public final int kind;
	public final Object target;

	public DispatchAction(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
    public final Object invoke(Object obj) {
		switch (kind) {
		case 0:
		{
			YouTubePlayerImpl player = (YouTubePlayerImpl) obj;
			YouTubePlayerListener listener = (YouTubePlayerListener) target;
			synchronized (player.lock) {
				player.listeners.add(listener);
			}
			return Unit.INSTANCE;
		}
		case 1:
			// dp to px
			return Integer.valueOf((int) (((Integer) obj).intValue() * ((Activity) target).getResources().getDisplayMetrics().density));
		case 2: {
			int intValue = ((Integer) obj).intValue();
			GuideActivity guideActivity = (GuideActivity) target;
			guideActivity.showSelection((Category) ((List) guideActivity.placeholder).get(intValue));
			return Unit.INSTANCE;
		}
		case 3: {
			ContentItem contentItem = (ContentItem) obj;
			int defaultValue = NouveautesActivity.DEFAULT_VALUE;
			NouveautesActivity nouveautesActivity = (NouveautesActivity) target;
			// Only the first item opened while opening is false shows the progress bar and hands an
			// OpenDetailCoroutine off; later calls do nothing.
			if (!nouveautesActivity.opening) {
				nouveautesActivity.opening = true;
				((ProgressBar) nouveautesActivity.findViewById(R.id.nvProgress)).setVisibility(0);
				BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(nouveautesActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> OpenDetailCoroutineKt.openDetail(contentItem, nouveautesActivity, cont));
			}
			return Unit.INSTANCE;
		}
		case 4:
		{
			Category category = (Category) obj;
			int defaultValue = OnlineBrowseActivity.DEFAULT_VALUE;
			((OnlineBrowseActivity) target).selectCategory(category);
			return Unit.INSTANCE;
		}
		case 5:
		{
			int intValue2 = ((Integer) obj).intValue();
			int defaultValue = SettingsActivity.DEFAULT_VALUE;
			// A choice of 1 is stored as mode 2, and any other choice as mode 1. apply writes the
			// preference in the background.
			int mode = intValue2 == 1 ? 2 : 1;
			SettingsActivity settingsActivity = (SettingsActivity) target;
			settingsActivity.getSharedPreferences("samiptv_player", 0).edit().putInt("mode", mode).apply();
			// Mode 2 with no external player found shows a warning dialog. The views are rebound
			// either way.
			if (mode != 1 && AppHelpers.findExternalPlayers(settingsActivity).isEmpty()) {
				String string = settingsActivity.getString(2131820806);
				String string2 = settingsActivity.getString(2131820816);
				ActionDialog dialog = new ActionDialog(settingsActivity);
				dialog.setMessage(string);
				dialog.setTitle(string2);
				ActionDialog.showStyledButton(dialog, 2131820613, null, 6);
				dialog.show();
			}
			settingsActivity.bindViews();
			return Unit.INSTANCE;
		}
		case 6:
		{
			ChannelEntry channelEntry = (ChannelEntry) obj;
			String str = channelEntry.title;
			String lowerCase = str.toLowerCase(Locale.ROOT);
			Pattern compile = Pattern.compile("\\s+");
			// Lowercases with the root locale and collapses each whitespace run to one space, so "
			// BBC\tNews" becomes " bbc news" before the last step. The target string must already
			// be in the same form for a match.
			String replaceAll = compile.matcher(lowerCase).replaceAll(" ");
			return Boolean.valueOf(Intrinsics.areEqual(StringsKt.trim((CharSequence) replaceAll).toString(), (String) target));
		}
		default:
			// An element that is the collection itself prints as a marker instead of recursing
			// into its own string form.
			return obj == ((AbstractCollection) target) ? "(this Collection)" : String.valueOf(obj);
		}
    }
}
