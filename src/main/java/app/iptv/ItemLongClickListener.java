/*
 * Long press on a row of a SelectableAdapter (kind 1): hands the row's Category to the adapter's
 * secondary callback. The press is consumed only when such a callback exists, so rows of an
 * adapter without one keep the default long-press handling.
 */
package app.iptv;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ItemLongClickListener implements View.OnLongClickListener {
    // Selects the kind of row; 1 is a SelectableAdapter row holding a Category
    public final int kind;
    public final SelectableAdapter adapter;
    public final Object item;

    public ItemLongClickListener(SelectableAdapter adapter, int kind, Object item) {
        this.adapter = adapter;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View v) {
        Function1 callback = this.adapter.onItemLongClick;
        if (callback == null) {
            return false;
        }
        callback.invoke((Category) this.item);
        return true;
    }
}
