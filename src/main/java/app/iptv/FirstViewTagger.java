/*
 * Tags only the first View passed to b with the tag "first", using the shared flag isFirst.h. Once
 * a view is tagged the flag is cleared, so later views stay untagged, including views passed to
 * any other tagger that holds the same flag object.
 */
package app.iptv;

import android.view.View;

import com.lorromex.samiptv.ScoreHomeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class FirstViewTagger implements Function1 {
    public final int mode;
    public final Ref.BooleanRef isFirst;

    public FirstViewTagger(Ref.BooleanRef isFirst, int mode) {
        this.mode = mode;
        this.isFirst = isFirst;
    }

    @Override
    public final Object invoke(Object obj) {
        Ref.BooleanRef isFirst = this.isFirst;
        int mode = this.mode;
        View view = (View) obj;
        // All three branches do the same work, so the value of mode does not change the outcome.
        switch (mode) {
            case 0:
                int defaultMode = ScoreHomeActivity.defaultMode;
                Intrinsics.checkNotNullParameter(view, "it");
                if (isFirst.element) {
                    // The tag is set only while the flag is still true, so the order of calls
                    // decides which view becomes "first".
                    view.setTag("first");
                    isFirst.element = false;
                }
                return Unit.INSTANCE;
            case 1:
                int defaultMode1 = ScoreHomeActivity.defaultMode;
                Intrinsics.checkNotNullParameter(view, "it");
                if (isFirst.element) {
                    view.setTag("first");
                    isFirst.element = false;
                }
                return Unit.INSTANCE;
            default:
                int defaultMode2 = ScoreHomeActivity.defaultMode;
                Intrinsics.checkNotNullParameter(view, "it");
                if (isFirst.element) {
                    view.setTag("first");
                    isFirst.element = false;
                }
                return Unit.INSTANCE;
        }
    }
}
