/*
 * Coroutine body that fetches the app JSON config as a raw string, returned from invokeSuspend.
 * It returns null when anything throws, when response.isSuccessful() is false or when there is no
 * body. invoke builds a fresh instance through create and returns invokeSuspend's result.
 */
package app.iptv;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class AppConfigFetcher extends SuspendLambda implements Function2<Object, Object, Object> {

    @Override
    public final Object invoke(Object scope, Object continuation) {
        AppConfigFetcher appConfigFetcher = (AppConfigFetcher) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        return appConfigFetcher.invokeSuspend(unit);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AppConfigFetcher(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object resumeValue) {
        String result = null;
        ResultKt.throwOnFailure(resumeValue);
        try {
            Request.Builder builder = new Request.Builder();
            builder.url("https://config.example/app/app.json");
            // no-cache asks HTTP caches to revalidate with the server instead of serving a stored
            // copy.
            builder.header("Cache-Control", "no-cache");
            Request request = builder.build();
            Response response = IptvApi.client.newCall(request).execute();
            String body = null;
            try {
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        body = responseBody.string();
                    }
                }
            } catch (Throwable th) {
                // The response goes to CloseableKt.closeFinally on both paths, with the throwable here and null
                // after a normal read.
                CloseableKt.closeFinally(response, th);
                throw th;
            }
            CloseableKt.closeFinally(response, null);
            // Exceptions are swallowed below, so callers see only null and cannot tell a network
            // error from a failed response or a missing body.
            result = body;
        } catch (Exception unused) {
        }
        return result;
    }

    public AppConfigFetcher(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
