/*
 * Holds the suspended state of GuideRepository.save: k stores the resumed value in result, flags
 * label, and re-enters save with this object so it continues where it stopped.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveContinuation extends ContinuationImpl {
    public final GuideRepository owner;
    public Object result;
    public int label;

    public SaveContinuation(GuideRepository guideRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = guideRepository;
    }

    @Override // ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sets the sign bit of the label before resuming in the owner
        this.label |= Integer.MIN_VALUE;
        return this.owner.save(null, this);
    }
}
