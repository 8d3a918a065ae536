/*
 * Handles clicks on the guide screen, choosing the action by kind: 0 moves the time window back by
 * half its length, 1 moves it forward by half, and any other value opens a chooser over the
 * categories in the activity's placeholder list. Shifting the window rebuilds the timeline before
 * refreshing the adapter, so the adapter redraws against the new window.
 */
package app.iptv;

import android.view.View;

import com.lorromex.samiptv.GuideActivity;
import com.lorromex.samiptv.R;

import app.youtube.DispatchAction;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.iptv.GuideAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GuideClickListener implements View.OnClickListener {
    public final int kind;
    public final GuideActivity activity;

    public GuideClickListener(GuideActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        GuideActivity guideActivity = this.activity;
        switch (i) {
            case 0:
                // Moving by half a window keeps half of the previous span on screen; a
                // windowLength of 240 moves windowStart back by 120.
                guideActivity.windowStart -= guideActivity.windowLength / 2;
                guideActivity.buildTimeline();
                GuideAdapter guideAdapter = guideActivity.adapter;
                if (guideAdapter != null) {
                    guideAdapter.refresh();
                    break;
                } else {
                    // adapter is set elsewhere in the activity; a click before it is set ends in
                    // an uninitialized-property exception rather than being ignored.
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            case 1:
                guideActivity.windowStart += guideActivity.windowLength / 2;
                guideActivity.buildTimeline();
                GuideAdapter guideAdapter2 = guideActivity.adapter;
                if (guideAdapter2 != null) {
                    guideAdapter2.refresh();
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            default:
                // With no categories loaded the click does nothing.
                if (!((List) guideActivity.placeholder).isEmpty()) {
                    String string = guideActivity.getString(R.string.bouquets);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    Iterable iterable = (Iterable) guideActivity.placeholder;
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        arrayList.add(((Category) it.next()).name);
                    }
                    Category category = guideActivity.selectedChannel;
                    // The dialog preselects the current category's position; with none selected,
                    // or one no longer in the list where indexOf gives -1, it falls back to the
                    // first entry.
                    int indexOf = category != null ? ((List) guideActivity.placeholder).indexOf(category) : 0;
                    if (indexOf < 0) {
                        indexOf = 0;
                    }
                    // The category names are passed in list order, so the chosen index lines up
                    // with placeholder, and the choice goes to a DispatchAction of kind 2 bound to
                    // the activity.
                    AppUtils.showChoiceDialog(guideActivity, string, arrayList, indexOf, new DispatchAction(guideActivity, 2));
                }
                break;
        }
    }
}
