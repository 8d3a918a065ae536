/*
 * Deferred focus request for a RecyclerView; run never reads kind.
 */
package app.iptv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class FocusRunnable implements Runnable {
  public final int kind;
  public final RecyclerView view;
  public FocusRunnable(RecyclerView view, int kind) {
    this.kind = kind;
    this.view = view;
  }
  // Second form used by RowsLoader.kt, which passes only the list; run never reads kind.
  public FocusRunnable(RecyclerView view) {
    this(view, 0);
  }
  // Every kind focuses the first child of the list.
  @Override public final void run() {
    View view = this.view.getChildAt(0);
    // An empty list yields no child from getChildAt, so nothing is focused.
    if (view != null) view.requestFocus();
  }
}
