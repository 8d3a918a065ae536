/*
 * Fetches guide data from a server as a coroutine step: k posts a form with a single token field
 * to server, sends it through IptvApi.client with a fixed User-Agent, and returns the response
 * body as a string. g builds a fresh copy bound to the given continuation through h and runs k on
 * it straight away. A non-success status becomes an InvalidInputException carrying the status
 * code, and every Throwable leaves k unchecked through sneakyThrow.
 */
package app.iptv;

import java.util.ArrayList;

public final class EpgFetcher extends g2.i implements m2.p_2 {
    public final String server;
    public final String tokenValue;

    public EpgFetcher(String str, String str2, e2.d_2 continuation) {
        super(2, continuation);
        this.server = str;
        this.tokenValue = str2;
    }

    @Override // m2.p_2
    public final Object g(Object obj, Object obj2) {
        return ((EpgFetcher) h((e2.d_2) obj2, (s2.w_2) obj)).k(b2.f_2.c);
    }

    @Override // g2.i
    public final e2.d_2 h(e2.d_2 continuation, Object obj) {
        return new EpgFetcher(this.server, this.tokenValue, continuation);
    }

    @Override // g2.i
    public final Object k(Object obj) {
        try {
            I2.d_2.V(obj);
            A2.y_2 requestBuilder = new A2.y_2();
            requestBuilder.e(this.server);
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            String str = this.tokenValue;
            n2.g_2.e(str, "value");
            // Name and value are encoded with the same character set, so the form body holds
            // exactly one pair, token and tokenValue.
            arrayList.add(A2.b_2.b("token", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
            arrayList2.add(A2.b_2.b(str, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
            requestBuilder.d("POST", new A2.m_2(arrayList, arrayList2));
            requestBuilder.c("User-Agent", "StreamBox/1.0 (Android)");
            A2.z_2 request = requestBuilder.b();
            IptvApi.client.getClass();
            A2.B_2 response = new E2.i(IptvApi.client, request).c();
            String body;
            try {
                if (!response.f()) {
                    throw new InvalidInputException("EPG : erreur " + response.k);
                }
                A2.C_2 responseBody = response.n;
                body = responseBody != null ? responseBody.g() : null;
            } catch (Throwable th) {
                // The response is passed to q on both paths: with the failure attached on this
                // error path, and with null after a successful read.
                try {
                    throw th;
                } catch (Throwable th2) {
                    I2.l_2.q(response, th);
                    throw th2;
                }
            }
            I2.l_2.q(response, null);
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
