/*
 * Holds the suspended loop state, iterator and current element, of IptvRepository.collect and
 * calls back into it when resumed.
 */
package app.iptv;

import java.util.Iterator;

/** Suspended state of {@link IptvRepository#collect}. */
public final class IteratorContinuation extends g2.c_2 {
    public Object input;
    public int state;
    public Iterator iterator;
    public Object current;
    public Object value;
    public final IptvRepository owner;

    public IteratorContinuation(IptvRepository owner, g2.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
	public final Object k(Object obj) {
        this.input = obj;
        // Sets the sign bit, making state negative.
        state |= 0x80000000;
        return owner.collect(null, this);
    }
}
