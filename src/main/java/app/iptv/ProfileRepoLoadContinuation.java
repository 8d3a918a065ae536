/*
 * Continuation object for PodcastRepository.searchItunes. On resume, k saves the result, sets the
 * top bit of stateBits and calls searchItunes again with null arguments and this continuation.
 */
package app.iptv;

public final class ProfileRepoLoadContinuation extends g2.c_2 {
    public int stateBits;
    public Object savedResult;
    public final PodcastRepository repo;

    public ProfileRepoLoadContinuation(PodcastRepository podcastRepository, g2.c_2 continuation) {
        super(continuation);
        this.repo = podcastRepository;
    }

    @Override
    public final Object k(Object obj) {
        this.savedResult = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.repo.searchItunes(null, null, this);
    }
}
