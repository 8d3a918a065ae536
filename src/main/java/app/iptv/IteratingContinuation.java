/*
 * Carries state between calls into DataLoader.loadItems. k stores its argument in result, sets the
 * top bit of label while keeping the lower bits, and returns whatever owner.loadItems(null, this)
 * returns.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

public final class IteratingContinuation extends ContinuationImpl {
    public String name;
    public Iterator iterator;
    public int label;
    public Object result;
    public final DataLoader owner;

    public IteratingContinuation(DataLoader owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.owner.loadItems(null, this);
    }
}
