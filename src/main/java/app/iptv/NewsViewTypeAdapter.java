/*
 * i reports viewType for positions whose item in the activity's ContentAdapter is a String, as
 * returned by c2.g_2.b0, and 1 for anything else; a null adapter goes to n2.g_2.h and throws.
 */
package app.iptv;

import com.lorromex.samiptv.NouveautesActivity;

import java.util.List;

public final class NewsViewTypeAdapter extends h.A_2 {
   public final NouveautesActivity activity;
   public final int viewType;

   public NewsViewTypeAdapter(NouveautesActivity activity, int viewType) {
      super();
      this.activity = activity;
      this.viewType = viewType;
   }

   @Override
   public final int i(int position) {
      ContentAdapter adapter = this.activity.adapter;
      if (adapter == null) {
         n2.g_2.h("adapter");
         throw null;
      }

      return c2.g_2.b0(position, (List)adapter.items) instanceof String ? this.viewType : 1;
   }
}
