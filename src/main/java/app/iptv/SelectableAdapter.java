/*
 * Backs a list of Category rows in which at most one id is marked selected. select finds the row
 * positions of the old and new ids and refreshes only those rows. f refreshes just the selected
 * state when its payload list contains "selection", and does a full bind otherwise. Item ids come
 * from each category id's hash, so the constructor turns stable ids on before any observer can
 * register. Clicks and long clicks go to the callbacks given at construction.
 */
package app.iptv;

import app.util.Hashing;
import com.lorromex.samiptv.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter d'une liste sélectionnable : un seul élément sélectionné à la fois,
 * l'id sélectionné est mis à jour via [select].
 */
public final class SelectableAdapter
    extends RecyclerView.Adapter {

    /**
     * Predicate over a Category. When it returns true, bind puts a fixed prefix before the row
     * name.
     */
    public final Function1 filter;
    public final Function1 onItemLongClick;
    public final int layoutRes;
    public final Function1 onItemClick;
    /**
     * Null until the first select call. While it is null or matches no item, no row is marked
     * selected.
     */
    public String selectedId;
    /**
     * Starts as CollectionsKt.emptyList() and is read by position in bind, getItemId and onBindViewHolder, so its size and order define
     * every row position.
     */
    public List<Category> items;

    // bit 4 du masque : layout par défaut
    public SelectableAdapter(Function1 filter,
    int layoutRes, Function1 onItemClick, int defaults) {
        // When the 4 bit of defaults is set, the given layoutRes is ignored and a fixed layout
        // resource is used: defaults 5 gives 5 & 4 = 4, so the fixed layout is used, while
        // defaults 2 keeps layoutRes. No long-click callback is passed on.
        this(filter, null, (defaults & 4) != 0 ? R.layout.item_category : layoutRes, onItemClick);
    }

    public SelectableAdapter(Function1 filter, Function1 onItemLongClick, int layoutRes, Function1 onItemClick) {
        this.filter = filter;
        this.onItemLongClick = onItemLongClick;
        this.layoutRes = layoutRes;
        this.onItemClick = onItemClick;
        this.items = CollectionsKt.emptyList();
        // The stable-ids flag in b is only set after checking that no observers are registered;
        // otherwise the constructor throws.
        if (hasObservers()) {
            throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        }
        setHasStableIds(true);
    }

    /** Second name of notifyDataSetChanged (CatalogListBuilder.kt). */
    public final void refresh() {
        notifyDataSetChanged();
    }

    public final void select(String str) {
        Intrinsics.checkNotNullParameter(str, "id");
        // Both positions come from linear scans, and a scan that finds no match yields -1. With
        // ids a, b, c and selectedId b, select("c") gives oldPos 1 and newPos 2, so rows 1 and 2
        // are refreshed. Selecting b again gives 1 and 1, and only row 1 is refreshed.
        Iterator<Category> it = this.items.iterator();
        int newPos = 0;
        int oldPos = 0;
        while (true) {
            if (it.hasNext()) {
                if (Intrinsics.areEqual(it.next().id, this.selectedId)) {
                    break;
                } else {
                    oldPos++;
                }
            } else {
                oldPos = -1;
                break;
            }
        }
        // The old position has to be found before this assignment, because the first scan compares
        // against the previous selectedId.
        this.selectedId = str;
        Iterator<Category> it2 = this.items.iterator();
        while (true) {
            if (it2.hasNext()) {
                if (Intrinsics.areEqual(it2.next().id, str)) {
                    break;
                } else {
                    newPos++;
                }
            } else {
                newPos = -1;
                break;
            }
        }
        // The oldPos != newPos test keeps the same row from being notified twice. An old id that
        // is missing from items (-1) is skipped.
        if (oldPos >= 0 && oldPos != newPos) {
            notifyItemChanged(oldPos, "selection");
        }
        if (newPos >= 0) {
            notifyItemChanged(newPos, "selection");
        }
    }

    public final void bind(TitleViewHolder titleViewHolder, int position) {
        Category category = this.items.get(position);
        // Rows the filter flags get a fixed prefix joined before the name through Hashing.concat. All
        // other rows show the bare name.
        String text = ((Boolean) this.filter.invoke(category)).booleanValue() ? Hashing.concat("\uD83D\uDD12 ", category.name) : category.name;
        titleViewHolder.titleView.setText(text);
        boolean selectedState = Intrinsics.areEqual(category.id, this.selectedId);
        View view = titleViewHolder.itemView;
        view.setSelected(selectedState);
        // ActionClickListener type 2 passes this category to onItemClick. The long-click listener
        // is built with type 1.
        view.setOnClickListener(new ActionClickListener(this, 2, category));
        view.setOnLongClickListener(new ItemLongClickListener(this, 1, category));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        this.bind((TitleViewHolder) holder, i);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflated = LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutRes, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(...)");
        return new TitleViewHolder(inflated);
    }

    @Override
    public final long getItemId(int n) {
        // The id is the hash of the category id string, so a row keeps the same id across list
        // replacements as long as its id string is unchanged.
        return this.items.get(n).id.hashCode();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i, List list) {
        TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
        Intrinsics.checkNotNullParameter(list, "payloads");
        // A "selection" payload only toggles the selected state of the view already bound, and
        // keeps the text and listeners from the earlier bind. Any other payload list, including an
        // empty one, rebinds fully.
        if (list.contains("selection")) {
            boolean selectedState = Intrinsics.areEqual(this.items.get(i).id, this.selectedId);
            titleViewHolder.itemView.setSelected(selectedState);
            return;
        }
        this.bind(titleViewHolder, i);
    }
}
