/*
 * Coroutine body that fetches the news feed JSON, parses it with IptvRepository.parseNouveautes,
 * and stores the raw text in shared preferences as the last good copy. If the fetch, the parse or
 * the store throws an Exception, it parses the stored copy instead. Only when no copy exists does
 * it fail, using the error's message.
 */
package app.iptv;

import android.content.Context;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.RealCall;

/**
 * Charge la liste des nouveautés depuis le serveur et garde la dernière réponse
 * en cache ; en cas d'échec, relit cette copie locale.
 */
public final class NouveautesLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Context context;

    public NouveautesLoader(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((NouveautesLoader) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // The copy does not keep the scope argument, because this body never uses it.
        return new NouveautesLoader(this.context, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            Context ctx = this.context;
            try {
                Request.Builder builder = new Request.Builder();
                builder.url("https://updates.example/app/nouveautes.json");
                builder.header("User-Agent", "ExampleTV/1.0 (Android)");
                Request request = builder.build();
                OkHttpClient _requestClient = IptvApi.client;
                _requestClient.getClass();
                Response response = _requestClient.newCall(request).execute();
                List list;
                try {
                    ResponseBody responseBody = response.body();
                    String str;
                    if (responseBody != null) {
                        str = responseBody.string();
                    } else {
                        str = null;
                    }
                    if (str == null) {
                        str = "";
                    }
                    // The body is read before the status check, and a non-success status throws
                    // into the fallback below.
                    if (!response.isSuccessful()) {
                        throw new InvalidInputException(
                                "Erreur serveur (" + response.code() + ")");
                    }
                    list = IptvRepository.parseNouveautes(str);
                    // The text is saved only after parseNouveautes returns, so if parsing throws,
                    // the previous copy stays.
                    ctx.getSharedPreferences("samiptv_nouveautes", 0)
                            .edit()
                            .putString("last", str)
                            .apply();
                } catch (Throwable th) {
                    CloseableKt.closeFinally(response, th);
                    throw th;
                }
                CloseableKt.closeFinally(response, null);
                return list;
            } catch (Exception e) {
                String cached = ctx.getSharedPreferences("samiptv_nouveautes", 0).getString("last", null);
                if (cached == null) {
                    String message = e.getMessage();
                    if (message == null) {
                        message = "Connexion impossible";
                    }
                    // With no stored copy, the original message (or the fixed text when the
                    // exception has none) is thrown in a new InvalidInputException, with 0 as the
                    // second argument.
                    throw new InvalidInputException(message, 0);
                } else {
                    // Parsing the stored copy can also throw; that is not caught here and
                    // propagates.
                    return IptvRepository.parseNouveautes(cached);
                }
            }
        } catch (Throwable undeclared) {
            // Rethrown unchanged, including checked exceptions.
            throw sneakyThrow(undeclared);
        }
    }

    /** Relance une exception contrôlée sans la déclarer, comme le fait Kotlin. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
