/*
 * Builds a map of replay streams and stores it in ReplayApi.cache, with the time of the build in
 * ReplayApi.cacheTime. k asks the player API for VOD categories and takes the first one that
 * StringsKt.contains matches against "Replay". It then fetches that category's streams, which may come back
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

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class ReplayStreamLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * When true, k refetches even if the cached map is less than five minutes old.
     */
    public final boolean $force;

    public ReplayStreamLoader(boolean z, Continuation continuation) {
        super(2, continuation);
        this.$force = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The copy made by h keeps $force. k's return value is discarded, and g always returns
        // Unit.INSTANCE.
        ReplayStreamLoader loader = (ReplayStreamLoader) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Only $force is carried over; obj is ignored.
        return new ReplayStreamLoader(this.$force, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The cached map is reused for five minutes unless a reload is forced.
        if (this.$force || System.currentTimeMillis() - ReplayApi.cacheTime >= 300000L) {
            // cacheTime starts at zero, so the first call always passes the age test. Early
            // returns on a null body leave both the cache and its stamp unchanged, so the next
            // call tries again.
            try {
                String fetchPlayerApi = ReplayApi.fetchPlayerApi("get_vod_categories", "");
                if (fetchPlayerApi == null) {
                    return Unit.INSTANCE;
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
                    if (optJSONObject != null && StringsKt.contains(optJSONObject.optString("category_name"), "Replay", true)) {
                        str = optJSONObject.optString("category_id");
                        break;
                    }
                    i3++;
                }
                // With no replay category, the cache is replaced and stamped anyway, so the lookup
                // is not repeated for five minutes unless a reload is forced.
                if (str == null) {
                    ReplayApi.cache = MapsKt.emptyMap();
                    ReplayApi.cacheTime = System.currentTimeMillis();
                    return Unit.INSTANCE;
                }
                // The id is URL-encoded because it is spliced into the query string that
                // fetchPlayerApi appends as is.
                String encode = URLEncoder.encode(str, "UTF-8");
                String fetchPlayerApi2 = ReplayApi.fetchPlayerApi("get_vod_streams", "&category_id=" + encode);
                if (fetchPlayerApi2 == null) {
                    return Unit.INSTANCE;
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
                    if (!CharsKt.isWhitespace(fetchPlayerApi2.charAt(i4))) {
                        t3 = fetchPlayerApi2.subSequence(i4, fetchPlayerApi2.length());
                        break;
                    }
                    i4++;
                }
                JSONArray jSONArray2;
                // An object-shaped reply is rebuilt into a JSONArray from its keys through
                // JsonKeyMapper, so the loop below handles both reply shapes.
                if (StringsKt.startsWith(t3.toString(), "{", false)) {
                    JSONObject jSONObject = new JSONObject(fetchPlayerApi2);
                    Iterator<String> keys = jSONObject.keys();
                    Sequence keySequence = SequencesKt.asSequence(keys);
                    JsonKeyMapper valueMapper = new JsonKeyMapper(jSONObject, 1);
                    List values = SequencesKt.toList(SequencesKt.map(keySequence, valueMapper));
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
                        // passed to StringsKt.toLongOrNull. Any other id, or a null result, skips the entry.
                        Long longOrNull = StringsKt.startsWith(optString, "RP", false) ? StringsKt.toLongOrNull(optString.substring(2)) : null;
                        String plot = optJSONObject2.optString("plot");
                        // The separator is three characters long, hence the +3. A plot of "News ·
                        // 20:00" yields "20:00", and a plot with no separator yields "".
                        int lastIndexOf = plot.lastIndexOf(" \u00b7 ", StringsKt.getLastIndex(plot));
                        String afterSeparator = lastIndexOf == -1 ? "" : plot.substring(3 + lastIndexOf, plot.length());
                        String trim = StringsKt.trim((CharSequence) afterSeparator).toString();
                        if (longOrNull != null) {
                            String optString2 = optJSONObject2.optString("stream_id");
                            String optString3 = optJSONObject2.optString("container_extension");
                            // An extension that StringsKt.isBlank flags is replaced with "mp4".
                            if (StringsKt.isBlank(optString3)) {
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
                ReplayApi.cache = streamsByChannelNum;
                ReplayApi.cacheTime = System.currentTimeMillis();
                return Unit.INSTANCE;
            } catch (Exception unused) {
            }
        }
        // Any exception ends up here with the previous cache and stamp untouched.
        return Unit.INSTANCE;
    }
}
