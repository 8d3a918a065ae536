/*
 * Resume state for ChannelRepository.searchVod: its fields keep the locals saved across a
 * suspension, and invokeSuspend re-enters searchVod with this object.
 */
package app.iptv;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SearchContinuation extends ContinuationImpl {
    public ChannelRepository searchRepo;
    public int label;
    public final ChannelRepository repository;
    public Context context;
    public Catalog cache;
    public String pageToken;
    public String query;
    public Object result;

    public SearchContinuation(ChannelRepository channelRepository, Continuation continuation) {
        super(continuation);
        this.repository = channelRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is set before re-entering, and result holds the value the awaited
        // call resumed with. No explicit arguments are passed; only this continuation carries the
        // state.
        this.label |= Integer.MIN_VALUE;
        return this.repository.addUserChannel(null, null, null, this);
    }
}
