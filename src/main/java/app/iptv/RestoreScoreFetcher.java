/*
 * Posts a form with stbid, model and mac to a backend script and returns an ApiResult, or null
 * when the reply status is not a success. h copies device and api into a new instance and stores
 * the scope. g then runs k on that copy. Any failure from building or sending the request, or from
 * parsing the reply, propagates out of k unchanged through sneakyThrow.
 */
package app.iptv;

import java.util.ArrayList;

import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

public final class RestoreScoreFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final PreferenceStore device;
    public final AppUtils api;

    public RestoreScoreFetcher(PreferenceStore preferenceStore, AppUtils appUtils, Continuation continuation) {
        super(2, continuation);
        this.device = preferenceStore;
        this.api = appUtils;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RestoreScoreFetcher) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        RestoreScoreFetcher restoreScoreFetcher = new RestoreScoreFetcher(this.device, this.api, completion);
        restoreScoreFetcher.scope = obj;
        return restoreScoreFetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            CoroutineScope coroutineScope = (CoroutineScope) this.scope;
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("stbid", this.device.getStbId());
            formBuilder.add("model", PreferenceStore.deviceName());
            Object macResult;
            try {
                // Any Throwable from getMacAddresses is captured here, so a failed lookup never
                // stops the request.
                macResult = AppUtils.getMacAddresses();
            } catch (Throwable th) {
                macResult = th;
            }
            // A failed MAC lookup is sent as an empty value.
            boolean failed = macResult instanceof Throwable;
            String empty = "";
            formBuilder.add("mac", (String) (failed ? "" : macResult));
            FormBody formBody = formBuilder.build();
            OkHttpClient httpClient = IptvApi.client;
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url("https://backend.example/app/restore_score.php");
            requestBuilder.method("POST", formBody);
            Request request = requestBuilder.build();
            Response response = httpClient.newCall(request).execute();
            ApiResult apiResult;
            try {
                // Null here means the status check failed. By contrast, ApiResult(null, null)
                // means a successful response that carried no usable code or message.
                if (!response.isSuccessful()) {
                    apiResult = null;
                } else {
                    ResponseBody body = response.body();
                    String bodyText = body != null ? body.string() : null;
                    // A missing body is parsed as "". JSONObject then throws, and the exception
                    // propagates after the response is handled below.
                    JSONObject jSONObject = new JSONObject(bodyText != null ? bodyText : empty);
                    String str;
                    // A code is kept only when success reads exactly "1". For example,
                    // {"success":"0","code":"AB12"} yields a null code.
                    if (Intrinsics.areEqual(jSONObject.optString("success"), "1")) {
                        str = StringsKt.trim((CharSequence) jSONObject.optString("code")).toString();
                        if (StringsKt.isBlank(str)) {
                            str = null;
                        }
                    } else {
                        str = null;
                    }
                    String strTrim = StringsKt.trim((CharSequence) jSONObject.optString("msg")).toString();
                    String msg = StringsKt.isBlank(strTrim) ? null : strTrim;
                    apiResult = new ApiResult(str, msg);
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    // The response is passed to CloseableKt.closeFinally with the error before the throwable
                    // propagates, matching the normal-path call with null.
                    CloseableKt.closeFinally(response, th);
                }
            }
            CloseableKt.closeFinally(response, null);
            return apiResult;
        } catch (Throwable th) {
            // The original Throwable is rethrown without wrapping, so callers see its real type.
            throw sneakyThrow(th);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
