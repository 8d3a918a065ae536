/*
 * The two click callbacks of the Quran screen, chosen by kind. Kind 0 is the reciter list's row
 * click (SelectableAdapter hands back the row's Category, whose id is the reciter's): it selects
 * that reciter. Kind 1 serves the surah grid (MultiTypeAdapter's SurahSelector, or a grid position
 * through invoke): it plays the selected reciter's recitation as an audio queue from that surah.
 */
package app.iptv;

import com.lorromex.samiptv.QuranActivity;
import com.lorromex.samiptv.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class ReciterSelectListener implements Function1<Object, Unit>, SurahSelector {
    public final QuranActivity activity;
    public final int kind;

    public ReciterSelectListener(QuranActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object arg) {
        switch (this.kind) {
            case 0: {
                String id = ((Category) arg).id;
                for (Object item : this.activity.reciters) {
                    Reciter reciter = (Reciter) item;
                    if (reciter.id.equals(id)) {
                        this.activity.selectReciter(reciter);
                        break;
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                // A grid position (SelectClickListener): the surah number shown there.
                List shown = (List) this.activity.surahAdapter.getParams2();
                int position = ((Number) arg).intValue();
                if (position >= 0 && position < shown.size()) {
                    onSurahSelected(((Number) shown.get(position)).intValue());
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Plays the whole recitation of the selected reciter from surah [number], so the player goes
     * on with the next surahs (audio with resume, which lets it advance). Titles read
     * "number. name - reciter".
     */
    @Override
    public void onSurahSelected(int number) {
        Reciter reciter = this.activity.selectedReciter;
        if (reciter == null) {
            return;
        }
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        int index = 0;
        for (Object item : reciter.surahs) {
            int n = ((Number) item).intValue();
            if (n == number) {
                index = urls.size();
            }
            urls.add(QuranData.audioUrl(reciter, n));
            titles.add(n + ". " + QuranData.names.get(n - 1) + " - " + reciter.name);
        }
        if (urls.isEmpty()) {
            return;
        }
        String kindLabel = this.activity.getString(R.string.quran_title);
        AppUtils.startPlayer(this.activity, urls, titles, index, false, true, CollectionsKt.emptyList(), null, true, kindLabel, false, CollectionsKt.emptyList(), false, null);
    }
}
