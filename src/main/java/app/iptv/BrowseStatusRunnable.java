/*
 * Runs on the UI thread to update the browse status line: it formats count and total into a string
 * resource and makes the status view visible. status must already be initialized, or either access
 * throws instead of skipping the update.
 */
package app.iptv;

import android.widget.TextView;

import com.lorromex.samiptv.BrowseActivity;

import kotlin.jvm.internal.Intrinsics;

public final class BrowseStatusRunnable implements Runnable {
    public final BrowseActivity activity;
    public final int count;
    public final int total;

    public BrowseStatusRunnable(BrowseActivity browseActivity, int i, int i2) {
        this.activity = browseActivity;
        this.count = i;
        this.total = i2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BrowseActivity browseActivity = this.activity;
        TextView textView = browseActivity.status;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("status");
            throw null;
        }
        // count and total are the two format arguments, in that order; for example, 40 and 120 are
        // passed as 40 then 120.
        textView.setText(browseActivity.getString(2131820901, Integer.valueOf(this.count), Integer.valueOf(this.total)));
        TextView textView2 = browseActivity.status;
        if (textView2 != null) {
            textView2.setVisibility(0);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("status");
            throw null;
        }
    }
}
