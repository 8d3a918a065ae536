/*
 * Resumption state for GuideRepository.load. k stores the resumed value, sets state's top bit and
 * re-enters load with this object.
 */
package app.iptv;

public final class StoreContinuation extends g2.c_2 {
    public final GuideRepository owner;
    public z2.a_2 mutex;
    public Object result;
    public int state;
    public GuideRepository store;

    public StoreContinuation(GuideRepository owner, g2.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        this.state |= 0x80000000;
        return this.owner.load(this);
    }
}
