/*
 * Resumes ChannelRepository.resolveChannelId: k saves the result in marker, sets label's sign bit
 * and re-enters with two nulls and itself. InvalidInputException and JSONException from that call
 * pass straight through k.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.Context;

import org.json.JSONException;

public final class ResolveChannelIdContinuation extends ContinuationImpl {
   public ChannelRepository L$0;
   public String L$1;
   public Context L$2;
   public Object marker;
   public int label;
   public final ChannelRepository this$0;

   public ResolveChannelIdContinuation(ChannelRepository this$0, ContinuationImpl completion) {
      super(completion);
      this.this$0 = this$0;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.marker = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.resolveChannelId(null, null, this);
   }
}
