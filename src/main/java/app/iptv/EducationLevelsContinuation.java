/*
 * Holds the suspended state of ChannelRepository.loadEducationLevels: result keeps the value the
 * call resumes with, and label marks the point it resumes from.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EducationLevelsContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final ChannelRepository owner;

   public EducationLevelsContinuation(ChannelRepository owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   // Stores the resumed result, flags the call as resumed and re-enters the suspending function
   @Override
   public Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.loadEducationLevels(this);
   }
}
