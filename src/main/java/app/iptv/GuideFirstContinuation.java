/*
 * Resumes IptvApi.loadGuideFirst: k records the result in marker, sets label's sign bit and calls
 * loadGuideFirst again with a null first argument and this object.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GuideFirstContinuation extends ContinuationImpl {
   public IptvApi L$0;
   public IptvApi L$1;
   public String L$2;
   public Object marker;
   public int label;
   public final IptvApi this$0;

   public GuideFirstContinuation(IptvApi this$0, ContinuationImpl completion) {
      super(completion);
      this.this$0 = this$0;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.marker = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.loadGuideFirst(null, this);
   }
}
