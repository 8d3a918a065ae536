/*
 * Task that fetches the text at url: g builds a fresh copy through h and runs k, which sends one
 * request with a Cache-Control no-cache header and returns the body text or null.
 */
package app.iptv;

public final class UrlFetchCoroutine extends g2.i implements m2.p_2 {
  public final String url;
  public UrlFetchCoroutine(String url, e2.d_2 completion) {
    super(2, completion);
    this.url = url;
  }
  @Override public final Object g(Object scope, Object completion) {
    s2.w_2 coroutineScope = (s2.w_2) scope;
    return ((UrlFetchCoroutine) h((e2.d_2) completion, coroutineScope)).k(b2.f_2.c);
  }
  @Override public final e2.d_2 h(e2.d_2 completion, Object value) {
    return new UrlFetchCoroutine(this.url, completion);
  }
  @Override public final Object k(Object input) {
    I2.d_2.V(input);
    try {
      A2.y_2 builder = new A2.y_2();
      builder.e(this.url);
      builder.c("Cache-Control", "no-cache");
      A2.z_2 request = builder.b();
      IptvApi.client.getClass();
      A2.B_2 response = new E2.i(IptvApi.client, request).c();
      String str = null;
      try {
        // The body is read only when response.f() is true and a body exists; otherwise str stays
        // null.
        if (response.f()) {
          A2.C_2 responseBody = response.n;
          if (responseBody != null) {
            str = responseBody.g();
          }
        }
      } catch (Throwable th) {
        try {
          throw th;
        } finally {
          I2.l_2.q(response, th);
        }
      }
      I2.l_2.q(response, null);
      return str;
    } catch (Exception unused) {
      return null;
    }
  }
}
