/*
 * Acts on a LinearLayout panel when it runs. Types 0 and 2 take the same path, and type 1 focuses
 * the panel directly. Any other type animates translationX back to 0 over 60 ms.
 */
package app.iptv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** Focus différé sur un panneau (types 0 et 2 : premier enfant du premier ViewGroup ; 1 : le panneau lui-même), sinon remise en place animée du panneau. */
public final class PanelFocusRunnable implements Runnable {
    public final int type;
	public final LinearLayout layout;

    public PanelFocusRunnable(LinearLayout linearLayout, int type) {
    	this.type = type;
        this.layout = linearLayout;
    }

    // Form used by CardGridBinder.kt: focuses the first card of the first row (type 0).
    public PanelFocusRunnable(LinearLayout linearLayout) {
        this(linearLayout, 0);
    }

    @Override
    public final void run() {
    	LinearLayout layout = this.layout;
        ViewGroup vg=null;
        if(this.type == 0) {
            View w = layout.getChildAt(0);
            // instanceof leaves vg null when the first child is missing or is not a ViewGroup,
            // which turns the branch into a no-op.
            if(w instanceof ViewGroup) vg = (ViewGroup)w;
            if(vg!=null) {
                View c = vg.getChildAt(0);
                // getChildAt returns null for an empty group, so an empty inner group receives no
                // focus request.
                if(c!=null) c.requestFocus();
            }
        }
        else if(this.type == 1) {
        	layout.requestFocus();
        }
        else if(this.type == 2) {
            View w = layout.getChildAt(0);
            if(w instanceof ViewGroup) vg = (ViewGroup)w;
            if(vg!=null) {
                View c = vg.getChildAt(0);
                if(c!=null) c.requestFocus();
            }
        }
        else {
            layout.animate().translationX(0.0F).setDuration(60L).start();
        }
    }
}
