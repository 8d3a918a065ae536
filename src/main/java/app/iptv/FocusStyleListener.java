/*
 * Restyles a focusable view on each focus change: a different rounded background, a different
 * label colour, and a 120 ms scale animation to 1.08 when focused or back to 1.0 when not.
 */
package app.iptv;

import android.view.View;
import android.widget.TextView;

public final class FocusStyleListener implements View.OnFocusChangeListener {
    public final float $cornerRadius;
    public final TextView $label;

    public FocusStyleListener(TextView textView, float f3) {
        this.$label = textView;
        this.$cornerRadius = f3;
    }

    @Override
    public final void onFocusChange(View v3, boolean z3) {
        float f3;
        float f4;
        float f6 = this.$cornerRadius;
        // Both backgrounds use the same corner radius, so only the colours and stroke values
        // change between the two states.
        v3.setBackground(z3 ? QualityPicker.createRoundedBackground(f6, -53955, 18, 3, -1) : QualityPicker.createRoundedBackground(f6, -14800826, 18, 2, -13418390));
        this.$label.setTextColor(z3 ? -1 : -7694667);
        if (z3) {
            f4 = 1.08f;
            f3 = f4;
        } else {
            f3 = 1.0f;
            f4 = 1.0f;
        }
        // Starting a new animation on the same view replaces the running one, so rapid focus moves
        // retarget the scale instead of stacking.
        v3.animate().scaleX(f3).scaleY(f4).setDuration(120L).start();
    }
}
