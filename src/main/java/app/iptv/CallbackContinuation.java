/*
 * Carries state between calls into IptvApi.request. k saves its argument in result, sets the top
 * bit of label and returns the value of owner.request(null, this).
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CallbackContinuation extends ContinuationImpl {
    public Object result;
    public IptvApi first;
    public IptvApi second;
    public int label;
    public final IptvApi owner;

    public CallbackContinuation(IptvApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.owner.request(null, this);
    }
}
