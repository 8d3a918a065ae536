/*
 * Handles a click on a ChannelEntry, with kind choosing the screen it was made on. Kind 0 works on
 * a BrowseActivity and routes by entry type: live entries start the player over the whole adapter
 * list, vod and series entries open their detail screens with the entry as JSON and the kids flag.
 * Any other kind works on an OnlineBrowseActivity: podcast mode opens PodcastActivity, every other
 * mode starts the player over the adapter list. The bound receiver is cast to the activity without
 * a check, so kind and receiver type must agree.
 */
package app.iptv;

import android.content.Intent;

import com.lorromex.samiptv.BrowseActivity;
import com.lorromex.samiptv.OnlineBrowseActivity;
import com.lorromex.samiptv.PlayerActivity;
import com.lorromex.samiptv.PodcastActivity;
import com.lorromex.samiptv.SeriesActivity;
import com.lorromex.samiptv.VodDetailActivity;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class NavigationClickHandler extends FunctionReferenceImpl implements Function2 {
    /**
     * 0 selects the BrowseActivity branch; every other value selects the OnlineBrowseActivity
     * branch.
     */
    public final int kind;

    public NavigationClickHandler(int arity, Object receiver, Class cls, String name, String signature, int flags, int kind) {
        super(arity, receiver, cls, name, signature, flags);
        this.kind = kind;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        String str2;
        switch (this.kind) {
            case 0:
                ChannelEntry channelEntry2 = (ChannelEntry) obj;
                int intValue = ((Number) obj2).intValue();
                Intrinsics.checkNotNullParameter(channelEntry2, "p0");
                BrowseActivity browseActivity = (BrowseActivity) this.receiver;
                int initialState = BrowseActivity.INITIAL_STATE;
                browseActivity.getClass();
                String str3 = channelEntry2.type;
                // The hash code narrows the type to one candidate and the following equals
                // confirms it; a type matching none of the three does nothing and still returns
                // Unit.INSTANCE.
                int hashCode = str3.hashCode();
                if (hashCode != -905838985) {
                    if (hashCode != 116939) {
                        if (hashCode == 3322092 && str3.equals("live")) {
                            ChannelAdapter channelAdapter = browseActivity.entryAdapter;
                            if (channelAdapter != null) {
                                List list = channelAdapter.items;
                                int[] iArr = PlayerActivity.MODES;
                                // Lists are built from the adapter's current items rather than
                                // from the clicked entry alone, so the player gets the whole list;
                                // urls, titles, images and EPG ids share indices with items.
                                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                                Iterator it = list.iterator();
                                while (it.hasNext()) {
                                    arrayList.add(((ChannelEntry) it.next()).url);
                                }
                                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                                Iterator it2 = list.iterator();
                                while (it2.hasNext()) {
                                    arrayList2.add(((ChannelEntry) it2.next()).title);
                                }
                                // size is floored at 0 so an empty list gives bounds 0..0 instead
                                // of 0..-1.
                                int size = list.size() - 1;
                                if (size < 0) {
                                    size = 0;
                                }
                                int index = RangesKt.coerceIn(intValue, 0, size);
                                ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                                Iterator it3 = list.iterator();
                                while (it3.hasNext()) {
                                    arrayList3.add(((ChannelEntry) it3.next()).image);
                                }
                                ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                                Iterator it4 = list.iterator();
                                while (it4.hasNext()) {
                                    arrayList4.add(((ChannelEntry) it4.next()).epgId);
                                }
                                boolean kids = browseActivity.kidsMode;
                                SelectableAdapter selectableAdapter = browseActivity.catAdapter;
                                if (selectableAdapter == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("catAdapter");
                                    throw null;
                                } else if (Intrinsics.areEqual(selectableAdapter.selectedId, "__favoris__")) {
                                    str2 = "__favoris__";
                                } else if (!browseActivity.filterSuspended) {
                                    SelectableAdapter selectableAdapter2 = browseActivity.catAdapter;
                                    if (selectableAdapter2 != null) {
                                        str2 = selectableAdapter2.selectedId;
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("catAdapter");
                                        throw null;
                                    }
                                } else {
                                    str2 = null;
                                }
                                // Live entries start with the flags true, false and carry the kids
                                // flag and EPG ids, which the online branch does not pass.
                                AppUtils.startPlayer(browseActivity, arrayList, arrayList2, index, true, false, arrayList3, str2, false, "", false, arrayList4, kids, null);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("entryAdapter");
                                throw null;
                            }
                        }
                    } else if (str3.equals("vod")) {
                        // The entry travels as the text of toJson, so the detail screen receives a
                        // serialized form rather than this object.
                        browseActivity.startActivity(new Intent(browseActivity, VodDetailActivity.class).putExtra("entry", channelEntry2.toJson().toString()).putExtra("kids", browseActivity.kidsMode));
                    }
                } else if (str3.equals("series")) {
                    browseActivity.startActivity(new Intent(browseActivity, SeriesActivity.class).putExtra("entry", channelEntry2.toJson().toString()).putExtra("kids", browseActivity.kidsMode));
                }
                return Unit.INSTANCE;
            default:
                ChannelEntry channelEntry3 = (ChannelEntry) obj;
                int intValue2 = ((Number) obj2).intValue();
                Intrinsics.checkNotNullParameter(channelEntry3, "p0");
                OnlineBrowseActivity onlineBrowseActivity = (OnlineBrowseActivity) this.receiver;
                String str4 = onlineBrowseActivity.mode;
                // A null mode ends in a throw, not a fallback.
                if (str4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mode");
                    throw null;
                } else if (str4.equals("podcast")) {
                    // Podcast mode opens PodcastActivity for every entry, whatever its type, and
                    // never starts the player here.
                    onlineBrowseActivity.startActivity(new Intent(onlineBrowseActivity, PodcastActivity.class).putExtra("entry", channelEntry3.toJson().toString()));
                    return Unit.INSTANCE;
                } else {
                    ChannelAdapter channelAdapter2 = onlineBrowseActivity.entryAdapter;
                    if (channelAdapter2 != null) {
                        List list2 = channelAdapter2.items;
                        int[] iArr2 = PlayerActivity.MODES;
                        ArrayList arrayList5 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
                        Iterator it5 = list2.iterator();
                        while (it5.hasNext()) {
                            arrayList5.add(((ChannelEntry) it5.next()).url);
                        }
                        ArrayList arrayList6 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
                        Iterator it6 = list2.iterator();
                        while (it6.hasNext()) {
                            arrayList6.add(((ChannelEntry) it6.next()).title);
                        }
                        // The clicked position is bounded by the adapter list before it is handed
                        // to the player.
                        int index = RangesKt.coerceIn(intValue2, 0, list2.size() - 1);
                        ArrayList arrayList7 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
                        Iterator it7 = list2.iterator();
                        while (it7.hasNext()) {
                            arrayList7.add(((ChannelEntry) it7.next()).image);
                        }
                        // No category, EPG ids or kids flag are passed, and the two leading flags
                        // are false, true, the reverse of the live branch.
                        AppUtils.startPlayer(onlineBrowseActivity, arrayList5, arrayList6, index, false, true, arrayList7, null, false, "", false, CollectionsKt.emptyList(), false, null);
                        return Unit.INSTANCE;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("entryAdapter");
                    throw null;
                }
        }
    }
}
