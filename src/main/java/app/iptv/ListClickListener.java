/*
 * Handles a row click; type picks the action. Type 0 turns the event's LiveItem list into four
 * parallel lists (urls, names, images and start values) that line up by index, and hands them with
 * the clicked position to AppUtils.startPlayer. Any other type casts listener to an ActionDialog
 * and listeners to a Function1 callback.
 */
package app.iptv;

import android.view.View;

import com.lorromex.samiptv.EventActivity;
import com.lorromex.samiptv.PlayerActivity;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Clic sur une rangée : type 0, lance le lecteur sur la liste de l'événement ; sinon ferme le dialogue et transmet la position. */
public final class ListClickListener implements View.OnClickListener {
    public final int type;
    public final Object listener;
    public final Object listeners;
    /**
     * Index of the clicked row. For type 0 it indexes all four lists built in onClick, so it must
     * be below the item count.
     */
    public final int pos;

    public ListClickListener(int pos, int type, Object listener, Object listeners) {
        this.type = type;
        this.listener = listener;
        this.listeners = listeners;
        this.pos = pos;
    }

    @Override
    public final void onClick(View view) {
        switch(this.type) {
            case 0:
                int current = EventActivity.type;
                int[] starts = PlayerActivity.starts;
                ArrayList<LiveItem> items = (ArrayList<LiveItem>)this.listeners;
                // CollectionsKt.collectionSizeOrDefault(items, 10) sets each list's initial capacity. All four loops walk the same
                // list in the same order, so element i of every list comes from item i.
                ArrayList sources = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
                for (LiveItem item : items) {
                    sources.add(item.url);
                }
                ArrayList channels = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
                for (LiveItem item : items) {
                    channels.add(item.name);
                }
                ArrayList categories = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
                for (LiveItem item : items) {
                    categories.add(item.image);
                }
                ArrayList starts2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
                for (LiveItem item : items) {
                    starts2.add(item.epg);
                }
                // Arguments are positional: urls, names, the clicked position, then the image list
                // in the slot this method's local calls categories, and the start values further
                // on.
                AppUtils.startPlayer((EventActivity)this.listener, sources, channels, this.pos, true, false, categories, null, false, "", false, starts2, false, null);
            break;
            default:
                ((ActionDialog)this.listener).dismiss();
                ((Function1)this.listeners).invoke(Integer.valueOf(this.pos));
            break;
        }
    }
}
