/*
 * Relays two image-load callbacks to stored actions. a(target) posts placeholderAction and b(...)
 * posts errorAction. Each action is wrapped in a CallbackRunnable and queued through
 * imageView.post, so it runs on the view's UI thread.
 */
package app.iptv;

import android.widget.ImageView;

public final class ImageLoadListener implements I1.e {
    public final ImageView imageView;
    public final m2.a_2 placeholderAction;
    public final m2.a_2 errorAction;

    public ImageLoadListener(ImageView imageView, m2.a_2 placeholderAction, m2.a_2 errorAction) {
        this.imageView = imageView;
        this.placeholderAction = placeholderAction;
        this.errorAction = errorAction;
    }

    @Override
    public final boolean a(J1.e target) {
        n2.g_2.e(target, "target");
        this.imageView.post(new CallbackRunnable(0, this.placeholderAction));
        // The true result goes back to whoever invoked a; this class takes no other part in the
        // load.
        return true;
    }

    @Override
    public final void b(Object resource, int dataSource, Object model) {
        n2.g_2.e(model, "model");
        this.imageView.post(new CallbackRunnable(1, this.errorAction));
    }
}
