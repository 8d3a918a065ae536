/*
 * Coroutine body that downloads a JSON logo-layout config over HTTP and publishes it into static
 * fields of LogoLayouts. k sends a GET and reads the body only when response.f() is true. It then
 * parses the groupes object into a list of lowercase group names and a map from channel name to
 * Box. Last, it overwrites the LogoLayouts fields together with the default layout, flags and
 * scale. An exception or a missing body leaves LogoLayouts unchanged and returns b2.f_2.c. g
 * builds a fresh instance through h and runs k directly.
 */
package app.iptv;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public final class LogoConfigFetcher extends g2.i implements m2.p_2 {
    @Override
    public final Object g(Object obj, Object continuation) {
        s2.w_2 scope = (s2.w_2) obj;
        LogoConfigFetcher logoConfigFetcher = (LogoConfigFetcher) h((e2.d_2) continuation, scope);
        b2.f_2 unit = b2.f_2.c;
        logoConfigFetcher.k(unit);
        return unit;
    }

    @Override
    public final e2.d_2 h(e2.d_2 continuation, Object obj) {
        return new LogoConfigFetcher(2, continuation);
    }

    @Override
    public final Object k(Object obj) {
        JSONObject root;
        I2.d_2.V(obj);
        b2.f_2 unit = b2.f_2.c;
        try {
            A2.y_2 builder = new A2.y_2();
            // The query value is the current time in whole minutes, so requests made within the
            // same minute share one URL; for example, 120000 ms gives t=2.
            builder.e("https://config.example/app/score/logo.json?t=".concat(String.valueOf(System.currentTimeMillis() / 60000)));
            builder.c("User-Agent", "PlayerApp/1.0 (Android)");
            A2.z_2 request = builder.b();
            A2.B_2 response = new E2.i(CategoryRepository.httpClient, request).c();
            String body;
            try {
                A2.C_2 responseBody = response.f() ? response.n : null;
                body = responseBody != null ? responseBody.g() : null;
            } catch (Throwable th) {
                // I2.l_2.q gets the response on both paths, with the throwable here and null after
                // a normal read.
                I2.l_2.q(response, th);
                throw th;
            }
            I2.l_2.q(response, null);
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
                n2.g_2.d(keys, "keys(...)");
                while (keys.hasNext()) {
                    String groupName = keys.next();
                    JSONObject group = groups.optJSONObject(groupName);
                    if (group != null) {
                        // A group whose layout parseLayout turns into null is skipped entirely,
                        // chaines list included.
                        Box box = LogoLayouts.parseLayout(group);
                        if (box != null) {
                            n2.g_2.b(groupName);
                            String lowerCase = groupName.toLowerCase(Locale.ROOT);
                            n2.g_2.d(lowerCase, "toLowerCase(...)");
                            // Names are lowercased with Locale.ROOT, so the keys do not depend on
                            // the device language.
                            arrayList.add(new b2.b_2(lowerCase, box));
                            JSONArray channels = group.optJSONArray("chaines");
                            if (channels != null) {
                                int length = channels.length();
                                for (int i2 = 0; i2 < length; i2++) {
                                    String channel = channels.optString(i2);
                                    n2.g_2.d(channel, "optString(...)");
                                    String channelLower = channel.toLowerCase(Locale.ROOT);
                                    n2.g_2.d(channelLower, "toLowerCase(...)");
                                    // Channel keys are lowercased and passed through r2.g_2.J0. A
                                    // channel listed in two groups keeps the Box of whichever
                                    // group the key iterator reaches last.
                                    map.put(r2.g_2.J0(channelLower).toString(), box);
                                }
                            }
                        }
                    }
                }
            }
            // The new map and list replace the old ones by assignment instead of being edited in
            // place; an exception earlier in k skips all of these assignments.
            LogoLayouts.channelsByName = map;
            LogoLayouts.channelPatterns = arrayList;
            LogoLayouts.fallbackLayout = LogoLayouts.parseLayout(root.optJSONObject("defaut"));
            LogoLayouts.enabled = root.optBoolean("actif", true);
            String image = root.optString("image", "");
            n2.g_2.d(image, "optString(...)");
            LogoLayouts.lastChannel = r2.g_2.J0(image).toString();
            // Any mode other than exactly coin, a missing one included, becomes chaine.
            LogoLayouts.layoutMode = n2.g_2.a(root.optString("mode"), "coin") ? "coin" : "chaine";
            String corner = root.optString("coin", "hd");
            // A coin value for which r2.g_2.x0 is true is replaced with hd, just like a missing
            // key.
            if (r2.g_2.x0(corner)) {
                corner = "hd";
            }
            LogoLayouts.defaultQuality = corner;
            // taille defaults to 100 when absent and is passed to i together with 40 and 250.
            LogoLayouts.scalePercent = com.bumptech.glide.d_2.i(root.optInt("taille", 100), 40, 250);
            // Set only after every field above has been assigned, so it marks the last full
            // refresh.
            LogoLayouts.lastUpdate = System.currentTimeMillis();
            return unit;
        } catch (Exception unused) {
            return unit;
        }
    }

    public LogoConfigFetcher(int arity, e2.d_2 continuation) {
        super(arity, continuation);
    }
}
