/*
 * Forwards progress reports to the browse screen by posting a BrowseStatusRunnable to the UI
 * thread, pairing the reported count from the first argument with the total captured at
 * construction.
 */
package app.iptv;

import com.lorromex.samiptv.BrowseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BrowseProgressCallback implements Function2 {
    public final BrowseActivity activity;
    public final int total;

    public BrowseProgressCallback(BrowseActivity browseActivity, int i) {
        this.activity = browseActivity;
        this.total = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int intValue = (Integer) obj;
        ((Integer) obj2).intValue();
        int i = this.total;
        BrowseActivity browseActivity = this.activity;
        browseActivity.runOnUiThread(new BrowseStatusRunnable(browseActivity, intValue, i));
        return Unit.INSTANCE;
    }
}
