/*
 * Keeps the suspended state of AppUtils.refreshEvents: the owner, the context, the last result and
 * a state counter. Resuming stores the result and re-enters refreshEvents with this object as its
 * continuation.
 */
package app.iptv;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshEventsContinuation extends ContinuationImpl {
   public AppUtils owner;
   public Context context;
   public Object result;
   public int state;
   public final AppUtils source;

   public RefreshEventsContinuation(AppUtils source, Continuation completion) {
      super(completion);
      this.source = source;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The top bit of state marks this call as a resumption of an existing frame rather than a
      // fresh call.
      this.state |= Integer.MIN_VALUE;
      return this.source.refreshEvents((Context)null, 0L, (Continuation)this);
   }
}
