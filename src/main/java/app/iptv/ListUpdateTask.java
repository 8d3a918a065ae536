/*
 * Acts as a two-argument callback taking a list and a selected position, with kind choosing how it
 * reacts. With kind 0 it treats target as a PlayerActivity: if the chosen ChannelEntry has a url
 * that passes the check, it copies urls, titles, images and EPG ids into the activity, records the
 * selected category, hides the overlay and plays the chosen index; otherwise it shows a toast. Any
 * other kind treats target as a RubriqueActivity and hands the LiveItem lists straight to
 * AppUtils.startPlayer. Both paths return Unit.INSTANCE.
 */
package app.iptv;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorromex.samiptv.PlayerActivity;
import com.lorromex.samiptv.RubriqueActivity;
import com.lorromex.samiptv.R;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ListUpdateTask implements Function2 {
    /**
     * Selects the branch in g; it must match the concrete type of target, since each branch casts
     * target without checking.
     */
    public final int kind;
    public final AppCompatActivity target;

    public ListUpdateTask(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        String str;
        AppCompatActivity activity = this.target;
        switch (this.kind) {
            case 0:
                List list = (List) obj;
                int intValue = ((Number) obj2).intValue();
                int[] iArr = PlayerActivity.MODES;
                Intrinsics.checkNotNullParameter(list, "list");
                PlayerActivity playerActivity = (PlayerActivity) activity;
                ChannelEntry channelEntry = (ChannelEntry) CollectionsKt.getOrNull(list, intValue);
                if (channelEntry != null) {
                    str = channelEntry.url;
                } else {
                    str = null;
                }
                // A missing entry or url skips the whole update, so the activity keeps its
                // previous lists and playback.
                if (str != null && !StringsKt.isBlank(str)) {
                    // The four lists are built in list order, so index i in urls, titles, images
                    // and epgIds all describe the same entry, and intValue indexes all of them at
                    // once.
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        arrayList.add(((ChannelEntry) it.next()).url);
                    }
                    playerActivity.setUrls(arrayList);
                    ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                    Iterator it2 = list.iterator();
                    while (it2.hasNext()) {
                        arrayList2.add(((ChannelEntry) it2.next()).title);
                    }
                    playerActivity.setTitles(arrayList2);
                    ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                    Iterator it3 = list.iterator();
                    while (it3.hasNext()) {
                        arrayList3.add(((ChannelEntry) it3.next()).image);
                    }
                    playerActivity.setImages(arrayList3);
                    ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                    Iterator it4 = list.iterator();
                    while (it4.hasNext()) {
                        arrayList4.add(((ChannelEntry) it4.next()).epgId);
                    }
                    playerActivity.setEpg(arrayList4);
                    SelectableAdapter selectableAdapter = playerActivity.catAdapter;
                    if (selectableAdapter != null) {
                        // categoryId is set before hideOverlay and playAt run, so both already see
                        // the category the chosen list came from.
                        playerActivity.setCategory(selectableAdapter.selectedId);
                        playerActivity.hideOverlay();
                        // The last flag is false here, unlike the end-of-item advance in
                        // PlayerEventListener, which passes true.
                        playerActivity.playIndex(intValue, 0L, false);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("catAdapter");
                        throw null;
                    }
                } else {
                    // Toast duration 0 is the short length.
                    Toast.makeText(playerActivity, R.string.no_stream_link, Toast.LENGTH_SHORT).show();
                }
                return Unit.INSTANCE;
            default:
                List list2 = (List) obj;
                int intValue2 = ((Number) obj2).intValue();
                int defaultValue = RubriqueActivity.defaultValue;
                Intrinsics.checkNotNullParameter(list2, "list");
                int[] iArr2 = PlayerActivity.MODES;
                // Same parallel-list rule as the kind 0 branch: urls, names, images and EPG values
                // share indices, so intValue2 picks the same LiveItem in each. Unlike kind 0, the
                // selected item is not checked before startPlayer.
                ArrayList arrayList5 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
                Iterator it5 = list2.iterator();
                while (it5.hasNext()) {
                    arrayList5.add(((LiveItem) it5.next()).url);
                }
                ArrayList arrayList6 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
                Iterator it6 = list2.iterator();
                while (it6.hasNext()) {
                    arrayList6.add(((LiveItem) it6.next()).name);
                }
                ArrayList arrayList7 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
                Iterator it7 = list2.iterator();
                while (it7.hasNext()) {
                    arrayList7.add(((LiveItem) it7.next()).image);
                }
                ArrayList arrayList8 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
                Iterator it8 = list2.iterator();
                while (it8.hasNext()) {
                    arrayList8.add(((LiveItem) it8.next()).epg);
                }
                AppUtils.startPlayer((RubriqueActivity) activity, arrayList5, arrayList6, intValue2, true, false, arrayList7, null, false, "", false, arrayList8, false, null);
                return Unit.INSTANCE;
        }
    }
}
