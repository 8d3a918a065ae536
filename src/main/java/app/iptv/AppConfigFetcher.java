/*
 * Coroutine body that fetches the app JSON config as a raw string and returns it from k. It
 * returns null when anything throws, when response.f() is false or when there is no body. g builds
 * a fresh instance through h and returns k's result to the caller.
 */
package app.iptv;

public final class AppConfigFetcher extends g2.i implements m2.p_2 {

    @Override
    public final Object g(Object obj, Object continuation) {
        AppConfigFetcher appConfigFetcher = (AppConfigFetcher) h((e2.d_2) continuation, (s2.w_2) obj);
        b2.f_2 unit = b2.f_2.c;
        return appConfigFetcher.k(unit);
    }

    @Override
    public final e2.d_2 h(e2.d_2 continuation, Object obj) {
        return new AppConfigFetcher(2, continuation);
    }

    @Override
    public final Object k(Object obj) {
        String result = null;
        I2.d_2.V(obj);
        try {
            A2.y_2 builder = new A2.y_2();
            builder.e("https://config.example/app/app.json");
            // no-cache asks HTTP caches to revalidate with the server instead of serving a stored
            // copy.
            builder.c("Cache-Control", "no-cache");
            A2.z_2 request = builder.b();
            A2.B_2 response = new E2.i(CategoryRepository.httpClient, request).c();
            String body = null;
            try {
                if (response.f()) {
                    A2.C_2 responseBody = response.n;
                    if (responseBody != null) {
                        body = responseBody.g();
                    }
                }
            } catch (Throwable th) {
                // The response goes to I2.l_2.q on both paths, with the throwable here and null
                // after a normal read.
                I2.l_2.q(response, th);
                throw th;
            }
            I2.l_2.q(response, null);
            // Exceptions are swallowed below, so callers see only null and cannot tell a network
            // error from a failed response or a missing body.
            result = body;
        } catch (Exception unused) {
        }
        return result;
    }

    public AppConfigFetcher(int arity, e2.d_2 continuation) {
        super(arity, continuation);
    }
}
