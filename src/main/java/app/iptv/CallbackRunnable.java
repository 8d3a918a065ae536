/*
 * Adapts an m2.a_2 callback to Runnable: run calls its a() and nothing else, since both branches
 * of the index switch do the same.
 */
package app.iptv;

public final class CallbackRunnable implements Runnable {
    public final m2.a_2 callback;
    public final int generatedLambdaIdx;

    public CallbackRunnable(int i, m2.a_2 actionCallback) {
        this.generatedLambdaIdx = i;
        this.callback = actionCallback;
    }

    @Override
    public final void run() {
        m2.a_2 actionCallback = this.callback;
        switch (this.generatedLambdaIdx) {
            case 0:
                actionCallback.a();
                return;
            default:
                actionCallback.a();
                return;
        }
    }
}
