/*
 * Reruns the filter of the screen this watcher was built for whenever the search text changes,
 * with kind choosing between the browse, emissions, online browse and Quran screens. Only
 * afterTextChanged does any work. For the browse screen it uses several of the activity's fields:
 * its main handler, the queued uiUpdater runnable, the pendingLoad job, the filterSuspended flag
 * and the category adapter, so these must be set up before typing starts. Every other kind passes
 * control straight to that activity's own filter method.
 */
package app.iptv;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lorromex.samiptv.BrowseActivity;
import com.lorromex.samiptv.EmissionsActivity;
import com.lorromex.samiptv.OnlineBrowseActivity;
import com.lorromex.samiptv.QuranActivity;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;
import kotlin.jvm.internal.Intrinsics;
import app.iptv.ExitRunnable;

import java.util.Iterator;

public final class SearchTextWatcher implements TextWatcher {

    /**
     * The Editable argument is ignored, and each branch reads the text back from the activity's
     * own views. target is cast without a check, so its class must match kind or a
     * ClassCastException is thrown.
     */
    @Override
    public final void afterTextChanged(Editable s) {
        AppCompatActivity fragmentTransactor = this.target;
        switch (this.kind) {
            case 0:
                {
                    BrowseActivity browseActivity = (BrowseActivity) fragmentTransactor;
                    Handler handler = browseActivity.mainHandler;
                    ExitRunnable exitRunnable = browseActivity.uiUpdater;
                    // Removing any queued uiUpdater first means each keystroke restarts the 450 ms
                    // wait instead of queuing one run per keystroke.
                    handler.removeCallbacks(exitRunnable);
                    EditText editText2 = browseActivity.search;
                    Object found = null;
                    // search is a late-initialized view, so reading it before the activity assigns
                    // it throws instead of going on with null.
                    if (editText2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("search");
                        throw null;
                    }
                    // Queries shorter than two characters cancel the search and restore the selected category
                    if (StringsKt.trim((CharSequence) editText2.getText().toString()).toString().length() < 2) {
                        // A job still held in pendingLoad is cancelled here, and a null field
                        // means there is nothing to cancel.
                        Job job = browseActivity.categoryJob;
                        if (job != null) {
                            job.cancel(null);
                        }
                        // The category is restored at most once per suspension because the flag is
                        // cleared first. For example, if filterSuspended is set and the text goes
                        // from "ab" to "a", the selected category is restored; going on to an
                        // empty field only reruns applySearchFilter.
                        if (browseActivity.filterSuspended) {
                            browseActivity.filterSuspended = false;
                            SelectableAdapter selectableAdapter = browseActivity.catAdapter;
                            if (selectableAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("catAdapter");
                                throw null;
                            }
                            String str = selectableAdapter.selectedId;
                            if (str != null) {
                                // Scans fallbackEntries in order for the Category whose id equals
                                // the adapter's selectedId, and the first match wins. With no
                                // match, or a null selectedId, control falls through to
                                // applySearchFilter.
                                Iterator iterator = ((Iterable) browseActivity.categories).iterator();
                                while (iterator.hasNext()) {
                                    Object next = iterator.next();
                                    if (Intrinsics.areEqual(((Category) next).id, str)) {
                                        found = next;
                                        break;
                                    }
                                }
                                Category category = (Category) found;
                                if (category != null) {
                                    browseActivity.selectCategory(category);
                                    // Returning here means applySearchFilter is not called once a
                                    // category has been restored.
                                    return;
                                }
                            }
                        }
                        browseActivity.applySearchFilter();
                    } else {
                        // Longer queries are debounced before the search runs
                        browseActivity.applySearchFilter();
                        // With two or more trimmed characters the filter runs at once and
                        // uiUpdater is posted 450 ms later. Because the callbacks were removed
                        // above, only the runnable from the latest keystroke stays queued.
                        handler.postDelayed(exitRunnable, 450L);
                    }
                    return;
                }
            case 1:
                // The other kinds skip the length check and the delayed runnable: 1 calls
                // EmissionsActivity.filterVideos, 2 calls applySearch, and any other value calls
                // QuranActivity.applyFilter.
                EmissionsActivity.filterVideos((EmissionsActivity) fragmentTransactor);
                return;
            case 2:
                int i = OnlineBrowseActivity.DEFAULT_VALUE;
                ((OnlineBrowseActivity) fragmentTransactor).applySearch();
                return;
            default:
                int i2 = QuranActivity.defaultValue;
                ((QuranActivity) fragmentTransactor).applyFilter();
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
        switch (this.kind) {
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int i, int i2, int i3) {
        switch (this.kind) {
        }
    }

    private final void onEditStep1(int start, int before, int count, CharSequence text) {}

    private final void onEditStep2(int start, int before, int count, CharSequence text) {}

    private final void onEditStep3(int start, int before, int count, CharSequence text) {}

    private final void onEditStep4(int start, int before, int count, CharSequence text) {}

    private final void onEditStep5(int start, int before, int count, CharSequence text) {}

    private final void onEditStep6(int start, int before, int count, CharSequence text) {}

    private final void onEditStep7(int start, int before, int count, CharSequence text) {}

    private final void onEditStep8(int start, int before, int count, CharSequence text) {}

    // Selects which screen the watcher serves
    public final int kind;

    /**
     * Screen whose filter is rerun; afterTextChanged casts it according to kind.
     */
    public final AppCompatActivity target;
    public SearchTextWatcher(AppCompatActivity searchActivity, int kind) {

        this.kind = kind;
        this.target = searchActivity;
    }
}
