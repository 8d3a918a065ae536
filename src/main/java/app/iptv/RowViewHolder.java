/*
 * A view holder for a guide row that adds nothing to BaseHolder beyond wrapping the given view.
 */
package app.iptv;

import android.view.View;

import recycler.BaseHolder;

public final class RowViewHolder extends BaseHolder {
    public RowViewHolder(View view) {
        super(view);
    }
}
