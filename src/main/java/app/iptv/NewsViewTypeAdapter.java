/*
 * getSpanSize reports viewType for positions whose item in the activity's ContentAdapter is a String, as
 * returned by CollectionsKt.getOrNull, and 1 for anything else; a null adapter goes to Intrinsics.throwUninitializedPropertyAccessException and throws.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;

import com.lorromex.samiptv.NouveautesActivity;

import java.util.List;

import androidx.recyclerview.widget.GridLayoutManager;

import kotlin.collections.CollectionsKt;

public final class NewsViewTypeAdapter extends GridLayoutManager.SpanSizeLookup {
   public final NouveautesActivity activity;
   public final int viewType;

   public NewsViewTypeAdapter(NouveautesActivity activity, int viewType) {
      super();
      this.activity = activity;
      this.viewType = viewType;
   }

   @Override
   public final int getSpanSize(int position) {
      ContentAdapter adapter = this.activity.adapter;
      if (adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adapter");
         throw null;
      }

      return CollectionsKt.getOrNull((List)adapter.getItems(), position) instanceof String ? this.viewType : 1;
   }
}
