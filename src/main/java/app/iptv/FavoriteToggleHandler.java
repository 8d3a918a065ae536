/*
 * Function reference handed to a ChannelAdapter as its long-press action (the compiled form of
 * `::toggleFavorite`), with kind choosing the screen it was made on. Kind 1 works on a
 * BrowseActivity: the long-pressed ChannelEntry is added to or removed from the favorites through
 * BrowseActivity.toggleFavorite. The bound receiver is cast without a check, so kind and receiver
 * type must agree.
 */
package app.iptv;

import com.lorromex.samiptv.BrowseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class FavoriteToggleHandler extends FunctionReferenceImpl implements Function1 {
    // Selects the screen; 1 is the browse screen
    public final int kind;

    public FavoriteToggleHandler(int arity, Object receiver, Class cls, String name, String signature, int flags, int kind) {
        super(arity, receiver, cls, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object argument) {
        ChannelEntry entry = (ChannelEntry) argument;
        Intrinsics.checkNotNullParameter(entry, "p0");
        ((BrowseActivity) this.receiver).toggleFavorite(entry);
        return Unit.INSTANCE;
    }
}
