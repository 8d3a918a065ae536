/*
 * Resume state for IptvRepository.load: it keeps the repository, a context and a snapshot across a
 * suspension, and re-enters load with itself.
 */
package app.iptv;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListContinuation extends ContinuationImpl {
    public IptvRepository repoSnapshot;
    public int label;
    public final IptvRepository repository;
    public Context context;
    public Object result;

    public ListContinuation(IptvRepository iptvRepository, Continuation continuation) {
        super(continuation);
        this.repository = iptvRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is set before re-entry, and result holds the value the awaited
        // call resumed with.
        this.label |= Integer.MIN_VALUE;
        return this.repository.load(null, false, this);
    }
}
