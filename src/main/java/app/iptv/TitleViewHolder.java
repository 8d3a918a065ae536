/*
 * List row holder that looks up its title TextView once at construction, so binding code can reuse
 * titleView.
 */
package app.iptv;

import android.view.View;
import android.widget.TextView;

import com.lorromex.samiptv.R;

public final class TitleViewHolder extends h1.W_2 {
    public final TextView titleView;

    public TitleViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.title);
        n2.g_2.d(findViewById, "findViewById(...)");
        this.titleView = (TextView) findViewById;
    }
}
