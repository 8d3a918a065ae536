/*
 * Continuation object for ChannelRepository2.loadLiveItems. k records the resumed value, sets the
 * top bit of stateBits and calls loadLiveItems again with a null argument and itself. savedKey
 * keeps a string across the pause.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CacheLoadContinuation extends ContinuationImpl {
    public int stateBits;
    public Object savedInput;
    public String savedKey;
    public final ChannelRepository2 cache;

    public CacheLoadContinuation(ChannelRepository2 channelRepository, ContinuationImpl continuation) {
        super(continuation);
        this.cache = channelRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.savedInput = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.cache.loadLiveItems(null, this);
    }
}
