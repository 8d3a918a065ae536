/*
 * Handles a click on a list entry; type picks the action. Type 0 passes the index to the
 * ReciterSelectListener held by a MultiTypeAdapter. Any other type treats the listener as an e1.i
 * chooser.
 */
package app.iptv;

import android.view.View;

public final class SelectClickListener implements View.OnClickListener {
	public final int type;
	public final h1.A_2 listener;
	public final int index;

	public SelectClickListener(h1.A_2 listener, int index, int type) {
		this.type = type;
		this.listener = listener;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		switch (this.type) {
			case 0:
				((ReciterSelectListener)((MultiTypeAdapter)this.listener).source).b(this.index);
		        break;
	        default:
	            // Choix d'une entrée : la valeur n'est mise à jour que si elle change, puis le dialogue se ferme.
	            e1.i adapter = (e1.i)this.listener;
	            int current = adapter.f;
	            int selected = this.index;
	            e1.p_2 dialog = adapter.g;
	            if (selected != current) {
	                // adapter.e is indexed by the same position, so index must lie within that
	                // array.
	                e1.p_2.a(dialog, adapter.e[selected]);
	            }
	            dialog.r.dismiss();
	    }
	}
}
