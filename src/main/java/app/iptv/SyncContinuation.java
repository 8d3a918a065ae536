/*
 * Carries state between calls into IptvApi.sync. k records its argument in result, sets the top
 * bit of label and returns owner.sync(null, this).
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuation extends ContinuationImpl {
    public IptvApi first;
    public Object result;
    public int label;
    public IptvApi second;
    public final IptvApi owner;

    public SyncContinuation(IptvApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.owner.sync(null, this);
    }
}
