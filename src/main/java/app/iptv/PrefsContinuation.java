/*
 * Resumes QuranData.load: invokeSuspend stores the result in marker, sets the top bit of label and calls load
 * again with a null first argument and this object.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.SharedPreferences;

public final class PrefsContinuation extends ContinuationImpl {
   public SharedPreferences L$1;
   public Object marker;
   public int label;
   public final QuranData this$0;

   public PrefsContinuation(QuranData this$0, ContinuationImpl completion) {
      super(completion);
      this.this$0 = this$0;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.marker = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.load(null, this);
   }
}
