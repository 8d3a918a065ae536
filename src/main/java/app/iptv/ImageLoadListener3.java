/*
 * Receives image-load callbacks for one GridViewHolder: callback a leaves the views untouched and
 * returns false, and callback b swaps the holder's visible view from focusView to logoView.
 */
package app.iptv;

import android.graphics.drawable.Drawable;

import n2.Intrinsics;

public final class ImageLoadListener3 implements I1.e {
    public final GridViewHolder holder;

    public ImageLoadListener3(GridViewHolder gridViewHolder) {
        this.holder = gridViewHolder;
    }

    @Override
    public final boolean a(J1.e target) {
        Intrinsics.checkNotNullParameter(target, "target");
        // Returns false after the null check and changes no views.
        return false;
    }

    @Override
    public final void b(Object obj, int dataSource, Object model) {
        Drawable drawable = (Drawable) obj;
        Intrinsics.checkNotNullParameter(model, "model");
        A.g_2.q(dataSource, "dataSource");
        GridViewHolder gridViewHolder = this.holder;
        // 0 is View.VISIBLE and 8 is View.GONE, so the logo shows and focusView is taken out of
        // layout rather than merely hidden.
        gridViewHolder.logoView.setVisibility(0);
        gridViewHolder.focusView.setVisibility(8);
    }
}
