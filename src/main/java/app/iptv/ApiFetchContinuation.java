/*
 * Carries AppUtils.login's state between resumptions. Only owner is set here, and the other fields
 * are left for login to fill and read back.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ApiFetchContinuation extends ContinuationImpl {
    public AppUtils api;
    public PreferenceStore device;
    public final AppUtils owner;
    public RegisterResult result;
    public Object result2;
    public int state;
    public String stbId;

    public ApiFetchContinuation(AppUtils appUtils, ContinuationImpl continuation) {
        super(continuation);
        this.owner = appUtils;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result2 = obj;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.state |= 0x80000000;
        // login is re-entered with null arguments, so it must take everything it needs from this
        // object.
        return this.owner.login(null, null, null, this);
    }
}
