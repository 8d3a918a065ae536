/*
 * Runs one suspendable HTTP POST. g creates a fresh instance bound to the caller's continuation
 * through h, then runs its body k. k encodes formParams, sends them to link with the static
 * IptvApi.client, and yields the response body as a String. Exceptions raised during the request
 * leave k as InvalidInputException with a French message, while throwables that are not Exceptions
 * pass through unchanged.
 */
package app.iptv;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import app.util.AppHelpers;

// Posts the form fields to the link and returns the response body as text.
public final class StreamLinkFetcher extends g2.i implements m2.p_2 {

    public final String link;
    public final Map formParams;

    public StreamLinkFetcher(String link, Map formParams, e2.d_2 completion) {
        super(2, completion);
        this.link = link;
        this.formParams = formParams;
    }

    @Override
    public final Object g(Object p1, Object p2) {
        // The scope is only handed to h, which ignores it; each call gets its own instance, so
        // link and formParams are captured per run.
        s2.w_2 scope = (s2.w_2) p1;
        return ((StreamLinkFetcher) h((e2.d_2) p2, scope)).k(b2.f_2.c);
    }

    @Override
    public final e2.d_2 h(e2.d_2 continuation, Object obj) {
        return new StreamLinkFetcher(this.link, this.formParams, continuation);
    }

    @Override
    public final Object k(Object obj) {
        try {
            AppHelpers.throwOnFailure(obj);
            final String link = this.link;
            if (r2.g_2.x0(link)) {
                throw new InvalidInputException("Lien manquant dans la r\u00e9ponse du serveur", 0);
            }
            ArrayList names = new ArrayList();
            ArrayList values = new ArrayList();
            Iterator items = this.formParams.entrySet().iterator();
            while (items.hasNext()) {
                Map.Entry entry = (Map.Entry) items.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                n2.g_2.e(key, "name");
                n2.g_2.e(value, "value");
                // Keys and values go through the same A2.b_2.b call with this same character
                // string, so both sides of a field are treated alike and stay paired by index.
                String unicodeKey = " \"':;<=>@[]^`{}|/\\?#&!$(),~";
                names.add(A2.b_2.b(key, 0, 0, unicodeKey, false, false, true, false, null, 91));
                values.add(A2.b_2.b(value, 0, 0, unicodeKey, false, false, true, false, null, 91));
            }
            A2.m_2 formBody = new A2.m_2(names, values);
            A2.y_2 requestBuilder = new A2.y_2();
            requestBuilder.e(link);
            requestBuilder.d("POST", formBody);
            requestBuilder.c("User-Agent", "PlayDeck/1.0 (Android)");
            requestBuilder.c("X-PlayDeck-Version", "5");
            final A2.z_2 request = requestBuilder.b();
            Throwable error;
            fetch: {
                A2.B_2 response;
                try {
                    A2.w_2 client = IptvApi.client;
                    // Only the call itself is guarded here; any other Exception, such as a
                    // timeout, is kept in error and becomes the connection message below.
                    response = new E2.i(client, request).c();
                } catch (Exception e) {
                    if (e instanceof InvalidInputException) {
                        throw e;
                    }
                    error = e;
                    break fetch;
                }
                String body;
                try {
                    A2.C_2 responseBody = response.n;
                    if (responseBody == null) {
                        body = null;
                    } else {
                        body = responseBody.g();
                    }
                    // A missing or null body becomes an empty string, so a successful call never
                    // returns null.
                    if (body == null) {
                        body = "";
                    }
                    if (!response.f()) {
                        throw new InvalidInputException("Erreur serveur (" + response.k + ")");
                    }
                } catch (Throwable thrown) {
                    try {
                        // The response is handed to I2.l_2.q with the failure before rethrowing;
                        // the catch below keeps InvalidInputException as is and routes any other
                        // Exception to the connection message.
                        I2.l_2.q(response, thrown);
                        throw thrown;
                    } catch (Exception e) {
                        if (e instanceof InvalidInputException) {
                            throw e;
                        }
                        error = e;
                        break fetch;
                    }
                }
                try {
                    I2.l_2.q(response, null);
                    return body;
                } catch (Exception e) {
                    if (e instanceof InvalidInputException) {
                        throw e;
                    }
                    error = e;
                }
            }
            // Example: an IOException with no message gives "Connexion impossible : IOException";
            // with the message "reset" it gives "Connexion impossible : reset".
            String message = error.getMessage();
            throw new InvalidInputException("Connexion impossible : "
                    .concat(message == null ? error.getClass().getSimpleName() : message));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
