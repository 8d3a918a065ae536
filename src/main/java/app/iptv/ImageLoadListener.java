/*
 * Relays two image-load callbacks to stored actions. a(target) posts placeholderAction and b(...)
 * posts errorAction. Each action is wrapped in a CallbackRunnable and queued through
 * imageView.post, so it runs on the view's UI thread.
 */
package app.iptv;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ImageLoadListener implements RequestListener<Drawable> {
    public final ImageView imageView;
    public final Function0 placeholderAction;
    public final Function0 errorAction;

    public ImageLoadListener(ImageView imageView, Function0 placeholderAction, Function0 errorAction) {
        this.imageView = imageView;
        this.placeholderAction = placeholderAction;
        this.errorAction = errorAction;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Intrinsics.checkNotNullParameter(target, "target");
        this.imageView.post(new CallbackRunnable(0, this.placeholderAction));
        // The true result goes back to whoever invoked a; this class takes no other part in the
        // load.
        return true;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Intrinsics.checkNotNullParameter(model, "model");
        this.imageView.post(new CallbackRunnable(1, this.errorAction));
        return false;
    }
}
