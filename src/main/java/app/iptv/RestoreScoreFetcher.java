/*
 * Posts a form with stbid, model and mac to a backend script and returns an ApiResult, or null
 * when the reply status is not a success. h copies device and api into a new instance and stores
 * the scope. g then runs k on that copy. Any failure from building or sending the request, or from
 * parsing the reply, propagates out of k unchanged through sneakyThrow.
 */
package app.iptv;

import java.util.ArrayList;

import org.json.JSONObject;

public final class RestoreScoreFetcher extends g2.i implements m2.p_2 {
    public Object scope;
    public final PreferenceStore device;
    public final AppUtils api;

    public RestoreScoreFetcher(PreferenceStore preferenceStore, AppUtils appUtils, e2.d_2 continuation) {
        super(2, continuation);
        this.device = preferenceStore;
        this.api = appUtils;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        return ((RestoreScoreFetcher) h((e2.d_2) obj2, (s2.w_2) obj)).k(b2.f_2.c);
    }

    @Override
    public final e2.d_2 h(e2.d_2 completion, Object obj) {
        RestoreScoreFetcher restoreScoreFetcher = new RestoreScoreFetcher(this.device, this.api, completion);
        restoreScoreFetcher.scope = obj;
        return restoreScoreFetcher;
    }

    @Override
    public final Object k(Object obj) {
        try {
            I2.d_2.V(obj);
            s2.w_2 coroutineScope = (s2.w_2) this.scope;
            A2.l_2 formBuilder = new A2.l_2(0);
            formBuilder.r("stbid", this.device.getStbId());
            formBuilder.r("model", PreferenceStore.deviceName());
            Object macResult;
            try {
                // Any Throwable from getMacAddresses is captured here, so a failed lookup never
                // stops the request.
                macResult = AppUtils.getMacAddresses();
            } catch (Throwable th) {
                macResult = I2.d_2.o(th);
            }
            // A failed MAC lookup is sent as an empty value.
            boolean failed = macResult instanceof b2.c_2;
            String empty = "";
            formBuilder.r("mac", (String) (failed ? "" : macResult));
            A2.m_2 formBody = new A2.m_2((ArrayList) formBuilder.j, (ArrayList) formBuilder.k);
            A2.w_2 httpClient = IptvApi.client;
            A2.y_2 requestBuilder = new A2.y_2();
            requestBuilder.e("https://backend.example/app/restore_score.php");
            requestBuilder.d("POST", formBody);
            A2.z_2 request = requestBuilder.b();
            A2.B_2 response = new E2.i(httpClient, request).c();
            ApiResult apiResult;
            try {
                // Null here means the status check failed. By contrast, ApiResult(null, null)
                // means a successful response that carried no usable code or message.
                if (!response.f()) {
                    apiResult = null;
                } else {
                    A2.C_2 body = response.n;
                    String bodyText = body != null ? body.g() : null;
                    // A missing body is parsed as "". JSONObject then throws, and the exception
                    // propagates after the response is handled below.
                    JSONObject jSONObject = new JSONObject(bodyText != null ? bodyText : empty);
                    String str;
                    // A code is kept only when success reads exactly "1". For example,
                    // {"success":"0","code":"AB12"} yields a null code.
                    if (n2.g_2.a(jSONObject.optString("success"), "1")) {
                        str = r2.g_2.J0(jSONObject.optString("code")).toString();
                        if (r2.g_2.x0(str)) {
                            str = null;
                        }
                    } else {
                        str = null;
                    }
                    String strTrim = r2.g_2.J0(jSONObject.optString("msg")).toString();
                    String msg = r2.g_2.x0(strTrim) ? null : strTrim;
                    apiResult = new ApiResult(str, msg);
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    // The response is passed to I2.l_2.q with the error before the throwable
                    // propagates, matching the normal-path call with null.
                    I2.l_2.q(response, th);
                }
            }
            I2.l_2.q(response, null);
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
