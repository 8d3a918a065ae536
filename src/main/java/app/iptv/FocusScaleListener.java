/*
 * Animates a home-screen tile when its focus changes and reports the focused tile to HomeActivity.
 * Gaining focus scales the view to 108% and raises it by 18 dp over 180 ms. It also stores
 * position as focusedIndex and selects the tile's ThemeStyle. Losing focus returns the scale and
 * elevation to rest.
 */
package app.iptv;

import android.view.View;
import android.widget.ScrollView;

import com.lorromex.samiptv.HomeActivity;
import com.lorromex.samiptv.R;

public final class FocusScaleListener implements View.OnFocusChangeListener {
    public final HomeActivity activity;
    public final ThemeStyle item;
    public final int position;

    public FocusScaleListener(HomeActivity homeActivity, int position, ThemeStyle themeStyle) {
        this.activity = homeActivity;
        this.position = position;
        this.item = themeStyle;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        final int sdkLevel = HomeActivity.SDK_LEVEL;
        float scale = hasFocus ? 1.08f : 1.0f;
        view.animate().scaleX(scale).scaleY(scale).translationZ(hasFocus ? activity.getResources().getDisplayMetrics().density * 18.0f : 0.0f).setDuration(180L).start();
        if (hasFocus) {
            activity.focusedIndex = position;
            activity.selectTheme(item);
        }
        // The scroll to the top happens only when focus is gained outside touch mode, that is by
        // key navigation, so a tap does not move the page.
        if (!hasFocus || view.isInTouchMode()) {
            return;
        }
        ((ScrollView) activity.findViewById(R.id.headerRow)).smoothScrollTo(0, 0);
    }
}
