/*
 * Holds the replay cache fields and the shared player-API call. fetchPlayerApi takes credentials
 * from AppUtils.currentUser, URL-encodes them into the request URL with the action and extra
 * parameters, and sends the request on IptvApi.client. It waits for the response and returns the
 * body text, or null.
 */
package app.iptv;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class IptvApi2 {
    /**
     * Both fields are volatile, so a write on one thread is visible to readers on others. The two
     * writes are still separate, so a reader may briefly see a new map with the old time.
     */
    public static volatile Object cache = c2.q_2.h;
    public static volatile long cacheTime;

    public static String fetchPlayerApi(String action, String extraParams) throws UnsupportedEncodingException {
        b2.b_2 pair;
        RegisterResult currentUser = AppUtils.currentUser;
        // Returns null before any network work when there is no user or r2.g_2.x0 flags the user
        // or password.
        if (currentUser == null || r2.g_2.x0(currentUser.user) || r2.g_2.x0(currentUser.pass)) {
            pair = null;
        } else {
            pair = new b2.b_2(currentUser.user, currentUser.pass);
        }
        if (pair == null) {
            return null;
        }
        String str = (String) pair.h;
        String str2 = (String) pair.i;
        String encode = URLEncoder.encode(str, "UTF-8");
        String encode2 = URLEncoder.encode(str2, "UTF-8");
        StringBuilder sb = new StringBuilder("https://api.tvservice.example/player_api.php?username=");
        sb.append(encode);
        sb.append("&password=");
        sb.append(encode2);
        sb.append("&action=");
        // action and extraParams are appended without encoding. Callers must start extraParams
        // with "&" and encode its values themselves.
        sb.append(action);
        sb.append(extraParams);
        String url = sb.toString();
        A2.y_2 requestBuilder = new A2.y_2();
        requestBuilder.e(url);
        requestBuilder.c("User-Agent", "TvPlayer/1.0 (Android)");
        A2.z_2 request = requestBuilder.b();
        A2.w_2 client = IptvApi.client;
        A2.B_2 response = new E2.i(client, request).c();
        String body;
        try {
            // A non-success status yields null rather than an exception. The response is passed to
            // I2.l_2.q on both the normal path and the failing path.
            if (response.f()) {
                A2.C_2 responseBody = response.n;
                if (responseBody != null) {
                    body = responseBody.g();
                } else {
                    body = null;
                }
            } else {
                body = null;
            }
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                I2.l_2.q(response, e);
            }
        }
        I2.l_2.q(response, null);
        return body;
    }
}
