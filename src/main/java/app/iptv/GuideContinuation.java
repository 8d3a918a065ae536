/*
 * Holds the suspended state of IptvApi.loadGuide: k stores the incoming result in marker, sets the
 * top bit of label and re-enters loadGuide with null and this object.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GuideContinuation extends ContinuationImpl {
   public IptvApi L$0;
   public IptvApi L$1;
   public Object marker;
   public int label;
   public final IptvApi this$0;

   public GuideContinuation(IptvApi this$0, ContinuationImpl completion) {
      super(completion);
      this.this$0 = this$0;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.marker = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.loadGuide(null, this);
   }
}
