/*
 * One click handler serves several screens. The mode picks the action, and each case casts the
 * three Object slots to its own types. The actions are: confirming a code change, forwarding a
 * channel card click, starting playback from the guide, toggling podcast or series favourites,
 * toggling a settings panel, setting a favourite team, and passing a chosen option to a callback.
 * A slot filled with the wrong type for its mode fails with ClassCastException at click time.
 */
package app.iptv;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorromex.samiptv.GuideActivity;
import com.lorromex.samiptv.PlayerActivity;
import com.lorromex.samiptv.PodcastActivity;
import com.lorromex.samiptv.R;
import com.lorromex.samiptv.ScoreActivity;
import com.lorromex.samiptv.SeriesActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import app.util.Hashing;

public final /* synthetic */ class ActionClickListener3 implements View.OnClickListener {
    public final /* synthetic */ int mode;
    public final /* synthetic */ Object owner;
    public final /* synthetic */ Object holder;
    public final /* synthetic */ Object data;

    /**
     * Parameters come in the order holder, data, owner, mode, which differs from the field order.
     * Callers must match the casts that their mode's case applies.
     */
    public /* synthetic */ ActionClickListener3(Object holder, Object data, Object owner, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.data = data;
        this.owner = owner;
    }

    /**
     * Fixes mode 6. The click dismisses the dialog, then passes the option's entry to the
     * callback.
     */
    public ActionClickListener3(Dialog dialog, Function1 callback, ChannelOption channelOption) {
        this.mode = 6;
        this.owner = dialog;
        this.holder = callback;
        this.data = channelOption;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // This label resource is kept when the entry is a favourite after the toggle. Case 3 and
        // the default case switch to the other resource when it is not.
        int labelRes = R.string.fav_remove;
        // 0 is View.VISIBLE. Case 4 replaces it with 8 (View.GONE).
        int visibility = 0;
        Object data = this.data;
        Object holder = this.holder;
        Object owner = this.owner;
        switch (this.mode) {
            // Only opens a confirmation. ActionTask receives the store, dialog and activity and
            // acts if the user confirms.
            case 0:
                PreferenceStore store = (PreferenceStore) data;
                Dialog dialog = (Dialog) owner;
                AppCompatActivity activity = (AppCompatActivity) holder;
                AppUtils.showConfirm(activity, "Changer de code", "Vous allez revenir à l'écran du code. Votre abonnement actuel reste valable avec son code.", "Changer", false, new ActionTask(store, dialog, activity, 0));
                return;
            case 1:
                // Reports the clicked entry and the card's current adapter position to the
                // adapter's listener.
                Object onItemClick = ((ChannelAdapter) holder).onItemClick;
                Integer position = ((CardViewHolder) owner).getPosition();
                ((Function2) onItemClick).invoke((ChannelEntry) data, position);
                return;
            case 2:
                Program program = (Program) holder;
                GuideActivity guideActivity = (GuideActivity) data;
                // A row with no program, or one whose program starts at or before now, plays at
                // once. A program that starts later only shows a toast.
                if (program == null || program.start <= System.currentTimeMillis()) {
                    // urls, titles, images and epgIds are all built from the same entries list in
                    // the same order. Position i in each list therefore refers to one channel, and
                    // index points at the clicked row in all of them.
                    Iterable rows = guideActivity.items;
                    ArrayList entries = new ArrayList(CollectionsKt.collectionSizeOrDefault(rows, 10));
                    Iterator rowIterator = rows.iterator();
                    while (rowIterator.hasNext()) {
                        entries.add(((GuideRow) rowIterator.next()).entry);
                    }
                    int[] modes = PlayerActivity.modes;
                    ArrayList urls = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));
                    Iterator urlIterator = entries.iterator();
                    while (urlIterator.hasNext()) {
                        urls.add(((ChannelEntry) urlIterator.next()).url);
                    }
                    ArrayList titles = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));
                    Iterator titleIterator = entries.iterator();
                    while (titleIterator.hasNext()) {
                        titles.add(((ChannelEntry) titleIterator.next()).title);
                    }
                    // If the clicked row's entry is not in the list, indexOf returns -1 and
                    // playback falls back to the first channel (0).
                    int index = entries.indexOf(((GuideRow) owner).entry);
                    if (index < 0) {
                        index = 0;
                    }
                    ArrayList images = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));
                    Iterator imageIterator = entries.iterator();
                    while (imageIterator.hasNext()) {
                        images.add(((ChannelEntry) imageIterator.next()).image);
                    }
                    Category selectedChannel = guideActivity.selectedChannel;
                    String selectedId = selectedChannel != null ? selectedChannel.id : null;
                    ArrayList epgIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));
                    Iterator epgIterator = entries.iterator();
                    while (epgIterator.hasNext()) {
                        epgIds.add(((ChannelEntry) epgIterator.next()).epgId);
                    }
                    AppUtils.startPlayer(guideActivity, urls, titles, index, true, false, images, selectedId, false, "", false, epgIds, false, null);
                    return;
                }
                // The toast shows the program's start time, formatted with the activity's
                // timeFormat, inside a string resource.
                Toast.makeText(guideActivity, guideActivity.getString(R.string.guide_starts_at, guideActivity.timeFormat.format(Long.valueOf(program.start))), Toast.LENGTH_SHORT).show();
                return;
            case 3:
                int podcastFlag = PodcastActivity.stateFlag;
                PodcastActivity podcastActivity = (PodcastActivity) holder;
                PreferenceStore prefs = (PreferenceStore) podcastActivity.lazyStore.getValue();
                ChannelEntry channelEntry = (ChannelEntry) data;
                // The store is read again after the toggle so the label follows the saved state.
                // For example, an entry that was a favourite is now not one, so the other label is
                // shown.
                prefs.toggleFavorite(channelEntry);
                Object value = podcastActivity.lazyStore.getValue();
                Button button = (Button) owner;
                if (!((PreferenceStore) value).isFavorite(channelEntry)) {
                    labelRes = R.string.fav_add;
                }
                button.setText(labelRes);
                return;
            case 4:
                Ref.BooleanRef settingsState = (Ref.BooleanRef) holder;
                // Flips flag h on the shared state object. The icon and the panel then follow it,
                // and h being true hides the panel.
                boolean enabled = !settingsState.element;
                settingsState.element = enabled;
                int iconRes = enabled ? R.drawable.ic_check : R.drawable.ic_circle_outline;
                ((ImageView) data).setImageResource(iconRes);
                if (settingsState.element) {
                    visibility = 8;
                }
                ((LinearLayout) owner).setVisibility(visibility);
                return;
            case 5:
                int scoreFlag = ScoreActivity.stateFlag;
                Set teams = ScoreRepository.entries;
                ScoreActivity scoreActivity = (ScoreActivity) holder;
                Standing standing = (Standing) data;
                String favorite = ScoreRepository.getFavorites(scoreActivity);
                String teamName = standing.name;
                // Tapping the current favourite team clears it by storing an empty string. Tapping
                // any other team replaces it, so "fav" holds at most one team.
                boolean sameTeam = favorite.equals(teamName);
                String newFavorite = sameTeam ? "" : teamName;
                scoreActivity.getSharedPreferences("samiptv_score", 0).edit().putString("fav", newFavorite).apply();
                Toast.makeText(scoreActivity, StringsKt.isBlank(newFavorite) ? "Équipe retirée" : Hashing.concat("★ ", teamName, " : mon équipe"), 0).show();
                scoreActivity.refresh();
                View root = scoreActivity.root;
                if (root == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                }
                // After refresh, focus goes back to the view under root that carries the clicked
                // row's tag. If no view matches, focus is left as it is.
                View taggedView = root.findViewWithTag(((LinearLayout) owner).getTag());
                if (taggedView != null) {
                    taggedView.requestFocus();
                    return;
                }
                return;
            // The dialog is closed before the callback runs.
            case 6:
                ((Dialog) owner).dismiss();
                ChannelEntry selectedEntry = ((ChannelOption) data).entry;
                ((Function1) holder).invoke(selectedEntry);
                return;
            // Every mode other than 0 to 6 lands here. It works like case 3 but reads the
            // preferences through seriesActivity.prefs().
            default:
                SeriesActivity seriesActivity = (SeriesActivity) holder;
                PreferenceStore seriesPrefs = seriesActivity.prefs();
                ChannelEntry seriesEntry = (ChannelEntry) data;
                seriesPrefs.toggleFavorite(seriesEntry);
                Object currentPrefs = seriesActivity.prefs();
                Button seriesButton = (Button) owner;
                if (!((PreferenceStore) currentPrefs).isFavorite(seriesEntry)) {
                    labelRes = R.string.fav_add;
                }
                seriesButton.setText(labelRes);
                return;
        }
    }
}
