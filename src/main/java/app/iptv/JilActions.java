/*
 * Runs one JilActivity action chosen by kind: 0 reports messages as shown, 1 hands the recent
 * channel found by CollectionsKt.firstOrNull to WatchHistory.play, 2 shows messages, and any other value opens settings.
 */
package app.iptv;

import android.content.Intent;
import android.widget.Toast;

import com.lorromex.samiptv.JilActivity;
import com.lorromex.samiptv.R;
import com.lorromex.samiptv.SettingsActivity;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class JilActions implements Function0 {
    public final int kind;
    public final JilActivity activity;

    public JilActions(JilActivity jilActivity, int kind) {
        this.kind = kind;
        this.activity = jilActivity;
    }

    @Override
    public final Object invoke() {
        JilActivity jilActivity = this.activity;
        switch (this.kind) {
            case 0:
                jilActivity.onMessagesShown();
                return Unit.INSTANCE;
            case 1:
                jilActivity.getClass();
                RecentChannel recentChannel = (RecentChannel) CollectionsKt.firstOrNull(WatchHistory.load(jilActivity));
                // With no recent channel a toast asks to play one first, and WatchHistory.play is not called.
                if (recentChannel == null) {
                    Toast.makeText(jilActivity, R.string.play_first_channel, 0).show();
                } else {
                    WatchHistory.play(jilActivity, recentChannel);
                }
                return Unit.INSTANCE;
            case 2:
                // The callback is a kind-0 JilActions, so onMessagesShown runs through this same
                // class once AppUtils.showMessages invokes it.
                AppUtils.showMessages(jilActivity, jilActivity.messages, new JilActions(jilActivity, 0));
                return Unit.INSTANCE;
            default:
                jilActivity.startActivity(new Intent(jilActivity, (Class<?>) SettingsActivity.class));
                return Unit.INSTANCE;
        }
    }
}
