/*
 * Carries state between calls into IptvApi.refresh. k records its argument in result, sets the top
 * bit of label and returns owner.refresh(null, this).
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation extends ContinuationImpl {
    public final IptvApi owner;
    public Object result;
    public IptvApi saved;
    public int label;

    public RefreshContinuation(IptvApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.owner.refresh(null, this);
    }
}
