/*
 * Fetches the reciter list as raw text from a fixed address using IptvApi.client. It returns the
 * body, or null when the response is unsuccessful or has no body. Unlike RemoteTextFetch, a bad
 * status does not throw, and failures while executing the request are not caught here. g builds a
 * fresh instance through h and runs k.
 */
package app.iptv;

public final class RecitersFetcher extends g2.i implements m2.p_2 {
   public RecitersFetcher(int arity, e2.d_2 completion) {
      super(arity, completion);
   }

   @Override
   public final e2.d_2 h(e2.d_2 completion, Object value) {
      return new RecitersFetcher(2, completion);
   }

   @Override
   public final Object g(Object value, Object completion) {
      return ((RecitersFetcher)this.h((e2.d_2)completion, value)).k(b2.f_2.c);
   }

   @Override
   public final Object k(Object result) {
      I2.d_2.V(result);
      A2.w_2 client = IptvApi.client;
      A2.y_2 builder = new A2.y_2();
      builder.e("https://mp3quran.net/api/v3/reciters?language=ar");
      A2.z_2 request = builder.b();
      A2.B_2 response = new E2.i(client, request).c();

      String body;
      try {
         if (response.f()) {
            A2.C_2 responseBody = response.n;
            if (responseBody != null) {
               body = responseBody.g();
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
            I2.l_2.q(response, error);
         }
      }

      I2.l_2.q(response, null);
      return body;
   }
}
