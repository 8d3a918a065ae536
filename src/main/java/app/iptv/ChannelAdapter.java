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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.lorromex.samiptv.R;

import java.util.List;
import java.util.Set;

public final class ChannelAdapter extends RecyclerView.Adapter {
    public final boolean compact;
    public final FunctionReferenceImpl onItemClick;
    public final FunctionReferenceImpl onItemLongClick;
    public final boolean grid;
    /**
     * items and selectedIds start as CollectionsKt.emptyList() and SetsKt.emptySet() and change only through setItems.
     */
    public List items;

    public Set selectedIds;

    public ChannelAdapter(boolean compact, Function2 function2, Function1 function1, boolean grid) {
        this.compact = compact;
        this.onItemClick = (FunctionReferenceImpl) function2;
        this.onItemLongClick = (FunctionReferenceImpl) function1;
        this.grid = grid;
        this.items = CollectionsKt.emptyList();
        this.selectedIds = SetsKt.emptySet();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardViewHolder cardVH = (CardViewHolder) holder;
        ChannelEntry channel = (ChannelEntry) this.items.get(position);
        cardVH.title.setText(channel.title);
        // 0 and 8 are View.VISIBLE and View.GONE. The checkmark shows only when the entry's key()
        // is in selectedIds.
        cardVH.checkmark.setVisibility(this.selectedIds.contains(channel.key()) ? 0 : 8);
        ImageView poster = cardVH.poster;
        RequestManager requests = Glide.with(poster);
        String image = channel.image;
        requests.load(StringsKt.isBlank(image) ? null : image).dontAnimate().error(R.drawable.ic_channel).into(poster);
        // New listeners are attached on every bind, so a recycled card always refers to the entry
        // it currently shows.
        cardVH.card.setOnClickListener(new ActionClickListener3(this, channel, cardVH, 1));
        cardVH.card.setOnLongClickListener(new LongClickListener(this, 3, channel));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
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
        Intrinsics.checkNotNullExpressionValue(v3, "inflate(...)");
        return new CardViewHolder(v3);
    }

    public final void setItems(List list, Set set) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.items = list;
        this.selectedIds = set;
        // The list is kept by reference, so a caller changing it later also changes what a()
        // reports.
        notifyDataSetChanged();
    }
}
