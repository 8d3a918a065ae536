/*
 * Task that fetches the text at url: g builds a fresh copy through h and runs k, which sends one
 * request with a Cache-Control no-cache header and returns the body text or null.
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
import kotlinx.coroutines.CoroutineScope;

public final class UrlFetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final String url;
  public UrlFetchCoroutine(String url, Continuation completion) {
    super(2, completion);
    this.url = url;
  }
  @Override public final Object invoke(Object scope, Object completion) {
    CoroutineScope coroutineScope = (CoroutineScope) scope;
    return ((UrlFetchCoroutine) create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
  }
  @Override public final Continuation create(Object value, Continuation completion) {
    return new UrlFetchCoroutine(this.url, completion);
  }
  @Override public final Object invokeSuspend(Object input) {
    ResultKt.throwOnFailure(input);
    try {
      Request.Builder builder = new Request.Builder();
      builder.url(this.url);
      builder.header("Cache-Control", "no-cache");
      Request request = builder.build();
      IptvApi.client.getClass();
      Response response = IptvApi.client.newCall(request).execute();
      String str = null;
      try {
        // The body is read only when response.isSuccessful() is true and a body exists; otherwise str stays
        // null.
        if (response.isSuccessful()) {
          ResponseBody responseBody = response.body();
          if (responseBody != null) {
            str = responseBody.string();
          }
        }
      } catch (Throwable th) {
        try {
          throw th;
        } finally {
          CloseableKt.closeFinally(response, th);
        }
      }
      CloseableKt.closeFinally(response, null);
      return str;
    } catch (Exception unused) {
      return null;
    }
  }
}
