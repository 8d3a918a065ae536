/*
 * Continuation frame for ChannelFilter.filterItems that holds the resume value, a state word and
 * an item list slot. When resumed, it re-enters filterItems with null for both the list and the
 * string argument.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

public final class ItemResumeState extends ContinuationImpl {
   public List items;
   public final ChannelFilter filter;
   public Object result;
   public int state;

   public ItemResumeState(ChannelFilter filter, ContinuationImpl continuation) {
      super(continuation);
      this.filter = filter;
   }

   public Object invokeSuspend(Object result) {
      this.result = result;
      // flags the state as resumed before re-entering the suspend function
      this.state |= Integer.MIN_VALUE;
      return this.filter.filterItems((List)null, (String)null, this);
   }
}
