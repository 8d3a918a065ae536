/*
 * Adapts an ActionLambda into a one-argument function over strings. It checks that the argument is
 * non-null, passes it to the wrapped callback and returns Unit; both kind branches behave
 * identically.
 */
package app.iptv;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class StringCallbackAction implements Function1 {
    public final int kind;
    public final ActionLambda callback;

    public StringCallbackAction(ActionLambda actionLambda, int i) {
        this.kind = i;
        this.callback = actionLambda;
    }

    @Override
    public final Object invoke(Object obj) {
        ActionLambda actionLambda = this.callback;
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                // The argument is checked here before it reaches the callback, so a null never
                // gets to actionLambda.
                Intrinsics.checkNotNullParameter(str, "it");
                actionLambda.invoke(str);
                return Unit.INSTANCE;
            default:
                String str2 = (String) obj;
                Intrinsics.checkNotNullParameter(str2, "it");
                actionLambda.invoke(str2);
                return Unit.INSTANCE;
        }
    }
}
