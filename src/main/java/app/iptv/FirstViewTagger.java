/*
 * Tags only the first View passed to b with the tag "first", using the shared flag isFirst.h. Once
 * a view is tagged the flag is cleared, so later views stay untagged, including views passed to
 * any other tagger that holds the same flag object.
 */
package app.iptv;

import android.view.View;

import com.lorromex.samiptv.ScoreHomeActivity;

public final class FirstViewTagger implements m2.l_2 {
    public final int mode;
    public final n2.j_2 isFirst;

    public FirstViewTagger(n2.j_2 isFirst, int mode) {
        this.mode = mode;
        this.isFirst = isFirst;
    }

    @Override
    public final Object b(Object obj) {
        n2.j_2 isFirst = this.isFirst;
        int mode = this.mode;
        View view = (View) obj;
        // All three branches do the same work, so the value of mode does not change the outcome.
        switch (mode) {
            case 0:
                int defaultMode = ScoreHomeActivity.defaultMode;
                n2.g_2.e(view, "it");
                if (isFirst.h) {
                    // The tag is set only while the flag is still true, so the order of calls
                    // decides which view becomes "first".
                    view.setTag("first");
                    isFirst.h = false;
                }
                return b2.f_2.c;
            case 1:
                int defaultMode1 = ScoreHomeActivity.defaultMode;
                n2.g_2.e(view, "it");
                if (isFirst.h) {
                    view.setTag("first");
                    isFirst.h = false;
                }
                return b2.f_2.c;
            default:
                int defaultMode2 = ScoreHomeActivity.defaultMode;
                n2.g_2.e(view, "it");
                if (isFirst.h) {
                    view.setTag("first");
                    isFirst.h = false;
                }
                return b2.f_2.c;
        }
    }
}
