/*
 * Callback run by the home screen's dialogs when they are done, with kind fixed at construction.
 * Kind 1 follows the messages dialog (AppUtils.showMessages onDone, after ActionTask kind 1 stored
 * the shown messages as seen): the unread badge of the messages button is recomputed.
 */
package app.iptv;

import com.lorromex.samiptv.HomeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeCallback implements Function0<Unit> {
    public final HomeActivity activity;
    public final int kind;

    public HomeCallback(HomeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 1:
                // The seen set was just written, so every message shown now counts as read.
                this.activity.updateMessageBadge();
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("HomeCallback kind " + this.kind);
        }
    }
}
