/*
 * Resumption state for AppUtils.refresh. k stores the resumed value, sets state's top bit and
 * re-enters refresh with a null argument and this object.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public PreferenceStore device;
    public final AppUtils owner;
    public Object result;
    public int state;

    public LoadContinuation(AppUtils appUtils, ContinuationImpl continuation) {
        super(continuation);
        this.owner = appUtils;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= 0x80000000;
        return this.owner.refresh(null, this);
    }
}
