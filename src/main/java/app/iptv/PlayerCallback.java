package app.iptv;

import com.lorromex.samiptv.PlayerActivity;

/**
 * Applies a Category to a PlayerActivity, with the action chosen by type. Type 0 returns that
 * activity's repository().itemsFor(cat.name). Any other type calls openCategory(cat) and returns
 * b2.f_2.c.
 */
public final class PlayerCallback implements m2.l_2 {
    public final int type;
    public final PlayerActivity activity;

    public PlayerCallback(PlayerActivity playerActivity, int type) {
        this.type = type;
        this.activity = playerActivity;
    }

    @Override
    public final Object b(Object obj) {
        PlayerActivity playerActivity = this.activity;
        Category cat = (Category) obj;
        switch (this.type) {
            case 0:
                {
                    int[] iArr = PlayerActivity.viewIds;
                    n2.g_2.e(cat, "it");
                    return playerActivity.repository().itemsFor(cat.name);
                }
            default:
                {
                    int[] iArr = PlayerActivity.viewIds;
                    n2.g_2.e(cat, "cat");
                    playerActivity.openCategory(cat);
                    return b2.f_2.c;
                }
        }
    }
}
