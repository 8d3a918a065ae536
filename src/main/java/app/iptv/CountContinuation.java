/*
 * Carries state between calls into DataLoader.loadCount. k records its argument in result, sets
 * the top bit of label and returns owner.loadCount(null, this).
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CountContinuation extends ContinuationImpl {
    public final DataLoader owner;
    public int label;
    public DataLoader saved;
    public Object result;

    public CountContinuation(DataLoader owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.owner.loadCount(null, this);
    }
}
