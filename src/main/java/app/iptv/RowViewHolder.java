/*
 * A view holder for a guide row that adds nothing to BaseHolder beyond wrapping the given view.
 */
package app.iptv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RowViewHolder extends RecyclerView.ViewHolder {
    public RowViewHolder(View view) {
        super(view);
    }
}
