/*
 * Downloads the text at url and returns it as a String, or raises InvalidInputException when the
 * response is unsuccessful. g makes a fresh instance through h, which copies url and binds the
 * given completion, and then runs k on it. k builds the request, executes it against
 * IptvApi.client and reads the body. It hands the response to I2.l_2.q on both the success path
 * and the failure path.
 */
package app.iptv;

public final class RemoteTextFetch extends g2.i implements m2.p_2 {
   public final String url;

   public RemoteTextFetch(String url, e2.d_2 completion) {
      super(2, completion);
      this.url = url;
   }

   @Override
   public final e2.d_2 h(e2.d_2 completion, Object value) {
      return new RemoteTextFetch(this.url, completion);
   }

   @Override
   public final Object g(Object value, Object completion) {
      return ((RemoteTextFetch)this.h((e2.d_2)completion, value)).k(b2.f_2.c);
   }

   @Override
   public final Object k(Object result) {
      try {
         I2.d_2.V(result);
         A2.y_2 builder = new A2.y_2();
         builder.e(this.url);
         builder.c("User-Agent", "Mozilla/5.0 (Linux; Android 12) StreamApp/1.0");
         builder.c("Accept-Language", "fr-FR,fr;q=0.9,ar;q=0.8");
         builder.c("Cookie", "SOCS=CAI; CONSENT=YES+1");
         A2.z_2 request = builder.b();
         A2.B_2 response = new E2.i(IptvApi.client, request).c();

         String body;
         try {
            // An unsuccessful response becomes an exception whose message carries response.k, so
            // callers get a failure rather than text.
            if (!response.f()) {
               throw new InvalidInputException("HTTP " + response.k);
            }

            A2.C_2 responseBody = response.n;
            if (responseBody != null) {
               body = responseBody.g();
            } else {
               body = null;
            }
         } catch (Throwable error) {
            try {
               throw error;
            } finally {
               I2.l_2.q(response, error);
            }
         }

         // A missing body yields an empty string, so the result is never null.
         String text = body == null ? "" : body;
         I2.l_2.q(response, null);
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
