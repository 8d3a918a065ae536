/*
 * One long-press handler shared by several screens, where kind decides how first and second are
 * cast and used. The boolean it returns tells Android whether the press was consumed.
 */
package app.iptv;

import android.view.View;

import com.lorromex.samiptv.ActivationActivity;
import com.lorromex.samiptv.ProfilesActivity;
import com.lorromex.samiptv.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/** Écouteur d'appui long partagé par plusieurs écrans ; kind choisit le comportement. */
public final class LongClickListener implements View.OnLongClickListener {
    /**
     * The casts below depend on these pairings: 0 is a key label String with an
     * ActivationActivity, 1 a SelectableAdapter with a Category, 2 a ContentAdapter with a
     * ContentItem, 3 a ChannelAdapter with a ChannelEntry, and any other value a ProfilesActivity
     * with a Profile. A wrong pairing throws ClassCastException on the long press.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public LongClickListener(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (kind) {
            case 0:
                int i = ActivationActivity.INITIAL_STATE;
                // Appui long sur la touche d'effacement : vide tout le code saisi.
                if (Intrinsics.areEqual((String) this.first, "⌫")) {
                    ActivationActivity phone = (ActivationActivity) this.second;
                    // While loading, the press is consumed without editing anything. Otherwise the
                    // buffer for the current mode (parrainCode or code) is emptied and the display
                    // redrawn.
                    if (!phone.loading) {
                        StringBuilder target =
                                phone.parrainMode ? phone.parrainCode : phone.code;
                        Intrinsics.checkNotNullParameter(target, "<this>");
                        target.setLength(0);
                        phone.refreshDisplay();
                    }
                    return true;
                }
                // Any other key returns false, so the normal long-press handling still runs.
                return false;
            case 1:
                SelectableAdapter adapter = (SelectableAdapter) this.first;
                Function1 callback = adapter.onItemLongClick;
                if (callback != null) {
                    callback.invoke((Category) this.second);
                }
                // The press counts as consumed only when a secondary callback exists; without one
                // it falls through.
                return adapter.onItemLongClick != null;
            case 2:
                ContentAdapter contentAdapter = (ContentAdapter) this.first;
                ((ContentItemListener) contentAdapter.data).onItemLongClick((ResumeItem) this.second);
                return true;
            case 3:
                ChannelAdapter channelAdapter = (ChannelAdapter) this.first;
                ChannelEntry item3 = (ChannelEntry) this.second;
                ((Function1) channelAdapter.onItemLongClick).invoke(item3);
                return true;
            default:
                int i2 = ProfilesActivity.ZERO_VALUE;
                ProfilesActivity activity = (ProfilesActivity) this.first;
                Profile p = (Profile) this.second;
                // System profiles are never offered for deletion, but the press is still reported
                // as consumed.
                if (!p.isSystemProfile()) {
                    String name = p.name;
                    String title = activity.getString(R.string.pf_delete_confirm, new Object[]{name});
                    String string = activity.getString(R.string.pf_delete_btn);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    // The confirmation shows the profile name and a delete button label, with a
                    // ProfileMenuAction of kind 0 as the action; 32 is passed through unchanged.
                    AppUtils.showConfirm(activity, name, title, string, true,
                            new ProfileMenuAction(activity, p, 0));
                }
                return true;
        }
    }
}
