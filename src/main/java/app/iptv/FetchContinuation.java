/*
 * k saves the resume value, sets the top bit of label, and re-enters owner.registerDevice with
 * null arguments and this object as the continuation.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for IptvApi.registerDevice.
public final class FetchContinuation extends ContinuationImpl {

    public IptvApi firstApi;
    public IptvApi secondApi;
    public Object result;
    public int label;
    public final IptvApi owner;

    public FetchContinuation(IptvApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.registerDevice(null, null, null, null, this);
    }
}
