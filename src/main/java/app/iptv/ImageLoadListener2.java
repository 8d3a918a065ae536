/*
 * Implements I1.e. On a failed load, a changes no view. On success, b shows the image view and
 * hides the placeholder.
 */
package app.iptv;

import android.view.View;
import android.widget.ImageView;

/** Affiche l'image une fois chargée et masque l'élément de remplacement. */
public final class ImageLoadListener2 implements I1.e {
    public final ImageView imageView;
    public final View placeholder;

    public ImageLoadListener2(ImageView imageView, View placeholder) {
        this.imageView = imageView;
        this.placeholder = placeholder;
    }

    @Override
    public final boolean a(J1.e target) {
        n2.g_2.e(target, "target");
        // Nothing is changed here, so after a failed load the placeholder stays shown and the
        // image view keeps its previous visibility.
        return false;
    }

    @Override
    public final void b(Object resource, int dataSource, Object model) {
        n2.g_2.e(model, "model");
        A.g_2.q(dataSource, "dataSource");
        // The loaded resource itself is not used here; only the visibility of the two views
        // changes.
        imageView.setVisibility(View.VISIBLE);
        placeholder.setVisibility(View.GONE);
    }
}
