/*
 * Continuation for AppUtils.refreshConfig: it keeps the step label and saved locals between
 * suspensions, and on resume it re-enters refreshConfig with itself.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.Context;

public final class SuspendContinuation extends ContinuationImpl {

    public int label;

    public AppUtils savedUtils;

    public final AppUtils utils;

    public Context context;

    public Object result;

    public SuspendContinuation(AppUtils appUtils, ContinuationImpl completion) {
        super(completion);
        this.utils = appUtils;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.utils.refreshConfig(null, this);
    }
}
