/*
 * Continuation object for PodcastRepository.searchItunes. On resume, k saves the result, sets the
 * top bit of stateBits and calls searchItunes again with null arguments and this continuation.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ItunesSearchContinuation extends ContinuationImpl {
    public int stateBits;
    public Object savedResult;
    public final PodcastRepository repo;

    public ItunesSearchContinuation(PodcastRepository podcastRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repo = podcastRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.savedResult = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.repo.searchItunes(null, null, this);
    }
}
