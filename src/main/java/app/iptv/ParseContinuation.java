/*
 * Keeps the suspended state of AppUtils.firstResult between resumptions: two function arguments
 * and an iterator in the L$ fields, the resumed value in result and the resume point in label.
 */
package app.iptv;

import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** État de reprise de AppUtils.firstResult. */
public final class ParseContinuation extends ContinuationImpl {
    public Function2 L$0;
    public Function1 L$1;
    public Iterator L$2;
    public Object result;
    public int label;
    public final AppUtils this$0;

    public ParseContinuation(AppUtils appUtils, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = appUtils;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // firstResult is re-entered with null and 0 arguments, so it must restore its inputs from
        // this object rather than from the call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.firstResult(null, 0, null, null, this);
    }
}
