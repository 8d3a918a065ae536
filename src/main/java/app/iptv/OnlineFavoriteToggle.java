/*
 * Long press on a station or podcast card of OnlineBrowseActivity: adds the entry to the favourites
 * of its type or removes it (OnlineBrowseActivity.toggleFavorite). ChannelAdapter keeps its
 * long-click callback as a function reference, so this is one, bound to the activity.
 */
package app.iptv;

import com.lorromex.samiptv.OnlineBrowseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class OnlineFavoriteToggle extends FunctionReferenceImpl implements Function1 {
    public OnlineFavoriteToggle(OnlineBrowseActivity activity) {
        super(1, activity, OnlineBrowseActivity.class, "toggleFavorite", "toggleFavorite(Lapp/iptv/ChannelEntry;)V", 0);
    }

    @Override
    public final Object invoke(Object entry) {
        ((OnlineBrowseActivity) this.receiver).toggleFavorite((ChannelEntry) entry);
        return Unit.INSTANCE;
    }
}
