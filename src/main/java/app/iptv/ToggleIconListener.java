/*
 * Click handler that flips a shared boolean held in a Ref.BooleanRef and shows the check icon when
 * the flag becomes true, or the outline circle when it becomes false.
 */
package app.iptv;

import android.view.View;
import android.widget.ImageView;

import com.lorromex.samiptv.R;

import kotlin.jvm.internal.Ref;

/** Inverse l'état partagé et affiche l'icône cochée ou non selon le nouvel état. */
public final class ToggleIconListener implements View.OnClickListener {

    /**
     * kind only selects a switch branch, and both branches flip the flag and pick the same icons,
     * so every value behaves the same.
     */
    public final int kind;
    public final Ref.BooleanRef holder;
    public final ImageView icon;

    public ToggleIconListener(Ref.BooleanRef holder, ImageView icon, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.icon = icon;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                Ref.BooleanRef localSettings = holder;
                // The icon follows the new value. For example, previous false makes the flag true
                // and shows ic_check.
                boolean previous = localSettings.element;
                localSettings.element = !previous;
                boolean nowEnabled = !previous;
                icon.setImageResource(nowEnabled ? R.drawable.ic_check
                        : R.drawable.ic_circle_outline);
                break;
            }
            default: {
                Ref.BooleanRef holder = this.holder;
                boolean previous = holder.element;
                holder.element = !previous;
                // The outline is the default and is replaced by the check only when the flag was
                // false before this click.
                int iconRes = R.drawable.ic_circle_outline;
                if (!previous) {
                    iconRes = R.drawable.ic_check;
                }
                icon.setImageResource(iconRes);
                break;
            }
        }
    }
}
