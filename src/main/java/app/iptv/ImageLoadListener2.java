/*
 * Implements RequestListener. On a failed load, onLoadFailed changes no view. On success, onResourceReady shows the image view and
 * hides the placeholder.
 */
package app.iptv;

import app.util.Hashing;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import kotlin.jvm.internal.Intrinsics;

/** Affiche l'image une fois chargée et masque l'élément de remplacement. */
public final class ImageLoadListener2 implements RequestListener<Drawable> {
    public final ImageView imageView;
    public final View placeholder;

    public ImageLoadListener2(ImageView imageView, View placeholder) {
        this.imageView = imageView;
        this.placeholder = placeholder;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Intrinsics.checkNotNullParameter(target, "target");
        // Nothing is changed here, so after a failed load the placeholder stays shown and the
        // image view keeps its previous visibility.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(dataSource, "dataSource");
        // The loaded resource itself is not used here; only the visibility of the two views
        // changes.
        imageView.setVisibility(View.VISIBLE);
        placeholder.setVisibility(View.GONE);
        return false;
    }
}
