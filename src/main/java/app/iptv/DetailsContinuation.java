/*
 * Carries state between calls into DataLoader.loadDetails. k records its argument in result, sets
 * the top bit of label and returns owner.loadDetails(null, this).
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DetailsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public DataLoader saved;
    public final DataLoader owner;

    public DetailsContinuation(DataLoader owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.owner.loadDetails(null, this);
    }
}
