/*
 * Applies a Category to a BrowseActivity, with the action chosen by type. Type 0 returns
 * prefs().isBlockedCategory(cat.name). Any other type calls openCategory(cat) and returns Unit.INSTANCE.
 * cat must be non-null and of type Category, or the cast fails.
 */
package app.iptv;

import com.lorromex.samiptv.BrowseActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BrowseCallback implements Function1 {
    public final int type;
    public final BrowseActivity activity;

    public BrowseCallback(BrowseActivity browseActivity, int type) {
        this.type = type;
        this.activity = browseActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        BrowseActivity browseActivity = this.activity;
        Category cat = (Category) obj;
        switch (this.type) {
            case 0:
                {
                    int i3 = BrowseActivity.INITIAL_STATE;
                    Intrinsics.checkNotNullParameter(cat, "it");
                    return browseActivity.prefs().isBlockedCategory(cat.name);
                }
            default:
                {
                    int i3 = BrowseActivity.INITIAL_STATE;
                    Intrinsics.checkNotNullParameter(cat, "cat");
                    browseActivity.openCategory(cat);
                    return Unit.INSTANCE;
                }
        }
    }
}
