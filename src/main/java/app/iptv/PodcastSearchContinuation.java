/*
 * Continuation object for PodcastRepository.searchPodcasts. k stores the resumed value, sets the
 * top bit of stateBits and calls searchPodcasts again with itself. savedObject and savedText hold
 * values across the pause.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PodcastSearchContinuation extends ContinuationImpl {
    public Object savedObject;
    public String savedText;
    public Object savedInput;
    public int stateBits;
    public final PodcastRepository repo;

    public PodcastSearchContinuation(PodcastRepository podcastRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repo = podcastRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.savedInput = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.repo.searchPodcasts(null, this);
    }
}
