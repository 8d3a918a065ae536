/*
 * Continuation frame for ChannelRepository2.fetchCached that keeps the repository, the value a
 * suspension resumed with and a state word; on resumption it hands itself back to fetchCached.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeState extends ContinuationImpl {
   public Object result;
   public final ChannelRepository2 repository;
   public int state;

   public ResumeState(ChannelRepository2 repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   public Object invokeSuspend(Object result) {
      this.result = result;
      // flags the state as resumed before re-entering the suspend function
      this.state |= Integer.MIN_VALUE;
      return this.repository.fetchCached(this);
   }
}
