/*
 * One Runnable for work that has to run after something else has finished (a posted message or an
 * animation end), with kind choosing the action:
 * 4 PlayerActivity: applies a reported video size to the player frame (PlayerEventListener).
 * 5 ProfileSettingsActivity: after the profile PIN dialog's button, asks for the new PIN; the
 *   entered code goes through the same choose-and-confirm path as a first PIN and reaches the
 *   profile action (ActionLambda kind 3) held in extra (UiAction kind 5).
 * 6 CodeEntryChecker: the second step of the wrong-code shake: the panel swings to the other
 *   side, then (7) comes back to rest.
 */
package app.iptv;

import android.view.View;

import androidx.media3.common.VideoSize;

import com.lorromex.samiptv.PlayerActivity;
import com.lorromex.samiptv.ProfileSettingsActivity;
import com.lorromex.samiptv.R;

public final class EndAction implements Runnable {
    /**
     * The object acted on: a PlayerActivity for 4, a ProfileSettingsActivity for 5, the shaken
     * panel View for 6 and 7.
     */
    public final Object target;
    // Selects which action this runnable performs
    public final int kind;
    /**
     * The VideoSize for 4, the profile's ActionLambda for 5, the ActionDialog holding the panel
     * for 6 and 7.
     */
    public final Object extra;

    public EndAction(Object target, int kind, Object extra) {
        this.target = target;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4:
                ((PlayerActivity) this.target).applyAspect((VideoSize) this.extra);
                return;
            case 5: {
                ProfileSettingsActivity activity = (ProfileSettingsActivity) this.target;
                if (activity.isFinishing()) {
                    return;
                }
                ActionLambda profileAction = (ActionLambda) this.extra;
                // As for a profile without a PIN: ActionLambda kind 7 has the code typed again and
                // hands it to the profile action through StringCallbackAction kind 0.
                StringCallbackAction pinCallback = new StringCallbackAction(profileAction, 0);
                AppUtils.showPinDialog(activity, activity.getString(R.string.profile_choose_pin), new ActionLambda(activity, 7, pinCallback), null);
                return;
            }
            case 6: {
                View panel = (View) this.target;
                ActionDialog dialog = (ActionDialog) this.extra;
                // From +10 dp to -10 dp in 60 ms, then back to rest in a last 60 ms step.
                panel.animate().translationX(-dialog.dpToPx(10)).setDuration(60L).withEndAction(new EndAction(panel, 7, dialog)).start();
                return;
            }
            default:
                ((View) this.target).animate().translationX(0.0f).setDuration(60L).start();
                return;
        }
    }
}
