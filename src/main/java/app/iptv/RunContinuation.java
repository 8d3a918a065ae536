/*
 * Holds the suspended state of ChannelRepository.loadCategoryChannels between resumptions: the L$
 * fields keep its locals, label records where to resume and result carries the value handed back.
 */
package app.iptv;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** État de reprise de ChannelRepository.loadCategoryChannels. */
public final class RunContinuation extends ContinuationImpl {
    public ChannelRepository L$0;
    public Context L$1;
    public Catalog L$2;
    public ChannelRepository L$3;
    public Object result;
    public int label;
    public final ChannelRepository this$0;

    public RunContinuation(ChannelRepository channelRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = channelRepository;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // The high bit in label flags re-entry, and loadCategoryChannels is called with null
        // arguments, so it must take its inputs from this object's saved fields.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadCategoryChannels(null, null, this);
    }
}
