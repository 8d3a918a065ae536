/*
 * Resumes AppUtils.loadChannel: k records the result in marker, sets the top bit of label and
 * calls loadChannel again with 0, null, 0 and this object.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadChannelContinuation extends ContinuationImpl {
   public int I$0;
   public int I$1;
   public AppUtils L$0;
   public String L$1;
   public Object marker;
   public int label;
   public final AppUtils this$0;

   public LoadChannelContinuation(AppUtils this$0, ContinuationImpl completion) {
      super(completion);
      this.this$0 = this$0;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.marker = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.loadChannel(0, null, 0, this);
   }
}
