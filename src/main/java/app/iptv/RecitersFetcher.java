/*
 * Fetches the reciter list as raw text from a fixed address using IptvApi.client. It returns the
 * body, or null when the response is unsuccessful or has no body. Unlike RemoteTextFetch, a bad
 * status does not throw, and failures while executing the request are not caught here. g builds a
 * fresh instance through h and runs k.
 */
package app.iptv;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class RecitersFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
   public RecitersFetcher(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new RecitersFetcher(2, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((RecitersFetcher)this.create(value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // execute() and string() declare IOException; it leaves unwrapped, as in Kotlin.
      try {
      ResultKt.throwOnFailure(result);
      OkHttpClient client = IptvApi.client;
      Request.Builder builder = new Request.Builder();
      builder.url("https://mp3quran.net/api/v3/reciters?language=ar");
      Request request = builder.build();
      Response response = client.newCall(request).execute();

      String body;
      try {
         if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
               body = responseBody.string();
            } else {
               body = null;
            }
         } else {
            body = null;
         }
      } catch (Throwable error) {
         try {
            throw error;
         } finally {
            CloseableKt.closeFinally(response, error);
         }
      }

      CloseableKt.closeFinally(response, null);
      return body;
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
