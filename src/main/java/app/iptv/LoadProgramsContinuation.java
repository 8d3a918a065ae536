/*
 * Holds the suspended state of GuideRepository.load: k saves the resumed value in result, flags
 * label and calls load again with this object so it can continue from there.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadProgramsContinuation extends ContinuationImpl {
    public ChannelEntry entry;
    public final GuideRepository owner;
    public Object result;
    public int label;

    public LoadProgramsContinuation(GuideRepository guideRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = guideRepository;
    }

    @Override // ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sets the sign bit of the label before resuming in the owner
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(null, this);
    }
}
