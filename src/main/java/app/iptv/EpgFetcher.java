/*
 * Fetches guide data from a server as a coroutine step: k posts a form with a single token field
 * to server, sends it through IptvApi.client with a fixed User-Agent, and returns the response
 * body as a string. g builds a fresh copy bound to the given continuation through h and runs k on
 * it straight away. A non-success status becomes an InvalidInputException carrying the status
 * code, and every Throwable leaves k unchecked through sneakyThrow.
 */
package app.iptv;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class EpgFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String server;
    public final String tokenValue;

    public EpgFetcher(String str, String str2, Continuation continuation) {
        super(2, continuation);
        this.server = str;
        this.tokenValue = str2;
    }

    @Override // Function2
    public final Object invoke(Object scope, Object continuation) {
        return ((EpgFetcher) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        return new EpgFetcher(this.server, this.tokenValue, continuation);
    }

    @Override // BaseContinuationImpl
    public final Object invokeSuspend(Object resumeValue) {
        try {
            ResultKt.throwOnFailure(resumeValue);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(this.server);
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            String str = this.tokenValue;
            Intrinsics.checkNotNullParameter(str, "value");
            // Name and value are encoded with the same character set, so the form body holds
            // exactly one pair, token and tokenValue.
            FormBody.Builder form = new FormBody.Builder();
            form.add("token", str);
            requestBuilder.method("POST", form.build());
            requestBuilder.header("User-Agent", "StreamBox/1.0 (Android)");
            Request request = requestBuilder.build();
            IptvApi.client.getClass();
            Response response = IptvApi.client.newCall(request).execute();
            String body;
            try {
                if (!response.isSuccessful()) {
                    throw new InvalidInputException("EPG : erreur " + response.code());
                }
                ResponseBody responseBody = response.body();
                body = responseBody != null ? responseBody.string() : null;
            } catch (Throwable th) {
                // The response is passed to q on both paths: with the failure attached on this
                // error path, and with null after a successful read.
                try {
                    throw th;
                } catch (Throwable th2) {
                    CloseableKt.closeFinally(response, th);
                    throw th2;
                }
            }
            CloseableKt.closeFinally(response, null);
            // A missing body yields an empty string, so callers never get null from this step.
            return body == null ? "" : body;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
