/*
 * Adapts a Function0 callback to Runnable: run calls its invoke() and nothing else, since both branches
 * of the index switch do the same.
 */
package app.iptv;

import kotlin.jvm.functions.Function0;

public final class CallbackRunnable implements Runnable {
    public final Function0 callback;
    public final int generatedLambdaIdx;

    public CallbackRunnable(int i, Function0 actionCallback) {
        this.generatedLambdaIdx = i;
        this.callback = actionCallback;
    }

    @Override
    public final void run() {
        Function0 actionCallback = this.callback;
        switch (this.generatedLambdaIdx) {
            case 0:
                actionCallback.invoke();
                return;
            default:
                actionCallback.invoke();
                return;
        }
    }
}
