/*
 * Builds a map of replay streams and stores it in IptvApi2.cache, with the time of the build in
 * IptvApi2.cacheTime. k asks the player API for VOD categories and takes the first one that
 * r2.g_2.o0 matches against "Replay". It then fetches that category's streams, which may come back
 * as an object or as an array. Each stream whose custom_sid starts with "RP" goes into the map,
 * keyed by the rest of that id, as a StreamChannelRef. g copies the loader through h and then runs
 * k on the copy.
 */
package app.iptv;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReplayStreamLoader extends g2.i implements m2.p_2 {
    /**
     * When true, k refetches even if the cached map is less than five minutes old.
     */
    public final boolean $force;

    public ReplayStreamLoader(boolean z, e2.d_2 continuation) {
        super(2, continuation);
        this.$force = z;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        // The copy made by h keeps $force. k's return value is discarded, and g always returns
        // b2.f_2.c.
        ReplayStreamLoader loader = (ReplayStreamLoader) h((e2.d_2) obj2, (s2.w_2) obj);
        b2.f_2 unit = b2.f_2.c;
        loader.k(unit);
        return unit;
    }

    @Override
    public final e2.d_2 h(e2.d_2 continuation, Object obj) {
        // Only $force is carried over; obj is ignored.
        return new ReplayStreamLoader(this.$force, continuation);
    }

    @Override
    public final Object k(Object obj) {
        I2.d_2.V(obj);
        // The cached map is reused for five minutes unless a reload is forced.
        if (this.$force || System.currentTimeMillis() - IptvApi2.cacheTime >= 300000L) {
            // cacheTime starts at zero, so the first call always passes the age test. Early
            // returns on a null body leave both the cache and its stamp unchanged, so the next
            // call tries again.
            try {
                String fetchPlayerApi = IptvApi2.fetchPlayerApi("get_vod_categories", "");
                if (fetchPlayerApi == null) {
                    return b2.f_2.c;
                }
                JSONArray jSONArray = new JSONArray(fetchPlayerApi);
                int length = jSONArray.length();
                String str = null;
                // The scan stops at the first matching category, so any later "Replay" categories
                // are ignored.
                int i3 = 0;
                while (true) {
                    if (i3 >= length) {
                        break;
                    }
                    JSONObject optJSONObject = jSONArray.optJSONObject(i3);
                    if (optJSONObject != null && r2.g_2.o0(optJSONObject.optString("category_name"), "Replay", true)) {
                        str = optJSONObject.optString("category_id");
                        break;
                    }
                    i3++;
                }
                // With no replay category, the cache is replaced and stamped anyway, so the lookup
                // is not repeated for five minutes unless a reload is forced.
                if (str == null) {
                    IptvApi2.cache = c2.q_2.h;
                    IptvApi2.cacheTime = System.currentTimeMillis();
                    return b2.f_2.c;
                }
                // The id is URL-encoded because it is spliced into the query string that
                // fetchPlayerApi appends as is.
                String encode = URLEncoder.encode(str, "UTF-8");
                String fetchPlayerApi2 = IptvApi2.fetchPlayerApi("get_vod_streams", "&category_id=" + encode);
                if (fetchPlayerApi2 == null) {
                    return b2.f_2.c;
                }
                // Leading whitespace is skipped to tell an object response from an array response.
                int length2 = fetchPlayerApi2.length();
                int i4 = 0;
                CharSequence t3;
                while (true) {
                    if (i4 >= length2) {
                        // An all-whitespace body leaves t3 empty and takes the array branch. There
                        // the JSONArray parse throws, and the catch below swallows it.
                        t3 = "";
                        break;
                    }
                    if (!I2.d_2.D(fetchPlayerApi2.charAt(i4))) {
                        t3 = fetchPlayerApi2.subSequence(i4, fetchPlayerApi2.length());
                        break;
                    }
                    i4++;
                }
                JSONArray jSONArray2;
                // An object-shaped reply is rebuilt into a JSONArray from its keys through
                // JsonKeyMapper, so the loop below handles both reply shapes.
                if (r2.o_2.m0(t3.toString(), "{", false)) {
                    JSONObject jSONObject = new JSONObject(fetchPlayerApi2);
                    Iterator<String> keys = jSONObject.keys();
                    q2.e keySequence = q2.g_2.J(keys);
                    JsonKeyMapper valueMapper = new JsonKeyMapper(jSONObject, 1);
                    List values = q2.g_2.K(new q2.d_2(keySequence, valueMapper, 1));
                    jSONArray2 = new JSONArray(values);
                } else {
                    jSONArray2 = new JSONArray(fetchPlayerApi2);
                }
                HashMap streamsByChannelNum = new HashMap<>();
                int length3 = jSONArray2.length();
                for (int i5 = 0; i5 < length3; i5++) {
                    JSONObject optJSONObject2 = jSONArray2.optJSONObject(i5);
                    if (optJSONObject2 != null) {
                        String optString = optJSONObject2.optString("custom_sid");
                        // Only ids with the "RP" prefix produce a key: for "RP1234", "1234" is
                        // passed to r2.n_2.g0. Any other id, or a null result, skips the entry.
                        Long longOrNull = r2.o_2.m0(optString, "RP", false) ? r2.n_2.g0(optString.substring(2)) : null;
                        String plot = optJSONObject2.optString("plot");
                        // The separator is three characters long, hence the +3. A plot of "News ·
                        // 20:00" yields "20:00", and a plot with no separator yields "".
                        int lastIndexOf = plot.lastIndexOf(" \u00b7 ", r2.g_2.q0(plot));
                        String afterSeparator = lastIndexOf == -1 ? "" : plot.substring(3 + lastIndexOf, plot.length());
                        String trim = r2.g_2.J0(afterSeparator).toString();
                        if (longOrNull != null) {
                            String optString2 = optJSONObject2.optString("stream_id");
                            String optString3 = optJSONObject2.optString("container_extension");
                            // An extension that r2.g_2.x0 flags is replaced with "mp4".
                            if (r2.g_2.x0(optString3)) {
                                optString3 = "mp4";
                            }
                            // HashMap.put replaces existing keys, so when two streams share a
                            // channel number the later one wins.
                            streamsByChannelNum.put(longOrNull, new StreamChannelRef(optString2, optString3, trim));
                        }
                    }
                }
                // The whole map is swapped in at once, and the new stamp starts a fresh
                // five-minute window.
                IptvApi2.cache = streamsByChannelNum;
                IptvApi2.cacheTime = System.currentTimeMillis();
                return b2.f_2.c;
            } catch (Exception unused) {
            }
        }
        // Any exception ends up here with the previous cache and stamp untouched.
        return b2.f_2.c;
    }
}
