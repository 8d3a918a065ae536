/*
 * Resumes IptvApi.loadGuideOwner: k saves the result in marker, sets the top bit of label and
 * re-enters loadGuideOwner with null and itself.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GuideOwnerContinuation extends ContinuationImpl {
   public Object marker;
   public int label;
   public final IptvApi this$0;

   public GuideOwnerContinuation(IptvApi this$0, ContinuationImpl completion) {
      super(completion);
      this.this$0 = this$0;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.marker = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.loadGuideOwner(null, this);
   }
}
