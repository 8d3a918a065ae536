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
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

// Posts the form fields to the link and returns the response body as text.
public final class StreamLinkFetcher extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String link;
    public final Map formParams;

    public StreamLinkFetcher(String link, Map formParams, Continuation completion) {
        super(2, completion);
        this.link = link;
        this.formParams = formParams;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The scope is only handed to h, which ignores it; each call gets its own instance, so
        // link and formParams are captured per run.
        CoroutineScope scope = (CoroutineScope) p1;
        return ((StreamLinkFetcher) create(scope, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StreamLinkFetcher(this.link, this.formParams, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            AppHelpers.throwOnFailure(obj);
            final String link = this.link;
            if (StringsKt.isBlank(link)) {
                throw new InvalidInputException("Lien manquant dans la r\u00e9ponse du serveur", 0);
            }
            ArrayList names = new ArrayList();
            ArrayList values = new ArrayList();
            Iterator items = this.formParams.entrySet().iterator();
            while (items.hasNext()) {
                Map.Entry entry = (Map.Entry) items.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                Intrinsics.checkNotNullParameter(key, "name");
                Intrinsics.checkNotNullParameter(value, "value");
                // Keys and values go through the same FormBody.Builder.add call with this same character
                // string, so both sides of a field are treated alike and stay paired by index.
                String unicodeKey = " \"':;<=>@[]^`{}|/\\?#&!$(),~";
                names.add(key);
                values.add(value);
            }
            FormBody.Builder formBuilder = new FormBody.Builder();
            // FormBody.Builder.add percent-encodes each name and value with the form encode set.
            for (int i = 0; i < names.size(); i++) {
                formBuilder.add((String) names.get(i), (String) values.get(i));
            }
            FormBody formBody = formBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(link);
            requestBuilder.method("POST", formBody);
            requestBuilder.header("User-Agent", "PlayDeck/1.0 (Android)");
            requestBuilder.header("X-PlayDeck-Version", "5");
            final Request request = requestBuilder.build();
            Throwable error;
            fetch: {
                Response response;
                try {
                    OkHttpClient client = IptvApi.client;
                    // Only the call itself is guarded here; any other Exception, such as a
                    // timeout, is kept in error and becomes the connection message below.
                    response = client.newCall(request).execute();
                } catch (Exception e) {
                    if (e instanceof InvalidInputException) {
                        throw e;
                    }
                    error = e;
                    break fetch;
                }
                String body;
                try {
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        body = null;
                    } else {
                        body = responseBody.string();
                    }
                    // A missing or null body becomes an empty string, so a successful call never
                    // returns null.
                    if (body == null) {
                        body = "";
                    }
                    if (!response.isSuccessful()) {
                        throw new InvalidInputException("Erreur serveur (" + response.code() + ")");
                    }
                } catch (Throwable thrown) {
                    try {
                        // The response is handed to CloseableKt.closeFinally with the failure before rethrowing;
                        // the catch below keeps InvalidInputException as is and routes any other
                        // Exception to the connection message.
                        CloseableKt.closeFinally(response, thrown);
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
                    CloseableKt.closeFinally(response, null);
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
