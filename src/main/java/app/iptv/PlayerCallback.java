package app.iptv;

import com.lorromex.samiptv.PlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Applies a Category to a PlayerActivity, with the action chosen by type. Type 0 returns that
 * activity's getPrefs().isBlockedCategory(cat.name). Any other type calls openCategory(cat) and returns
 * Unit.INSTANCE.
 */
public final class PlayerCallback implements Function1 {
    public final int type;
    public final PlayerActivity activity;

    public PlayerCallback(PlayerActivity playerActivity, int type) {
        this.type = type;
        this.activity = playerActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        PlayerActivity playerActivity = this.activity;
        Category cat = (Category) obj;
        switch (this.type) {
            case 0:
                {
                    int[] iArr = PlayerActivity.viewIds;
                    Intrinsics.checkNotNullParameter(cat, "it");
                    return playerActivity.getPrefs().isBlockedCategory(cat.name);
                }
            default:
                {
                    int[] iArr = PlayerActivity.viewIds;
                    Intrinsics.checkNotNullParameter(cat, "cat");
                    playerActivity.openCategory(cat);
                    return Unit.INSTANCE;
                }
        }
    }
}
