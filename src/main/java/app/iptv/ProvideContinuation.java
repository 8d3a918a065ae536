/*
 * Holds the locals of ChannelRepository.loadVideos while it is suspended and calls back into that
 * static method when resumed.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.Context;

/** Suspended state of {@link ChannelRepository#loadVideos}. */
public final class ProvideContinuation extends ContinuationImpl {
    public Object input;
    public int state;
    public String name;
    public Object first;
    public Object second;
    public ChannelRepository flow;
    public Context context;
    public final ChannelRepository owner;

    public ProvideContinuation(ChannelRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
	public final Object invokeSuspend(Object obj) {
        this.input = obj;
        state |= 0x80000000;
        // The owner is passed explicitly because loadVideos is static; null and 0 fill the
        // ordinary arguments.
        return ChannelRepository.loadVideos(owner, null, null, 0, this);
    }
}
