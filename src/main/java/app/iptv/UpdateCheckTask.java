/*
 * Coroutine body that fetches an update description as JSON over HTTP, sending a no-cache header.
 * It turns a successful response into an UpdateInfo and any other response into null. invoke
 * builds a fresh task through h and runs invokeSuspend on it. The response is closed through
 * I2.l_2.q on both the success and failure paths.
 */
package app.iptv;

import java.util.Locale;

import org.json.JSONObject;

import b2.Unit;

import e2.Continuation;

import g2.SuspendLambda;

import m2.Function2;

import n2.Intrinsics;

import s2.CoroutineScope;

public final class UpdateCheckTask extends SuspendLambda implements Function2 {
    public UpdateCheckTask(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // Each call makes a new task through h, so no state carries over between runs.
        return ((UpdateCheckTask) h((Continuation) obj2, scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation h(Continuation continuation, Object obj) {
        return new UpdateCheckTask(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            I2.d_2.V(obj);
            A2.y_2 requestBuilder = new A2.y_2();
            requestBuilder.e("https://updates.example/tv/update.json");
            requestBuilder.c("Cache-Control", "no-cache");
            A2.Request request = requestBuilder.b();
            // The request runs on the shared IptvApi.client.
            A2.Response response = new E2.RealCall(IptvApi.client, request).c();
            UpdateInfo updateInfo;
            try {
                if (response.isSuccessful()) {
                    A2.ResponseBody responseBody = response.body;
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
                    // The checksum text passes through r2.g_2.J0 and is lowercased with
                    // Locale.ROOT, so the result does not depend on the device locale.
                    String normalizedSha256 = r2.g_2.J0(sha256).toString().toLowerCase(Locale.ROOT);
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
                I2.l_2.q(response, e);
                throw e;
            }
            // On success the response is closed only after the body has been read and parsed.
            I2.l_2.q(response, null);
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
