/*
 * Animates focus changes. A focused view scales up and lifts; an unfocused view returns to scale 1
 * and elevation 0. Each animation lasts 160 ms. Type 0 uses AcademyActivity and scales to 1.08;
 * any other type uses JilActivity and scales to 1.06. Both lift by 12 dp converted through the
 * activity's dpToPx.
 */
package app.iptv;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lorromex.samiptv.AcademyActivity;
import com.lorromex.samiptv.JilActivity;

public final class LiftingFocusScaleListener implements View.OnFocusChangeListener {
	public final int type;
    /**
     * Cast to AcademyActivity or JilActivity depending on type, so the two must match or
     * onFocusChange throws ClassCastException.
     */
    public final AppCompatActivity activity;

    public LiftingFocusScaleListener (AppCompatActivity activity, int type) {
    	this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean focus) {
        switch(this.type) {
            case 0: {
                view.animate().scaleX(focus ? 1.08f : 1f).scaleY(focus ? 1.08f : 1f).translationZ(focus ? ((AcademyActivity)this.activity).dpToPx(12.0f) : 0f).setDuration(160L).start();
            break;
            }
            default: {
                view.animate().scaleX(focus ? 1.06f : 1f).scaleY(focus ? 1.06f : 1f).translationZ(focus ? ((JilActivity)this.activity).dpToPx(12.0f) : 0f).setDuration(160L).start();
            break;
            }
        }
    }
}
