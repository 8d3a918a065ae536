/*
 * Long press on the Match Center clock: reloads the scores at once (forced, past the 45-second
 * cache) instead of waiting for the next minute tick, and says so with a short toast.
 */
package app.iptv;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import com.lorromex.samiptv.ScoreHomeActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ClockLongClickListener implements View.OnLongClickListener {
    public final ScoreHomeActivity activity;

    public ClockLongClickListener(ScoreHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        ScoreHomeActivity activity = this.activity;
        Toast.makeText(activity, "Actualisation des scores…", Toast.LENGTH_SHORT).show();
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> ScoreHomeRefresherKt.ScoreHomeRefresher(activity, true, cont));
        return true;
    }
}
