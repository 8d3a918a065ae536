/*
 * Resumes ChannelRepository.loadText: k saves the result in marker, sets label's sign bit and
 * calls loadText again with a null first argument and this object.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TextContinuation extends ContinuationImpl {
   public String L$0;
   public Object marker;
   public int label;
   public final ChannelRepository this$0;

   public TextContinuation(ChannelRepository this$0, ContinuationImpl completion) {
      super(completion);
      this.this$0 = this$0;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.marker = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.loadText(null, this);
   }
}
