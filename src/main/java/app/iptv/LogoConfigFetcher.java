/*
 * Coroutine body that downloads a JSON logo-layout config over HTTP and publishes it into static
 * fields of LogoLayouts. invokeSuspend sends a GET and reads the body only when response.isSuccessful() is true. It then
 * parses the groupes object into a list of lowercase group names and a map from channel name to
 * Box. Last, it overwrites the LogoLayouts fields together with the default layout, flags and
 * scale. An exception or a missing body leaves LogoLayouts unchanged and returns Unit.INSTANCE. invoke
 * builds a fresh instance through create and runs invokeSuspend directly.
 */
package app.iptv;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class LogoConfigFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invoke(Object obj, Object continuation) {
        CoroutineScope scope = (CoroutineScope) obj;
        LogoConfigFetcher logoConfigFetcher = (LogoConfigFetcher) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        logoConfigFetcher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LogoConfigFetcher(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        JSONObject root;
        ResultKt.throwOnFailure(obj);
        Unit unit = Unit.INSTANCE;
        try {
            Request.Builder builder = new Request.Builder();
            // The query value is the current time in whole minutes, so requests made within the
            // same minute share one URL; for example, 120000 ms gives t=2.
            builder.url("https://config.example/app/score/logo.json?t=".concat(String.valueOf(System.currentTimeMillis() / 60000)));
            builder.header("User-Agent", "PlayerApp/1.0 (Android)");
            Request request = builder.build();
            Response response = IptvApi.client.newCall(request).execute();
            String body;
            try {
                ResponseBody responseBody = response.isSuccessful() ? response.body() : null;
                body = responseBody != null ? responseBody.string() : null;
            } catch (Throwable th) {
                // CloseableKt.closeFinally gets the response on both paths, with the throwable here and null after
                // a normal read.
                CloseableKt.closeFinally(response, th);
                throw th;
            }
            CloseableKt.closeFinally(response, null);
            String text = body;
            // A null body returns before any parsing, so the previous LogoLayouts values stay in
            // place.
            if (text == null) {
                return unit;
            }
            root = new JSONObject(text);
            HashMap map = new HashMap();
            ArrayList arrayList = new ArrayList();
            JSONObject groups = root.optJSONObject("groupes");
            if (groups != null) {
                Iterator<String> keys = groups.keys();
                Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
                while (keys.hasNext()) {
                    String groupName = keys.next();
                    JSONObject group = groups.optJSONObject(groupName);
                    if (group != null) {
                        // A group whose layout parseLayout turns into null is skipped entirely,
                        // chaines list included.
                        Box box = LogoLayouts.parseLayout(group);
                        if (box != null) {
                            Intrinsics.checkNotNull(groupName);
                            String lowerCase = groupName.toLowerCase(Locale.ROOT);
                            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                            // Names are lowercased with Locale.ROOT, so the keys do not depend on
                            // the device language.
                            arrayList.add(new Pair(lowerCase, box));
                            JSONArray channels = group.optJSONArray("chaines");
                            if (channels != null) {
                                int length = channels.length();
                                for (int i2 = 0; i2 < length; i2++) {
                                    String channel = channels.optString(i2);
                                    Intrinsics.checkNotNullExpressionValue(channel, "optString(...)");
                                    String channelLower = channel.toLowerCase(Locale.ROOT);
                                    Intrinsics.checkNotNullExpressionValue(channelLower, "toLowerCase(...)");
                                    // Channel keys are lowercased and passed through StringsKt.trim. A
                                    // channel listed in two groups keeps the Box of whichever
                                    // group the key iterator reaches last.
                                    map.put(StringsKt.trim((CharSequence) channelLower).toString(), box);
                                }
                            }
                        }
                    }
                }
            }
            // The new map and list replace the old ones by assignment instead of being edited in
            // place; an exception earlier in invokeSuspend skips all of these assignments.
            LogoLayouts.channelsByName = map;
            LogoLayouts.channelPatterns = arrayList;
            LogoLayouts.fallbackLayout = LogoLayouts.parseLayout(root.optJSONObject("defaut"));
            LogoLayouts.enabled = root.optBoolean("actif", true);
            String image = root.optString("image", "");
            Intrinsics.checkNotNullExpressionValue(image, "optString(...)");
            LogoLayouts.lastChannel = StringsKt.trim((CharSequence) image).toString();
            // Any mode other than exactly coin, a missing one included, becomes chaine.
            LogoLayouts.layoutMode = Intrinsics.areEqual(root.optString("mode"), "coin") ? "coin" : "chaine";
            String corner = root.optString("coin", "hd");
            // A coin value for which StringsKt.isBlank is true is replaced with hd, just like a missing
            // key.
            if (StringsKt.isBlank(corner)) {
                corner = "hd";
            }
            LogoLayouts.defaultQuality = corner;
            // taille defaults to 100 when absent and is passed to RangesKt.coerceIn together with 40 and 250.
            LogoLayouts.scalePercent = RangesKt.coerceIn(root.optInt("taille", 100), 40, 250);
            // Set only after every field above has been assigned, so it marks the last full
            // refresh.
            LogoLayouts.lastUpdate = System.currentTimeMillis();
            return unit;
        } catch (Exception unused) {
            return unit;
        }
    }

    public LogoConfigFetcher(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
