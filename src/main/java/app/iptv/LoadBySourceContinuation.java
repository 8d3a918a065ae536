/*
 * Resumes AppUtils.loadBySource: k keeps the result in marker, sets label's sign bit and calls
 * loadBySource again with null, 0 and this object.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadBySourceContinuation extends ContinuationImpl {
   public int I$0;
   public AppUtils L$0;
   public String L$1;
   public Object marker;
   public int label;
   public final AppUtils this$0;

   public LoadBySourceContinuation(AppUtils this$0, ContinuationImpl completion) {
      super(completion);
      this.this$0 = this$0;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.marker = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.loadBySource(null, 0, this);
   }
}
