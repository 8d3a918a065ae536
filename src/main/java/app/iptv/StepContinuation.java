/*
 * Holds the suspended state of ChannelList.advance and calls back into it when resumed.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended state of {@link ChannelList#advance}. */
public final class StepContinuation extends ContinuationImpl {
    public Object input;
    public int state;
    public ChannelList flow;
    public final ChannelList owner;

    public StepContinuation(ChannelList owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
	public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Sets the sign bit, making state negative.
        state |= 0x80000000;
        return owner.advance(null, this);
    }
}
