/*
 * One Runnable for work posted to a view (mostly an activity's decor view) so that it runs on a
 * later pass of the UI thread, with kind choosing the action and a, b, c holding what it captured:
 * 2 settings kids PIN (ActionLambda kind 2 / PinCallback): a = Activity, b = the PIN typed once,
 *   c = PreferenceStore; asks for the PIN again and ActionCallback mode 0 saves it on a match.
 * 3 player score logo (VideoLayoutListener): a = PlayerActivity, b = the content frame, c = the
 *   channel name; lays the logo out again for the frame's new size once its layout was applied.
 * 4 profile switch (ActionClickListener kind 13, ActionTask kind 7): a = the NavigationCallback
 *   gate, b = Activity, c = Profile; the gate runs UiAction kind 7 (switch) when allowed.
 * 5 new profile with a PIN (SaveProfileAction): a = Activity, b = the profile name, c = onDone;
 *   asks for a PIN, then for it again, and ActionCallback mode 3 creates the profile.
 * 6 profile PIN (ActionLambda kind 7): a = Activity, b = the PIN typed once, c = the Function1
 *   that takes the PIN; asks for it again and ActionLambda kind 6 hands it on on a match.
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
    public final Object a;
    public final Object b;
    public final Object c;
    // Selects which action this runnable performs
    public final int kind;

    public DecorTask(Object a, Object b, Object c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                Activity activity = (Activity) this.a;
                if (activity.isFinishing()) {
                    return;
                }
                String pin = (String) this.b;
                // ActionCallback mode 0: first = the expected PIN, second = the store, third = the
                // activity for the toast.
                AppUtils.showPinDialog(activity, activity.getString(R.string.pin_confirm_again), new ActionCallback(pin, (PreferenceStore) this.c, activity, 0), null);
                return;
            }
            case 3: {
                PlayerActivity activity = (PlayerActivity) this.a;
                AspectRatioFrameLayout frame = (AspectRatioFrameLayout) this.b;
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
                LogoLayouts.applyLayout(logo, frame, LogoLayouts.layoutFor((String) this.c));
                return;
            }
            case 4: {
                Activity activity = (Activity) this.b;
                if (activity.isFinishing()) {
                    return;
                }
                // The gate asks for whatever PIN the switch needs, then runs the switch itself.
                ((Function1) this.a).invoke(new UiAction(activity, (Profile) this.c));
                return;
            }
            case 5: {
                Activity activity = (Activity) this.a;
                if (activity.isFinishing()) {
                    return;
                }
                ActionCallback create = new ActionCallback(activity, (String) this.b, (Function0) this.c);
                // Same two-step entry as a profile's PIN: ActionLambda kind 7 posts kind 6 below.
                AppUtils.showPinDialog(activity, activity.getString(R.string.profile_choose_pin), new ActionLambda(activity, 7, create), null);
                return;
            }
            default: {
                Activity activity = (Activity) this.a;
                if (activity.isFinishing()) {
                    return;
                }
                String pin = (String) this.b;
                AppUtils.showPinDialog(activity, activity.getString(R.string.pin_confirm_again), new ActionLambda(pin, 6, (Function1) this.c), null);
                return;
            }
        }
    }
}
