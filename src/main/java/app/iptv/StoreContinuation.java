/*
 * Resumption state for GuideRepository.load. k stores the resumed value, sets state's top bit and
 * re-enters load with this object.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoreContinuation extends ContinuationImpl {
    public final GuideRepository owner;
    public kotlinx.coroutines.sync.Mutex mutex;
    public Object result;
    public int state;
    public GuideRepository store;

    public StoreContinuation(GuideRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= 0x80000000;
        return this.owner.load(this);
    }
}
