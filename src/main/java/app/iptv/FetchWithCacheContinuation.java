/*
 * Keeps the suspended state of IptvApi.fetchWithCache between resumptions: one saved string, the
 * resumed value and the resume point.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** État de reprise de IptvApi.fetchWithCache. */
public final class FetchWithCacheContinuation extends ContinuationImpl {
    public String L$0;
    public Object result;
    public int label;
    public final IptvApi this$0;

    public FetchWithCacheContinuation(IptvApi iptvApi, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = iptvApi;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // The high bit in label marks re-entry, since fetchWithCache gets null arguments here and
        // must use the saved fields.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchWithCache(null, null, this);
    }
}
