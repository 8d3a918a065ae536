/*
 * Applies a Category to a BrowseActivity, with the action chosen by type. Type 0 returns
 * repository().itemsFor(cat.name). Any other type calls openCategory(cat) and returns b2.f_2.c.
 * cat must be non-null and of type Category, or the cast fails.
 */
package app.iptv;

import com.lorromex.samiptv.BrowseActivity;

public final class BrowseCallback implements m2.l_2 {
    public final int type;
    public final BrowseActivity activity;

    public BrowseCallback(BrowseActivity browseActivity, int type) {
        this.type = type;
        this.activity = browseActivity;
    }

    @Override
    public final Object b(Object obj) {
        BrowseActivity browseActivity = this.activity;
        Category cat = (Category) obj;
        switch (this.type) {
            case 0:
                {
                    int i3 = BrowseActivity.INITIAL_STATE;
                    n2.g_2.e(cat, "it");
                    return browseActivity.repository().itemsFor(cat.name);
                }
            default:
                {
                    int i3 = BrowseActivity.INITIAL_STATE;
                    n2.g_2.e(cat, "cat");
                    browseActivity.openCategory(cat);
                    return b2.f_2.c;
                }
        }
    }
}
