/*
 * Downloads the promotions feed, keeps the active entries that have an image, and replaces
 * PubsCache.cache with the resulting Promotion list while stamping PubsCache.lastUpdated. g builds
 * a fresh instance through h and always returns the unit value Unit.INSTANCE, whatever k does. Network,
 * read and parse failures are swallowed, so a failed run leaves the previous cache in place.
 */
package app.iptv;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class PubsFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
   public PubsFetcher(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new PubsFetcher(2, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      PubsFetcher fetcher = (PubsFetcher)this.create(value, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      fetcher.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Unit unit = Unit.INSTANCE;
      ResultKt.throwOnFailure(result);

      Response response;
      try {
         Request.Builder builder = new Request.Builder();
         // The t parameter is the current minute, so the URL changes once per minute: 125,000 ms
         // gives t=2.
         builder.url("https://ads.example/app/pubs.json?t=" + System.currentTimeMillis() / 60000L);
         builder.header("User-Agent", "StreamApp/1.0 (Android)");
         Request request = builder.build();
         response = IptvApi.client.newCall(request).execute();
      } catch (Exception error) {
         return unit;
      }

      String body;
      try {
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
      } catch (Throwable error) {
         // On a read failure the response goes to CloseableKt.closeFinally with the error. Exceptions rethrown
         // here are absorbed, while Errors propagate out of k.
         try {
            CloseableKt.closeFinally(response, error);
            throw error;
         } catch (Exception ignored) {
            return unit;
         }
      }

      try {
         CloseableKt.closeFinally(response, null);
         // An unsuccessful status or a missing body arrives here as null and ends the run.
         if (body == null) {
            return unit;
         }

         JSONArray pubs = new JSONObject(body).optJSONArray("pubs");
         if (pubs == null) {
            return unit;
         }

         ArrayList list = new ArrayList<>();
         int count = pubs.length();

         for(int i = 0; i < count; ++i) {
            JSONObject pub = pubs.optJSONObject(i);
            // Entries that are not objects, or that lack actif true, are skipped silently.
            if (pub != null && pub.optBoolean("actif", false)) {
               String image = pub.optString("image");
               Intrinsics.checkNotNullExpressionValue(image, "optString(...)");
               String imageUrl = StringsKt.trim((CharSequence) image).toString();
               if (!StringsKt.isBlank(imageUrl)) {
                  HashSet channels = new HashSet<>();
                  JSONArray channelArray = pub.optJSONArray("chaines");
                  if (channelArray != null) {
                     int channelCount = channelArray.length();

                     for(int j = 0; j < channelCount; ++j) {
                        Object cached = PubsCache.cache;
                        String channel = channelArray.optString(j);
                        Intrinsics.checkNotNullExpressionValue(channel, "optString(...)");
                        // Channel names are stored in the form PubsCache.normalizeName gives, so
                        // they only match names normalized the same way; bouquet names below are
                        // stored as given.
                        channels.add(PubsCache.normalizeName(channel));
                     }
                  }

                  HashSet bouquets = new HashSet<>();
                  JSONArray bouquetArray = pub.optJSONArray("bouquets");
                  if (bouquetArray != null) {
                     int bouquetCount = bouquetArray.length();

                     for(int j = 0; j < bouquetCount; ++j) {
                        bouquets.add(bouquetArray.optString(j));
                     }
                  }

                  String id = pub.optString("id");
                  Intrinsics.checkNotNullExpressionValue(id, "optString(...)");
                  String target = pub.optString("cible", "live");
                  Intrinsics.checkNotNullExpressionValue(target, "optString(...)");
                  String corner = pub.optString("coin", "bd");
                  Intrinsics.checkNotNullExpressionValue(corner, "optString(...)");
                  // Numeric fields get defaults. The size, duration and period values are passed
                  // with lower and upper bounds to RangesKt helpers.
                  int size = RangesKt.coerceIn(pub.optInt("taille", 100), 40, 250);
                  boolean always = Intrinsics.areEqual(pub.optString("mode"), "toujours");
                  // duree is in seconds and periode in minutes: the defaults 10 and 15 become
                  // 10,000 ms and 900,000 ms.
                  long duration = RangesKt.coerceIn(pub.optLong("duree", 10L), 3L, 300L) * 1000L;
                  long period = RangesKt.coerceIn(pub.optLong("periode", 15L), 1L, 240L) * 60000L;
                  long start = pub.optLong("debut", 0L);
                  long end = pub.optLong("fin", 0L);
                  list.add(new Promotion(id, imageUrl, target, channels, bouquets, corner, size, always, duration, period, start, end));
               }
            }
         }

         // The cache is replaced as a whole only after every entry has been parsed, so readers
         // never see a partial list.
         PubsCache.cache = list;
         PubsCache.lastUpdated = System.currentTimeMillis();
      } catch (Exception ignored) {
         // An unreadable feed leaves the cached list unchanged.
      }

      return unit;
   }
}
