/*
 * Coroutine body that makes one blocking YouTube Data API GET and returns the response body as
 * text. The query is appended to the v3 base path, and the package name plus a SHA-1 digest of the
 * first signing certificate go with the request under X-Android-Package and X-Android-Cert. A
 * non-success status becomes an InvalidInputException carrying the code and, when it can be read,
 * the error message from the JSON body. invoke runs a fresh copy built by h, so each call has its
 * own scope.
 */
package app.iptv;

import android.content.Context;
import android.content.pm.Signature;

import java.security.MessageDigest;

import org.json.JSONObject;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.RealCall;

/**
 * Appel à l'API YouTube Data v3. Envoie le paquet et l'empreinte SHA-1 du
 * certificat de l'app pour les clés restreintes aux applications Android.
 */
public final class YoutubeRequest extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final Context context;
    /**
     * Appended unchanged after the v3 base path, so it must carry the resource path and its own
     * parameters (for example search?part=snippet&q=...), because &key= follows it directly.
     */
    public final String query;

    public YoutubeRequest(String query, Context context, Continuation continuation) {
        super(2, continuation);
        this.query = query;
        this.context = context;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs a new instance from h, never this one, so scope is already set when invokeSuspend
        // starts.
        return ((YoutubeRequest) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        YoutubeRequest youtubeRequest = new YoutubeRequest(this.query, this.context, continuation);
        youtubeRequest.scope = scope;
        return youtubeRequest;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Rethrows if the resume value is a failure.
            ResultKt.throwOnFailure(obj);
            CoroutineScope coroutineScope = (CoroutineScope) this.scope;
            ChannelRepository channelRepository = ChannelRepository.INSTANCE;
            StringBuilder sb = new StringBuilder("https://www.googleapis.com/youtube/v3/");
            sb.append(this.query);
            sb.append("&key=");
            String url = sb.toString();
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            String pkgName = this.context.getPackageName();
            Intrinsics.checkNotNullExpressionValue(pkgName, "getPackageName(...)");
            builder.header("X-Android-Package", pkgName);
            Object certHash;
            try {
                Signature[] signatures = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 64).signatures;
                Intrinsics.checkNotNull(signatures);
                // Only the first signature is hashed, and the array is required to be non-null.
                Signature signature = signatures[0];
                byte[] digest = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray());
                Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
                certHash = ArraysKt.joinToString(digest, "", "", "", -1, "...", (Function1) new ValueMapper(1));
            } catch (Throwable th) {
                // Any failure while looking up or hashing the certificate is caught rather than
                // thrown, then turned into an empty string, so the request still goes out with an
                // empty X-Android-Cert.
                certHash = ResultKt.createFailure(th);
            }
            String suffix = "";
            if (certHash instanceof Result.Failure) {
                certHash = "";
            }
            builder.header("X-Android-Cert", (String) certHash);
            Request _request = builder.build();
            OkHttpClient _client = IptvApi.client;
            _client.getClass();
            // execute() blocks the calling thread until the response arrives.
            Response _resp = _client.newCall(_request).execute();
            String str;
            try {
                ResponseBody body = _resp.body();
                if (body != null) {
                    str = body.string();
                } else {
                    str = null;
                }
                // A missing body is treated as empty text.
                if (str == null) {
                    str = "";
                }
                if (!_resp.isSuccessful()) {
                    Object opt;
                    try {
                        // Reads error.message from the body. If the body is not JSON or lacks that
                        // field, the message is null and only the status is reported, so the error
                        // is "HTTP 403" instead of "HTTP 403 – <message>".
                        opt = new JSONObject(str).getJSONObject("error").optString("message");
                    } catch (Throwable th2) {
                        opt = ResultKt.createFailure(th2);
                    }
                    String message = (String) (!(opt instanceof Result.Failure) ? opt : null);
                    int code = _resp.code();
                    if (message != null) {
                        suffix = " – ".concat(message);
                    }
                    throw new InvalidInputException("HTTP " + code + suffix);
                }
            } catch (Throwable th) {
                // The response is closed on every path, and the pending error is passed along when
                // there is one.
                CloseableKt.closeFinally(_resp, th);
                throw th;
            }
            CloseableKt.closeFinally(_resp, null);
            return str;
        } catch (Throwable undeclared) {
            // Checked exceptions, such as an IOException from execute, leave the method without
            // being wrapped.
            throw sneakyThrow(undeclared);
        }
    }

    /** Relance une exception contrôlée sans la déclarer, comme le fait Kotlin. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
