/*
 * Shows ChannelEntry cards in one of four layouts, chosen by the grid and compact flags. setItems
 * supplies the list and the selected keys and then calls d(). e binds each entry's title,
 * checkmark, Glide-loaded poster and its click and long-click listeners.
 */
package app.iptv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorromex.samiptv.R;

import java.util.List;
import java.util.Set;

public final class ChannelAdapter extends h1.A_2 {
    public final boolean compact;
    public final n2.f_2 onItemClick;
    public final n2.f_2 onItemLongClick;
    public final boolean grid;
    /**
     * items and selectedIds start as c2.p_2.h and c2.r_2.h and change only through setItems.
     */
    public List items;

    public Set selectedIds;

    public ChannelAdapter(boolean compact, m2.p_2 function2, m2.l_2 function1, boolean grid) {
        this.compact = compact;
        this.onItemClick = (n2.f_2) function2;
        this.onItemLongClick = (n2.f_2) function1;
        this.grid = grid;
        this.items = c2.p_2.h;
        this.selectedIds = c2.r_2.h;
    }

    @Override
    public final int a() {
        return this.items.size();
    }

    @Override
    public final void e(h1.W_2 holder, int position) {
        CardViewHolder cardVH = (CardViewHolder) holder;
        ChannelEntry channel = (ChannelEntry) this.items.get(position);
        cardVH.title.setText(channel.title);
        // 0 and 8 are View.VISIBLE and View.GONE. The checkmark shows only when the entry's key()
        // is in selectedIds.
        cardVH.checkmark.setVisibility(this.selectedIds.contains(channel.key()) ? 0 : 8);
        ImageView poster = cardVH.poster;
        com.bumptech.glide.n_2 requests = com.bumptech.glide.b_2.e(poster);
        String image = channel.image;
        ((com.bumptech.glide.k_2) ((com.bumptech.glide.k_2) requests.n(r2.g_2.x0(image) ? null : image).l()).f(R.drawable.ic_channel)).B(poster);
        // New listeners are attached on every bind, so a recycled card always refers to the entry
        // it currently shows.
        cardVH.card.setOnClickListener(new ActionClickListener3(this, channel, cardVH, 1));
        cardVH.card.setOnLongClickListener(new LongClickListener(this, 3, channel));
    }

    @Override
    public final h1.W_2 g(ViewGroup parent, int viewType) {
        n2.g_2.e(parent, "parent");
        int layout;
        // The layouts map as follows: grid+compact gives item_card_grid_compact, grid alone gives
        // item_card, compact alone gives item_channel_compact, and neither gives item_channel.
        if (this.grid) {
            if (this.compact) {
                layout = R.layout.item_card_grid_compact;
            } else {
                layout = R.layout.item_card;
            }
        } else {
            if (this.compact) {
                layout = R.layout.item_channel_compact;
            } else {
                layout = R.layout.item_channel;
            }
        }
        View v3 = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        n2.g_2.d(v3, "inflate(...)");
        return new CardViewHolder(v3);
    }

    public final void setItems(List list, Set set) {
        n2.g_2.e(list, "list");
        this.items = list;
        this.selectedIds = set;
        // The list is kept by reference, so a caller changing it later also changes what a()
        // reports.
        d();
    }
}
