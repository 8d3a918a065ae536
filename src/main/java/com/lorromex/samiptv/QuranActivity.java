/*
 * Shows a list of reciters beside a filterable grid of surah numbers for the chosen reciter.
 * onCreate wires both adapters and the search box, then launches QuranLoadAction on the lifecycle
 * scope with the progress bar. selectReciter saves the choice in shared preferences, updates the
 * highlighted reciter and clears the search before calling applyFilter. applyFilter rebuilds the
 * grid from selectedReciter's surahs and the trimmed search text. The view fields are set only in
 * onCreate, and the other methods throw an uninitialized-property exception if they run first.
 */
package com.lorromex.samiptv;

import app.youtube.DialogAction;

import app.iptv.MultiTypeAdapter;
import app.iptv.QuranData;
import app.iptv.QuranLoadAction;
import app.iptv.Reciter;
import app.iptv.ReciterSelectListener;
import app.iptv.SearchTextWatcher;
import app.iptv.SelectableAdapter;
import app.iptv.SurahSelector;
import app.iptv.ValueMapper;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.collections.EmptyList;

import kotlin.ranges.RangesKt;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import app.util.Utils;

/**
 * Module Coran : liste des récitateurs et grille des sourates filtrable.
 */
public final class QuranActivity extends AppCompatActivity {

    // Class-init marker read by DialogAction kind 8.
    public static final int DEFAULT_VALUE = 0;
    // Class-init marker read by SearchTextWatcher kind 3.
    public static final int defaultValue = 0;

    public List reciters = EmptyList.INSTANCE;
    public Reciter selectedReciter;

    public MultiTypeAdapter surahAdapter;
    public SelectableAdapter readerAdapter;

    public TextView statusView;
    public EditText searchInput;

    /**
     * The provider's get() result is cast to SharedPreferences in selectReciter, where the choice
     * is saved under "quran_reciter".
     */
    public final Lazy prefsProvider = LazyKt.lazy(new DialogAction(this, 8));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_csv_grid);
        Utils.setHeaderImage(this, R.drawable.bg_quran, 120);
        ((TextView) findViewById(R.id.title)).setText(R.string.quran_title);
        ProgressBar progress = (ProgressBar) findViewById(R.id.progress);
        statusView = (TextView) findViewById(R.id.status);

        searchInput = (EditText) findViewById(R.id.search);
        searchInput.setHint(R.string.quran_search_hint);

        // Liste verticale des récitateurs
        readerAdapter = new SelectableAdapter(new ValueMapper(7), 0, new ReciterSelectListener(this, 0), 6);
        RecyclerView readerList = (RecyclerView) findViewById(R.id.reciters);
        readerList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        readerList.setAdapter(readerAdapter);

        // Grille des sourates : nombre de colonnes selon 70 % de la largeur d'écran
        surahAdapter = new MultiTypeAdapter((SurahSelector) new ReciterSelectListener(this, 1));
        float gridWidth = getResources().getConfiguration().screenWidthDp * 0.7F;
        RecyclerView surahGrid = (RecyclerView) findViewById(R.id.surahs);
        // The column count starts as 70% of the screen width divided by 200 dp, which is then
        // passed to RangesKt.coerceIn with 1 and 4; for example 960 dp gives 672, and 672 / 200 truncates to
        // 3.
        surahGrid.setLayoutManager(new GridLayoutManager(this, RangesKt.coerceIn((int) (gridWidth / 200), 1, 4)));
        surahGrid.setAdapter(surahAdapter);

        searchInput.addTextChangedListener(new SearchTextWatcher(this, 3));
        // The bar is made visible (0) before the load starts, and QuranLoadAction receives this
        // same bar.
        progress.setVisibility(0);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new QuranLoadAction(this, progress, null));
    }

    public final void selectReciter(Reciter r) {
        // Mémorise le récitateur choisi puis réinitialise la recherche
        selectedReciter = r;
        ((SharedPreferences) prefsProvider.getValue()).edit().putString("quran_reciter", r.id).apply();

        if (readerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("readerAdapter");
            throw null;
        }
        readerAdapter.select(r.id);
        if (searchInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("search");
            throw null;
        }
        // Clearing the text drops any filter left from the previous reciter; applyFilter is then
        // called directly so the grid always shows the new selection.
        searchInput.setText("");
        applyFilter();
    }

    public final void applyFilter() {
        Reciter r = selectedReciter;
        // Before any reciter is chosen, the grid and status are left untouched.
        if (r == null) return;
        if (searchInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("search");
            throw null;
        }
        // Surrounding spaces are removed, so a query of only spaces counts as empty and shows
        // every surah of the reciter.
        String e = StringsKt.trim((CharSequence) searchInput.getText().toString()).toString();
        List list;
        if (e.length() == 0) {
            list = r.surahs;
        } else {
            // Garde les sourates dont le nom contient la recherche ou dont le numéro est égal
            ArrayList tmp = new ArrayList();
            for (Object obj : r.surahs) {
                int n = ((Number) obj).intValue();
                // Surah numbers are 1-based while QuranData.names is indexed from 0, so surah 1
                // reads names[0]. The number test compares exact text: "2" matches surah 2, but
                // "02" can only match by name.
                if (StringsKt.contains((CharSequence) QuranData.names.get(n - 1), (CharSequence) e, false)
                        || Intrinsics.areEqual(String.valueOf(n), e)) {
                    tmp.add(obj);
                }
            }
            list = tmp;
        }

        MultiTypeAdapter sa = surahAdapter;
        if (sa == null) {
            Intrinsics.throwUninitializedPropertyAccessException("surahAdapter");
            throw null;
        }
        sa.setParams2(list);
        sa.notifyDataSetChanged();

        // An empty result shows the no-match message (visibility 0); otherwise the status view is
        // hidden with 8 (GONE), so an old message disappears once a search matches again.
        if (list.isEmpty()) {
            if (statusView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("status");
                throw null;
            }
            statusView.setText(R.string.quran_no_match);
            if (statusView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("status");
                throw null;
            }
            statusView.setVisibility(0);
        } else {
            if (statusView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("status");
                throw null;
            }
            statusView.setVisibility(8);
        }
    }
}
