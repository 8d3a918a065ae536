/*
 * Holds the replay cache fields and the shared player-API call. fetchPlayerApi takes credentials
 * from AppUtils.currentUser, URL-encodes them into the request URL with the action and extra
 * parameters, and sends the request on IptvApi.client. It waits for the response and returns the
 * body text, or null.
 */
package app.iptv;

import java.io.IOException;
import java.net.URLEncoder;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class ReplayApi {
    /**
     * Both fields are volatile, so a write on one thread is visible to readers on others. The two
     * writes are still separate, so a reader may briefly see a new map with the old time.
     */
    public static volatile Object cache = MapsKt.emptyMap();
    public static volatile long cacheTime;

    public static String fetchPlayerApi(String action, String extraParams) throws IOException {
        Pair pair;
        RegisterResult currentUser = AppUtils.currentUser;
        // Returns null before any network work when there is no user or StringsKt.isBlank flags the user
        // or password.
        if (currentUser == null || StringsKt.isBlank(currentUser.user) || StringsKt.isBlank(currentUser.pass)) {
            pair = null;
        } else {
            pair = new Pair(currentUser.user, currentUser.pass);
        }
        if (pair == null) {
            return null;
        }
        String str = (String) pair.getFirst();
        String str2 = (String) pair.getSecond();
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
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.header("User-Agent", "TvPlayer/1.0 (Android)");
        Request request = requestBuilder.build();
        OkHttpClient client = IptvApi.client;
        Response response = client.newCall(request).execute();
        String body;
        try {
            // A non-success status yields null rather than an exception. The response is passed to
            // CloseableKt.closeFinally on both the normal path and the failing path.
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    body = responseBody.string();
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
                CloseableKt.closeFinally(response, e);
            }
        }
        CloseableKt.closeFinally(response, null);
        return body;
    }
}
