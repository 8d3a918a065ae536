/*
 * Animates a view's scale when it gains or loses focus, with the target scale, duration and extra
 * elevation chosen by the kind fixed at construction.
 */
package app.iptv;

import android.view.View;

public final class PresetFocusScaleListener implements View.OnFocusChangeListener {
    public final int kind;

    public PresetFocusScaleListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // Kinds 0 and 3 grow to 1.06 over 150 ms, kind 1 to 1.08 over 150 ms, kind 2 to 1.05 with
        // translationZ 16 over 160 ms, and any other kind to 1.02 over 120 ms.
        switch (this.kind) {
            case 0:
                float f3 = 1.0f;
                // Losing focus always targets 1.0, so the view returns to its normal size;
                // ViewPropertyAnimator starts from the current values, so a quick focus change
                // reverses a running animation smoothly.
                view.animate().scaleX(z ? 1.06f : 1.0f).scaleY(z ? 1.06f : f3).setDuration(150L).start();
                break;
            case 1:
                float f = z ? 1.08f : 1.0f;
                view.animate().scaleX(f).scaleY(f).setDuration(150L).start();
                break;
            case 2:
                // Only this branch also animates translationZ, back to 0 on focus loss, so only
                // these views rise in elevation.
                view.animate().scaleX(z ? 1.05f : 1.0f).scaleY(z ? 1.05f : 1.0f).translationZ(z ? 16.0f : 0.0f).setDuration(160L).start();
                break;
            case 3:
                float f4 = 1.0f;
                view.animate().scaleX(z ? 1.06f : 1.0f).scaleY(z ? 1.06f : f4).setDuration(150L).start();
                break;
            default:
                float f2 = 1.0f;
                view.animate().scaleX(z ? 1.02f : 1.0f).scaleY(z ? 1.02f : f2).setDuration(120L).start();
                break;
        }
    }
}
