/*
 * Continuation object for ChannelRepository2.loadChannels. k keeps the resumed value in
 * savedInput, sets the top bit of stateBits and calls loadChannels again with itself.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CacheContinuation extends ContinuationImpl {
    public int stateBits;
    public Object savedInput;
    public final ChannelRepository2 cache;

    public CacheContinuation(ChannelRepository2 channelRepository, ContinuationImpl continuation) {
        super(continuation);
        this.cache = channelRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.savedInput = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.cache.loadChannels(this);
    }
}
