/*
 * Holds the suspended loop state, iterator and current element, of IptvRepository.collect and
 * calls back into it when resumed.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

/** Suspended state of {@link IptvRepository#collect}. */
public final class IteratorContinuation extends ContinuationImpl {
    public Object input;
    public int state;
    public Iterator iterator;
    public Object current;
    public Object value;
    public final IptvRepository owner;

    public IteratorContinuation(IptvRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
	public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Sets the sign bit, making state negative.
        state |= 0x80000000;
        return owner.collect(null, this);
    }
}
