/*
 * One Runnable serving several screens' delayed work, with kind choosing the action and target
 * holding the screen (or view) it acts on:
 * 1 BrowseActivity: the debounced search (SearchTextWatcher posts it 450 ms after the last key):
 *   cancels the previous search job and starts BrowseContentLoader over both category lists.
 * 2 GoodbyeActivity: the delayed exit, closing the task.
 * 3 GuideActivity: after the guide rows are loaded, focuses the airing block of the first row.
 * 4 HomeActivity's event banner (the view): the entry animation, a fade and slide down.
 * 6 YouTubePlayerActivity: hides the title overlay.
 */
package app.iptv;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;

import com.lorromex.samiptv.BrowseActivity;
import com.lorromex.samiptv.GuideActivity;
import com.lorromex.samiptv.R;
import com.lorromex.samiptv.YouTubePlayerActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Predicate;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class ExitRunnable implements Runnable {
    // Selects which action this runnable performs
    public final int kind;
    /**
     * The screen or view acted on: a BrowseActivity for 1, a GoodbyeActivity (any Activity) for 2,
     * a GuideActivity for 3, the banner View for 4 and a YouTubePlayerActivity for 6.
     */
    public final Object target;

    public ExitRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                BrowseActivity activity = (BrowseActivity) this.target;
                String query = StringsKt.trim((CharSequence) activity.search.getText().toString()).toString();
                // The watcher posts this only for two or more characters; a shorter text reaching
                // here (changed in between) starts nothing.
                if (query.length() < 2) {
                    return;
                }
                Job previous = activity.categoryJob;
                if (previous != null) {
                    previous.cancel(null);
                }
                // categories holds the current type's real categories, allEntries the other
                // type's (vod <-> series); the loader searches both.
                ArrayList<Category> current = new ArrayList<>((Collection<Category>) activity.categories);
                ArrayList<Category> other = new ArrayList<>((Collection<Category>) activity.allEntries);
                // A category that selectCategory would lock (blocked by name, its PIN not given) is not searched.
                Predicate<Category> locked = c -> activity.prefs().isBlockedCategory(c.name) && !activity.confirmedCategories.contains(c.id);
                current.removeIf(locked);
                other.removeIf(locked);
                BrowseContentLoader loader = new BrowseContentLoader(activity, current, other, query);
                activity.categoryJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> loader.load(cont));
                return;
            }
            case 2: {
                // Same exit as a key press on the goodbye screen.
                Activity activity = (Activity) this.target;
                if (!activity.isFinishing()) {
                    activity.finishAndRemoveTask();
                }
                return;
            }
            case 3: {
                GuideActivity activity = (GuideActivity) this.target;
                RecyclerView list = (RecyclerView) activity.findViewById(R.id.gd_list);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
                if (holder instanceof GuideRowViewHolder) {
                    ViewGroup timeline = ((GuideRowViewHolder) holder).timeline;
                    // The block airing now is activated by GuideAdapter; without one the first
                    // block takes the focus.
                    View focus = null;
                    for (int i = 0; i < timeline.getChildCount(); i++) {
                        View child = timeline.getChildAt(i);
                        if (child.isActivated()) {
                            focus = child;
                            break;
                        }
                    }
                    if (focus == null && timeline.getChildCount() > 0) {
                        focus = timeline.getChildAt(0);
                    }
                    if (focus != null && focus.requestFocus()) {
                        return;
                    }
                }
                // Rows not laid out yet: the list hands the focus to a row itself. No row (empty
                // guide): the channel button keeps the focus on the screen.
                if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.requestFocus()) {
                    return;
                }
                activity.findViewById(R.id.gd_channel).requestFocus();
                return;
            }
            case 4: {
                View banner = (View) this.target;
                float density = banner.getResources().getDisplayMetrics().density;
                banner.animate().cancel();
                banner.setAlpha(0.0f);
                banner.setTranslationY(-16 * density);
                banner.animate().alpha(1.0f).translationY(0.0f).setDuration(350L).start();
                return;
            }
            default: {
                YouTubePlayerActivity activity = (YouTubePlayerActivity) this.target;
                if (activity.titleView != null) {
                    activity.titleView.setVisibility(View.GONE);
                }
                return;
            }
        }
    }
}
