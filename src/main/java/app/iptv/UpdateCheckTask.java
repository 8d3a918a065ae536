/*
 * Coroutine body that fetches an update description as JSON over HTTP, sending a no-cache header.
 * It turns a successful response into an UpdateInfo and any other response into null. invoke
 * builds a fresh task through h and runs invokeSuspend on it. The response is closed through
 * CloseableKt.closeFinally on both the success and failure paths.
 */
package app.iptv;

import java.util.Locale;

import org.json.JSONObject;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class UpdateCheckTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public UpdateCheckTask(int i, Continuation continuation) {
        super(i, continuation);
    }

    /** Builds a task with no completion, for run. */
    public UpdateCheckTask(int i) {
        this(i, null);
    }

    /**
     * Runs the body once, blocking: the caller must already be off the main thread
     * (UpdateDialogPresenter calls it inside withContext(Dispatchers.IO)).
     */
    public final UpdateInfo run() {
        return (UpdateInfo) invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // Each call makes a new task through h, so no state carries over between runs.
        return ((UpdateCheckTask) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateCheckTask(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url("https://updates.example/tv/update.json");
            requestBuilder.header("Cache-Control", "no-cache");
            Request request = requestBuilder.build();
            // The request runs on the shared IptvApi.client.
            Response response = IptvApi.client.newCall(request).execute();
            UpdateInfo updateInfo;
            try {
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    String string = responseBody != null ? responseBody.string() : null;
                    // A missing body becomes an empty string; new JSONObject("") then throws
                    // JSONException, which the inner catch handles by closing the response and
                    // rethrowing.
                    if (string == null) {
                        string = "";
                    }
                    JSONObject jSONObject = new JSONObject(string);
                    // Absent fields take defaults: versionCode 0, force false, and optString
                    // yields an empty string for absent text fields.
                    long versionCode = jSONObject.optLong("versionCode", 0L);
                    String versionName = jSONObject.optString("versionName");
                    Intrinsics.checkNotNullExpressionValue(versionName, "optString(...)");
                    String apkUrl = jSONObject.optString("apkUrl");
                    Intrinsics.checkNotNullExpressionValue(apkUrl, "optString(...)");
                    String notes = jSONObject.optString("notes");
                    Intrinsics.checkNotNullExpressionValue(notes, "optString(...)");
                    boolean force = jSONObject.optBoolean("force", false);
                    String sha256 = jSONObject.optString("sha256");
                    Intrinsics.checkNotNullExpressionValue(sha256, "optString(...)");
                    // The checksum text passes through StringsKt.trim and is lowercased with
                    // Locale.ROOT, so the result does not depend on the device locale.
                    String normalizedSha256 = StringsKt.trim(sha256).toString().toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(normalizedSha256, "toLowerCase(...)");
                    // The last flag is true when popup is true or absent, or when force is true;
                    // for example {"popup":false,"force":true} gives true, and {"popup":false}
                    // gives false.
                    updateInfo = new UpdateInfo(versionCode, versionName, apkUrl, notes, force, normalizedSha256, jSONObject.optBoolean("popup", true) || jSONObject.optBoolean("force", false));
                } else {
                    updateInfo = null;
                }
            } catch (Throwable e) {
                // On failure the response is closed with the exception before rethrowing it.
                CloseableKt.closeFinally(response, e);
                throw e;
            }
            // On success the response is closed only after the body has been read and parsed.
            CloseableKt.closeFinally(response, null);
            return updateInfo;
        } catch (Throwable thrown) {
            // Lets checked exceptions leave invokeSuspend unchanged, without wrapping.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
