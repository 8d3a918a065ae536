/*
 * One Runnable for work posted to a view (mostly an activity's decor view) so that it runs on a
 * later pass of the UI thread, with kind choosing the action and first, second, third holding what
 * it captured:
 * 2 settings kids PIN (ActionLambda kind 2 / PinCallback): first = Activity, second = the PIN
 *   typed once, third = PreferenceStore; asks for the PIN again and ActionCallback mode 0 saves it
 *   on a match.
 * 3 player score logo (VideoLayoutListener): first = PlayerActivity, second = the content frame,
 *   third = the channel name; lays the logo out again for the frame's new size once its layout was
 *   applied.
 * 4 profile switch (ActionClickListener kind 13, ActionTask kind 7): first = the NavigationCallback
 *   gate, second = Activity, third = Profile; the gate runs UiAction kind 7 (switch) when allowed.
 * 5 new profile with a PIN (SaveProfileAction): first = Activity, second = the profile name,
 *   third = onDone; asks for a PIN, then for it again, and ActionCallback mode 3 creates the
 *   profile.
 * 6 profile PIN (ActionLambda kind 7): first = Activity, second = the PIN typed once, third = the
 *   Function1 that takes the PIN; asks for it again and ActionLambda kind 6 hands it on on a match.
 */
package app.iptv;

import android.app.Activity;
import android.widget.ImageView;

import androidx.media3.ui.AspectRatioFrameLayout;

import com.lorromex.samiptv.PlayerActivity;
import com.lorromex.samiptv.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DecorTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    // Selects which action this runnable performs
    public final int kind;

    public DecorTask(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                Activity activity = (Activity) this.first;
                if (activity.isFinishing()) {
                    return;
                }
                String pin = (String) this.second;
                // ActionCallback mode 0: first = the expected PIN, second = the store, third = the
                // activity for the toast.
                AppUtils.showPinDialog(activity, activity.getString(R.string.pin_confirm_again), new ActionCallback(pin, (PreferenceStore) this.third, activity, 0), null);
                return;
            }
            case 3: {
                PlayerActivity activity = (PlayerActivity) this.first;
                AspectRatioFrameLayout frame = (AspectRatioFrameLayout) this.second;
                ImageView logo = activity.getScoreLogoView();
                // Nothing to place until the logo has been loaded and laid out once
                // (YoutubeHtmlLoader kind 1), or while the frame has no size yet.
                if (logo == null || !activity.logoLayoutApplied || frame.getWidth() <= 0 || frame.getHeight() <= 0) {
                    return;
                }
                // Setting the layout params lays the frame out again, which calls the listener
                // again: the logo is placed once per frame size so that this does not repeat.
                String size = frame.getWidth() + "x" + frame.getHeight();
                if (size.equals(logo.getTag(R.id.score_logo_layout_size))) {
                    return;
                }
                logo.setTag(R.id.score_logo_layout_size, size);
                LogoLayouts.applyLayout(logo, frame, LogoLayouts.layoutFor((String) this.third));
                return;
            }
            case 4: {
                Activity activity = (Activity) this.second;
                if (activity.isFinishing()) {
                    return;
                }
                // The gate asks for whatever PIN the switch needs, then runs the switch itself.
                ((Function1) this.first).invoke(new UiAction(activity, (Profile) this.third));
                return;
            }
            case 5: {
                Activity activity = (Activity) this.first;
                if (activity.isFinishing()) {
                    return;
                }
                ActionCallback create = new ActionCallback(activity, (String) this.second, (Function0) this.third);
                // Same two-step entry as a profile's PIN: ActionLambda kind 7 posts kind 6 below.
                AppUtils.showPinDialog(activity, activity.getString(R.string.profile_choose_pin), new ActionLambda(activity, 7, create), null);
                return;
            }
            default: {
                Activity activity = (Activity) this.first;
                if (activity.isFinishing()) {
                    return;
                }
                String pin = (String) this.second;
                AppUtils.showPinDialog(activity, activity.getString(R.string.pin_confirm_again), new ActionLambda(pin, 6, (Function1) this.third), null);
                return;
            }
        }
    }
}
