/*
 * Supplies work for HomeActivity in one of two modes. Mode 0 builds the home items to show: those
 * not hidden by AppUtils.isHidden and allowed by the current profile's allowedKeys. Any other mode
 * calls refreshItems and returns Unit.INSTANCE.
 */
package app.iptv;

import com.lorromex.samiptv.HomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeListSupplier implements Function0 {
    public final HomeActivity activity;
    public final int mode;

    public HomeListSupplier(HomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        HomeActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                ArrayList arrayList = new ArrayList<>();
                for (Object item : (Iterable) activity.allThemes) {
                    ThemeStyle style = (ThemeStyle) item;
                    if (!AppUtils.isHidden(activity, style.key)) {
                        String key = style.key;
                        ProfileStore store = ProfileStore.INSTANCE;
                        // The current profile is fetched again on every pass of the loop, so each
                        // key is checked against the profile as it stands at that moment.
                        Set allowedKeys = ProfileStore.currentProfile(activity).sections;
                        // No restriction set on the profile means every key is allowed
                        if (allowedKeys == null || allowedKeys.contains(key)) {
                            arrayList.add(item);
                        }
                    }
                }
                if (arrayList.isEmpty()) {
                    // Fall back to every visible item, or to all items if none is visible
                    ArrayList arrayList2 = new ArrayList();
                    List allItems = activity.allThemes;
                    for (Object item : allItems) {
                        if (!AppUtils.isHidden(activity, ((ThemeStyle) item).key)) {
                            arrayList2.add(item);
                        }
                    }
                    if (!arrayList2.isEmpty()) {
                        return arrayList2;
                    }
                    // When every item is hidden, activity.allItems itself is returned rather than
                    // a new list.
                    return allItems;
                }
                // Example: for items A, B and C with C hidden, allowedKeys {A} yields [A]. An
                // empty allowedKeys set lets nothing through, so the fallback yields [A, B].
                return arrayList;
            default:
                int sdkLevel = HomeActivity.SDK_LEVEL;
                activity.refreshItems();
                return Unit.INSTANCE;
        }
    }
}
