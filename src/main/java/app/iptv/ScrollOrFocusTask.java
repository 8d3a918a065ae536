/*
 * Moves a RecyclerView to a position and then gives that item focus, split over two posted runs of
 * the same class. Kind 0 calls b0 with the position and posts a kind 1 task; kind 1 asks the list
 * for the holder at that position and requests focus on its view.
 */
package app.iptv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollOrFocusTask implements Runnable {
    public final int kind;
    public final RecyclerView list;
    public final int position;

    public ScrollOrFocusTask(RecyclerView recyclerView, int position, int kind) {
        this.kind = kind;
        this.list = recyclerView;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // scroll first, then focus the item once it is laid out
                RecyclerView recyclerView = this.list;
                int position = this.position;
                recyclerView.scrollToPosition(position);
                recyclerView.post(new ScrollOrFocusTask(recyclerView, position, 1));
                return;
            default:
                RecyclerView.ViewHolder holder = this.list.findViewHolderForAdapterPosition(this.position);
                // If no holder is returned, the task ends quietly and is not retried, so the item
                // can stay unfocused.
                if (holder != null) {
                    View view = holder.itemView;
                    if (view != null) {
                        view.requestFocus();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
