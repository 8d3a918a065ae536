/*
 * Downloads the text at url and returns it as a String, or raises InvalidInputException when the
 * response is unsuccessful. g makes a fresh instance through h, which copies url and binds the
 * given completion, and then runs k on it. k builds the request, executes it against
 * IptvApi.client and reads the body. It hands the response to CloseableKt.closeFinally on both the success path
 * and the failure path.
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

public final class RemoteTextFetch extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String url;

   public RemoteTextFetch(String url, Continuation completion) {
      super(2, completion);
      this.url = url;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new RemoteTextFetch(this.url, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((RemoteTextFetch)this.create(value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         ResultKt.throwOnFailure(result);
         Request.Builder builder = new Request.Builder();
         builder.url(this.url);
         builder.header("User-Agent", "Mozilla/5.0 (Linux; Android 12) StreamApp/1.0");
         builder.header("Accept-Language", "fr-FR,fr;q=0.9,ar;q=0.8");
         builder.header("Cookie", "SOCS=CAI; CONSENT=YES+1");
         Request request = builder.build();
         Response response = IptvApi.client.newCall(request).execute();

         String body;
         try {
            // An unsuccessful response becomes an exception whose message carries response.k, so
            // callers get a failure rather than text.
            if (!response.isSuccessful()) {
               throw new InvalidInputException("HTTP " + response.code());
            }

            ResponseBody responseBody = response.body();
            if (responseBody != null) {
               body = responseBody.string();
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

         // A missing body yields an empty string, so the result is never null.
         String text = body == null ? "" : body;
         CloseableKt.closeFinally(response, null);
         return text;
      } catch (Throwable error) {
         // Every failure, checked or not, leaves k unchanged and unwrapped.
         throw sneakyThrow(error);
      }
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
