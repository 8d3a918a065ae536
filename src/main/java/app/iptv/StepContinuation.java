/*
 * Holds the suspended state of ChannelList.advance and calls back into it when resumed.
 */
package app.iptv;

/** Suspended state of {@link ChannelList#advance}. */
public final class StepContinuation extends g2.c_2 {
    public Object input;
    public int state;
    public ChannelList flow;
    public final ChannelList owner;

    public StepContinuation(ChannelList owner, g2.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
	public final Object k(Object obj) {
        this.input = obj;
        // Sets the sign bit, making state negative.
        state |= 0x80000000;
        return owner.advance(null, this);
    }
}
