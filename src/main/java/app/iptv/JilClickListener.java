/*
 * Click listener for a JilActivity picked by kind: 0 opens ProfilesActivity and closes this
 * screen, and any other kind shows the level matching the current banner's level.
 */
package app.iptv;

import android.content.Intent;
import android.view.View;

import com.lorromex.samiptv.JilActivity;
import com.lorromex.samiptv.ProfilesActivity;

import java.util.List;
import java.util.NoSuchElementException;

public final class JilClickListener implements View.OnClickListener {
    public final int kind;
    public final JilActivity activity;

    public JilClickListener(JilActivity jilActivity, int kind) {
        this.kind = kind;
        this.activity = jilActivity;
    }

    @Override
    public final void onClick(View view) {
        JilActivity jilActivity = this.activity;
        switch (this.kind) {
            case 0:
                jilActivity.startActivity(new Intent(jilActivity, (Class<?>) ProfilesActivity.class));
                jilActivity.finish();
                return;
            default:
                BannerSettings bannerSettings = BannerSettings.INSTANCE;
                Banner banner = BannerSettings.getBanner(jilActivity);
                // The first theme whose key equals banner.level wins, and its title is passed
                // along with the level to showLevel.
                for (Level2 level2 : (List<Level2>) BannerSettings.themes) {
                    String key = level2.key;
                    String level = banner.level;
                    if (key.equals(level)) {
                        jilActivity.showLevel(level, level2.title);
                        return;
                    }
                }
                // Reached when no theme key matches, including an empty theme list or a null
                // banner level, so the click ends in an exception.
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
    }
}
