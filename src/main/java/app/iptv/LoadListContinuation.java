/*
 * Resumes IptvApi.loadList: k stores the result in marker, sets the top bit of label and calls
 * loadList again with this object as its only argument.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

public final class LoadListContinuation extends ContinuationImpl {
   public List L$1;
   public Object marker;
   public int label;
   public final IptvApi this$0;

   public LoadListContinuation(IptvApi this$0, ContinuationImpl completion) {
      super(completion);
      this.this$0 = this$0;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.marker = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.loadList(this);
   }
}
