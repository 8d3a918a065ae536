/*
 * Receives image-load callbacks for one GridViewHolder: callback a leaves the views untouched and
 * returns false, and callback b swaps the holder's visible view from focusView to logoView.
 */
package app.iptv;

import app.util.Hashing;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import kotlin.jvm.internal.Intrinsics;

public final class GridLogoRevealListener implements RequestListener<Drawable> {
    public final GridViewHolder holder;

    public GridLogoRevealListener(GridViewHolder gridViewHolder) {
        this.holder = gridViewHolder;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Intrinsics.checkNotNullParameter(target, "target");
        // Returns false after the null check and changes no views.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable obj, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) obj;
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(dataSource, "dataSource");
        GridViewHolder gridViewHolder = this.holder;
        // 0 is View.VISIBLE and 8 is View.GONE, so the logo shows and focusView is taken out of
        // layout rather than merely hidden.
        gridViewHolder.logoView.setVisibility(0);
        gridViewHolder.focusView.setVisibility(8);
        return false;
    }
}
